package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The insets listener WindowInsetsApplier calls; onApplyInsets is its name for
 * onApplyWindowInsets.
 */
public interface InsetsListener extends OnApplyWindowInsetsListener {

	/**
	 * This is a default method, so implementations write only onApplyWindowInsets.
	 */
	default WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
		return onApplyWindowInsets(view, insets);
	}
}
