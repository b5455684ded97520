/*
 * Cancel handler for a fragment operation's view animation. When the cancellation signal fires, it
 * stops the animation on the view and ends that view's transition in the holder's container. It
 * then completes the operation through its handle and optionally logs the cancellation. All four
 * inputs are fixed at construction.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.core.os.CancellationSignal.OnCancelListener;
import androidx.fragment.app.SpecialEffectsController.Operation;

public final class AnimationCancelListener implements OnCancelListener {
    public final View view;
    public final TransitionHolder transitionHolder;
    public final OperationHandle operationOwner;
    public final Operation operationInfo;

    public AnimationCancelListener(OperationHandle operationOwner, TransitionHolder transitionHolder, Operation operationInfo, View view) {
        this.view = view;
        this.transitionHolder = transitionHolder;
        this.operationOwner = operationOwner;
        this.operationInfo = operationInfo;
    }

    @Override
    public final void onCancel() {
        View view = this.view;
        view.clearAnimation();
        transitionHolder.container.endViewTransition(view);
        operationOwner.complete();
        // Logs only when FragmentManager logging is enabled at level 2, the verbose level.
        if (FragmentManagerRef.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animation from operation " + operationInfo + " has been cancelled.");
        }
    }
}
