package unnamed;

import androidx.transition.Transition;

/**
 * A transition listener whose pause and resume callbacks do not need the transition:
 * TransitionVisibilityListener only suppresses layout and swaps visibility there.
 */
public interface TransitionCallbacks extends Transition.TransitionListener {

    void onTransitionPause();

    void onTransitionResume();

    /**
     * Both defaults drop the transition argument, so implementers only write the no-argument pause
     * and resume callbacks.
     */
    @Override
    default void onTransitionPause(Transition transition) {
        onTransitionPause();
    }

    @Override
    default void onTransitionResume(Transition transition) {
        onTransitionResume();
    }
}
