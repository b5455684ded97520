/*
 * Animator update listener that, on each frame, interpolates a margin from the stored start value
 * down to zero by the animation's fraction. It applies that margin through the SideSheetMargins
 * helper chosen for the behavior and view, then requests a new layout of the content view.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams marginParams;
    public final int startMargin;
    public final View contentView;

    public SideSheetAnimationUpdater(SideSheetBehavior behavior, ViewGroup.MarginLayoutParams marginParams, int startMargin, View contentView) {
        this.behavior = behavior;
        this.marginParams = marginParams;
        this.startMargin = startMargin;
        this.contentView = contentView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The helper is looked up again on every frame rather than kept.
        SideSheetMargins delegate = SideSheetMargins.of(this.behavior, this.contentView);
        // Example: with startMargin 200 and fraction 0.25, lerp gives a margin of 150.
        float currentTime = valueAnimator.getAnimatedFraction();
        // margin moves from startMargin towards 0 as the animation advances
        delegate.setMarginOffset(this.marginParams, AnimationUtils.lerp(this.startMargin, 0, currentTime));
        // Changing the layout params does not move the view by itself; requestLayout makes the new
        // margin take effect.
        this.contentView.requestLayout();
    }
}
