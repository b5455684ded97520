package unnamed;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Builds window insets on the platform builder, starting empty or from given insets; each
 * subclass stores an inset type's value in its own way (handleRequest). The library's own
 * builder implementations are package-private.
 */
public abstract class RequestHandlerBase {
	public final WindowInsets.Builder platformBuilder;

	public RequestHandlerBase() {
		this.platformBuilder = new WindowInsets.Builder();
	}

	public RequestHandlerBase(WindowInsetsCompat insets) {
		// toWindowInsets may return null, and the builder then starts empty instead of from a copy
		// of the given insets.
		WindowInsets platformInsets = insets.toWindowInsets();
		this.platformBuilder = platformInsets != null ? new WindowInsets.Builder(platformInsets) : new WindowInsets.Builder();
	}

	/**
	 * Sets the insets of the inset types in typeMask (WindowInsetsCompat.Type bits).
	 */
	public abstract void handleRequest(int typeMask, Insets insets);

	public WindowInsetsCompat build() {
		// Wraps the platform result, so callers get the compat type back.
		return WindowInsetsCompat.toWindowInsetsCompat(this.platformBuilder.build());
	}
}
