/*
 * Installs a DelegateOutlineProvider on a NavigationView and switches between two clipping paths.
 * When useCompatClipping is set, outline clipping is turned off and the view is simply redrawn.
 * Otherwise clipping to the outline is on and the outline is recomputed.
 */
package unnamed;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class NavigationViewClipper extends NavigationOutlineBase {

    public NavigationViewClipper(NavigationView view) {
        setupOutline(view);
    }

    private void setupOutline(View view) {
        view.setOutlineProvider(new DelegateOutlineProvider(2, this));
    }

    @Override
    public final boolean shouldClip() {
        return useCompatClipping;
    }

    @Override
    public final void updateOutline(NavigationView view) {
        view.setClipToOutline(!useCompatClipping);
        if (useCompatClipping) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }
}
