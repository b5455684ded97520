/*
 * Animator listener tied to one host, where the mode picks the single callback that touches
 * host.controller.setAnimating. Starting and ending therefore need two separate instances, and any
 * other mode value only reaches the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// mode 0 reports the animation start, mode 1 the animation end to the host's controller
public final class AnimationStateListener extends AnimatorListenerAdapter {
  public final int mode;
  public final AnimatedItemHost host;

  public AnimationStateListener(AnimatedItemHost host, int mode) {
    this.mode = mode;
    this.host = host;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    if (mode == 0) {
      host.controller.setAnimating(true);
    }
    else {
      super.onAnimationStart(animation);
    }

  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (mode == 1) {
      host.controller.setAnimating(false);
    }
    else {
      super.onAnimationEnd(animation);
    }
  }
}
