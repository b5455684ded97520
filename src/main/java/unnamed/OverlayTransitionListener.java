/*
 * Keeps an overlay view attached to a parent's ViewGroupOverlay while an animation inside a
 * transition runs. While attached, transitionView is tagged with it under save_overlay_view. The
 * overlay is removed when the animation ends forward, and when the transition is cancelled while
 * it is still attached. A pause removes it only temporarily, and a reversed start adds it again.
 * On resume, an overlay view that already has a parent cancels the host instead of being added
 * twice.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.Transition.TransitionListener;

import com.brilaria.taeoasset.R;

public final class OverlayTransitionListener extends AnimatorListenerAdapter implements TransitionListener {
    public final TransitionHost host;
    public final ViewGroup overlayParent;
    public final View overlayView;
    public boolean overlayAdded;
    public final View transitionView;

    @Override
    public final void onTransitionStart(Transition transition) {
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    public OverlayTransitionListener(TransitionHost transitionHost, ViewGroup viewGroup, View view, View view2) {
        super();
        this.host = transitionHost;
        this.overlayParent = viewGroup;
        this.overlayView = view;
        this.transitionView = view2;
        // Starts true, so a cancel that arrives before any animation callback still removes the
        // overlay.
        this.overlayAdded = true;
    }

    public final void removeOverlay() {
        // The tag is cleared together with the removal, so tag and overlay stay in step.
        this.transitionView.setTag(R.id.save_overlay_view, (Object) null);
        this.overlayParent.getOverlay().remove(this.overlayView);
        this.overlayAdded = false;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        // Only detaches this listener; overlay removal is left to the animation callbacks.
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
        if (this.overlayAdded) {
            removeOverlay();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        removeOverlay();
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean z) {
        // z is isReverse; a reversed run ends with the overlay kept.
        if (!z) {
            removeOverlay();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean z) {
        // Only a reversed start adds the overlay and sets the tag and flag.
        if (z) {
            this.transitionView.setTag(R.id.save_overlay_view, this.overlayView);
            this.overlayParent.getOverlay().add(this.overlayView);
            this.overlayAdded = true;
        }
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        // A pause leaves the tag and overlayAdded unchanged, so a resume can put the view back.
        this.overlayParent.getOverlay().remove(this.overlayView);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        // A null parent means the overlay view is attached nowhere and can be added back.
        if (this.overlayView.getParent() == null) {
            this.overlayParent.getOverlay().add(this.overlayView);
        } else {
            this.host.cancel();
        }
    }
}
