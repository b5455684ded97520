package unnamed;

import androidx.transition.Visibility;

/**
 * The visibility transition that owns an OverlayTransitionListener. Transition.cancel() is
 * protected, so this subclass makes it callable by the listener, which cancels the transition
 * when the overlay view has gained a parent while paused.
 */
public abstract class TransitionHost extends Visibility {

    /**
     * Widens the protected cancel to public so OverlayTransitionListener can call it; the
     * behaviour is that of Visibility.
     */
    @Override
    public void cancel() {
        super.cancel();
    }
}
