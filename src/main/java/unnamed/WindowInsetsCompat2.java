package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompat2 extends BaseInsetsImpl {
    /**
     * Shared instance wrapping the platform's already-consumed insets, with no holder view.
     */
    public static final WindowInsetsHolder CONSUMED = WindowInsetsHolder.wrap(null, WindowInsets.CONSUMED);

    public WindowInsetsCompat2(WindowInsetsHolder holder, WindowInsets windowInsets) {
        super(holder, windowInsets);
    }

    @Override
    public final void onRootViewAttached(View view) {}

    @Override
    public UpdateEvent getInsets(int typeMask) {
        android.graphics.Insets insets = platformInsets.getInsets(InsetsTypeMapper.toPlatformType(typeMask));
        return UpdateEvent.from(insets);
    }

    @Override
    public UpdateEvent getInsetsIgnoringVisibility(int typeMask) {
        android.graphics.Insets insets = platformInsets.getInsetsIgnoringVisibility(InsetsTypeMapper.toPlatformType(typeMask));
        return UpdateEvent.from(insets);
    }
}
