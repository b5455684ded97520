package unnamed;

import android.view.View;

/**
 * Holder of the end-icon view that ViewAnimatorUpdateListener fades and scales. Material's own
 * end-icon delegate is package-private, so this class takes its place.
 */
public class AnimatedItem {
    /**
     * Starts null until the owner assigns the icon view.
     */
    public View view;
}
