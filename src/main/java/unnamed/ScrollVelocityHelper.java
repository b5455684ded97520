package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollVelocityHelper {

    /**
     * Sets the frame content velocity of the given view.
     *
     * @param velocity scroll velocity
     */
    public static void setScrollVelocity(NestedScrollView nestedScrollView, float velocity) {
        // Catching LinkageError turns a missing method at run time into a silent no-op.
        try {
            nestedScrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {
            // Ignored where the method is unavailable.
        }
    }

}
