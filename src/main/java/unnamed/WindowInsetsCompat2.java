/*
 * Insets implementation that reads values straight from the wrapped platform WindowInsets. Each
 * compat type mask is converted with InsetsTypeMapper and the result is converted back to compat
 * Insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsCompat2 extends BaseInsetsImpl {
    /**
     * Compat wrapper around the platform's WindowInsets.CONSUMED.
     */
    public static final WindowInsetsCompat CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED);

    public WindowInsetsCompat2(WindowInsetsCompat holder, WindowInsets windowInsets) {
        super(holder, windowInsets);
    }

    @Override
    public final void onRootViewAttached(View view) {}

    @Override
    public Insets getInsets(int typeMask) {
        android.graphics.Insets insets = platformInsets.getInsets(InsetsTypeMapper.toPlatformType(typeMask));
        return Insets.toCompatInsets(insets);
    }

    @Override
    public Insets getInsetsIgnoringVisibility(int typeMask) {
        android.graphics.Insets insets = platformInsets.getInsetsIgnoringVisibility(InsetsTypeMapper.toPlatformType(typeMask));
        return Insets.toCompatInsets(insets);
    }
}
