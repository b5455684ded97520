/*
 * Wraps a View inset listener so that each platform WindowInsets is converted to compat form,
 * passed to InsetsListener, and the result converted back. Below API 30 it also stores the raw
 * insets on the target view and compares each call with the previous insets. Only changed insets
 * are recorded and followed by a new apply request.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
	public final View targetView;
	public final InsetsListener listener;
	public WindowInsetsCompat lastInsets;

	public WindowInsetsApplier(View view, InsetsListener insetsListener) {
		this.targetView = view;
		this.listener = insetsListener;
		this.lastInsets = null;
	}

	@Override
	public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
		WindowInsetsCompat updateInsetsIfNeeded = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);

		int i = Build.VERSION.SDK_INT;
		InsetsListener insetsListener = this.listener;
		if (i < 30) {
			WindowInsetsCompatHelper.storeInsets(windowInsets, this.targetView);
			// An unchanged set below API 30 still reaches the listener but neither updates
			// lastInsets nor requests another pass, which stops an endless request loop.
			if (updateInsetsIfNeeded.equals(this.lastInsets)) {
				return insetsListener.onApplyInsets(view, updateInsetsIfNeeded).toWindowInsets();
			}
		}
		// On API 30 and up every call is treated as new, so lastInsets is overwritten each time.
		this.lastInsets = updateInsetsIfNeeded;
		WindowInsetsCompat result = insetsListener.onApplyInsets(view, updateInsetsIfNeeded);
		if (i >= 30) {
			return result.toWindowInsets();
		}
		// Below API 30 a changed set asks the view to apply insets again. That next pass then
		// matches lastInsets and returns through the early branch.
		ViewCompat.requestApplyInsets(view);
		return result.toWindowInsets();
	}
}
