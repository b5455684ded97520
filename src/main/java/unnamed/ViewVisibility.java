package unnamed;

import android.view.View;

/**
 * Sets a view's visibility for the duration of a transition (View.setTransitionVisibility, public
 * since API 29), without the usual visibility-change side effects.
 */
public final class ViewVisibility {

    private ViewVisibility() {
    }

    public static void setTransitionVisibility(View view, int visibility) {
        // A plain passthrough that keeps the API 29 call in one place.
        view.setTransitionVisibility(visibility);
    }
}
