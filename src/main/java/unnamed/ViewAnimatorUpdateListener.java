/*
 * Applies each animation frame's value to a host item's view. Mode 0 sets the view's alpha; any
 * other mode sets both its X and Y scale to the value.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final AnimatedItemHost host;

    public ViewAnimatorUpdateListener(AnimatedItemHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0: {
                // host is assigned directly to an AnimatedItem variable, so the frame's value is
                // written to that item's view field.
                AnimatedItem item = host;
                // The cast unboxes a Float, so the animator must produce float values, for example
                // one built with ofFloat.
                float alpha = (float) animator.getAnimatedValue();
                item.view.setAlpha(alpha);
                break;
            }
            default: {
                AnimatedItem item = host;
                float scale = (float) animator.getAnimatedValue();
                View view = item.view;
                view.setScaleX(scale);
                view.setScaleY(scale);
                break;
            }
        }
    }
}
