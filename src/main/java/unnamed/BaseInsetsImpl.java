package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets backed by the platform's WindowInsets: host is the compat object they belong to,
 * platformInsets the platform value. The library's own implementations are package-private.
 */
public abstract class BaseInsetsImpl {
    public final WindowInsetsCompat host;
    public final WindowInsets platformInsets;

    public BaseInsetsImpl(WindowInsetsCompat host, WindowInsets platformInsets) {
        this.host = host;
        this.platformInsets = platformInsets;
    }

    /**
     * Called once the host view is attached to a window.
     */
    public abstract void onRootViewAttached(View view);

    /**
     * typeMask is a WindowInsetsCompat.Type bitmask; the result combines those types.
     */
    public abstract Insets getInsets(int typeMask);

    /**
     * Same mask, but insets are reported even while those bars are hidden.
     */
    public abstract Insets getInsetsIgnoringVisibility(int typeMask);
}
