package unnamed;

/**
 * The clear-text end icon whose show and hide animations ViewAnimatorUpdateListener and
 * AnimationStateListener drive: view is the icon, controller shows it while it animates.
 */
public class AnimatedItemHost extends AnimatedItem {
    /**
     * Starts null; it must be set before an animation calls it.
     */
    public Controller controller;

    /**
     * Makes the end icon visible (true) or hides it (false).
     */
    public interface Controller {
        void setAnimating(boolean animating);
    }
}
