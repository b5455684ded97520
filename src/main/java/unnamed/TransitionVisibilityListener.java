/*
 * Hides or shows a view at the end of an animation. While the animation runs, it keeps the view's
 * transition visibility visible and suppresses layout on its parent. The forward end applies
 * finalVisibility, and a reverse start makes the view visible again. Pausing or resuming the
 * transition switches the same two states, and once the animator is cancelled the view's
 * visibility is no longer changed.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public final class TransitionVisibilityListener extends AnimatorListenerAdapter implements TransitionCallbacks {
	public final View view;
	public final int finalVisibility;
	public final ViewGroup parent;
	public final boolean suppressLayoutEnabled;
	public boolean layoutSuppressed;
	public boolean canceled = false;

	/**
	 * The parent is cast to ViewGroup and may be null, in which case suppressLayout and the
	 * invalidate calls do nothing. Layout is suppressed from construction on.
	 */
	public TransitionVisibilityListener(View view, int i) {
		this.view = view;
		this.finalVisibility = i;
		ViewGroup viewGroup = (ViewGroup)view.getParent();
		this.parent = viewGroup;
		this.suppressLayoutEnabled = true;
		suppressLayout(true);
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		this.canceled = true;
	}

	@Override
	public final void onAnimationEnd(Animator animator, boolean z) {
		if (!z) {
			if (!this.canceled) {
				ViewVisibility.setTransitionVisibility(this.view, this.finalVisibility);
				ViewGroup viewGroup = this.parent;
				if (viewGroup != null) {
					viewGroup.invalidate();
				}
			}
			suppressLayout(false);
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator, boolean z) {
		// On a reverse start, the view is made visible (0 is View.VISIBLE) and the parent is
		// redrawn.
		if (z) {
			ViewVisibility.setTransitionVisibility(this.view, 0);
			ViewGroup viewGroup = this.parent;
			if (viewGroup != null) {
				viewGroup.invalidate();
			}
		}
	}

	@Override
	public final void onTransitionCancel(Transition transition) {
	}

	@Override
	public final void onTransitionEnd(Transition transition) {
		// Detaches itself so a later run of the transition no longer calls back here.
		transition.removeListener(this);
	}

	/**
	 * A paused transition shows the end state: layout is released and, unless cancelled, the final
	 * visibility is applied.
	 */
	@Override
	public final void onTransitionPause() {
		suppressLayout(false);
		if (!this.canceled) {
			ViewVisibility.setTransitionVisibility(this.view, this.finalVisibility);
		}
	}

	@Override
	public final void onTransitionResume() {
		// Resuming undoes the pause by suppressing layout again and making the view visible.
		suppressLayout(true);
		if (!this.canceled) {
			ViewVisibility.setTransitionVisibility(this.view, 0);
		}
	}

	@Override
	public final void onTransitionStart(Transition transition) {
	}

	public final void suppressLayout(boolean z) {
		ViewGroup viewGroup;
		// The layoutSuppressed guard makes repeated calls with the same value no-ops, so the
		// parent sees only real changes.
		if (this.suppressLayoutEnabled && this.layoutSuppressed != z && (viewGroup = this.parent) != null) {
			this.layoutSuppressed = z;
			viewGroup.suppressLayout(z);
		}
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// The single-argument end applies the same forward-end handling as the two-argument one
		// with isReverse false.
		if (!this.canceled) {
			ViewVisibility.setTransitionVisibility(this.view, this.finalVisibility);
			ViewGroup viewGroup = this.parent;
			if (viewGroup != null) {
				viewGroup.invalidate();
			}
		}
		suppressLayout(false);
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}
}
