package unnamed;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;

/**
 * AccessibilityDelegateCompat with its original (platform default) delegate readable, which the
 * compat class keeps private.
 */
public class AccessibilityDelegateBase extends AccessibilityDelegateCompat {
	/**
	 * Exposed because AccessibilityDelegateCompat keeps the delegate it wraps private; this field
	 * and the compat wrapper hold the same object.
	 */
	public final View.AccessibilityDelegate originalDelegate;

	public AccessibilityDelegateBase() {
		// Uses a fresh platform delegate, so the default behaviour is the platform's own.
		this(new View.AccessibilityDelegate());
	}

	public AccessibilityDelegateBase(View.AccessibilityDelegate originalDelegate) {
		super(originalDelegate);
		this.originalDelegate = originalDelegate;
	}
}
