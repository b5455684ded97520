package unnamed;

import android.view.ViewGroup;

/**
 * The special-effects controller of a fragment container: container is the view group whose
 * view transition AnimationCancelListener ends when an animation is cancelled.
 */
public final class TransitionHolder {
    /**
     * Set once at construction; AnimationCancelListener reads it to end the view transition.
     */
    public final ViewGroup container;

    public TransitionHolder(ViewGroup container) {
        this.container = container;
    }
}
