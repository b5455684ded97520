package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.R;

/**
 * Below API 30 the compat insets-animation callback of a view is kept as a view tag; storeInsets
 * hands it the new insets first, as the library does.
 */
public final class WindowInsetsCompatHelper {

	private WindowInsetsCompatHelper() {
	}

	public static void storeInsets(WindowInsets insets, View view) {
		// Only a tagged window-insets listener is told; with no tag or one of another type,
		// nothing is called.
		Object callback = view.getTag(R.id.tag_window_insets_animation_callback);
		if (callback instanceof View.OnApplyWindowInsetsListener) {
			((View.OnApplyWindowInsetsListener) callback).onApplyWindowInsets(view, insets);
		}
	}
}
