/*
 * Decides whether a NavigationView can use its shape as a clipping outline. If only one side of
 * the shape is rounded, it stretches the stored bounds past the opposite edge, so that side's
 * square corners fall outside the view. The constructor installs an outline provider bound to this
 * helper. updateOutline recomputes edgeInset, the bounds and isClipped, then sets the view's
 * clipToOutline from shouldClip.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerTreatment;

public final class NavigationViewShapeHelper extends NavigationOutlineBase {

  public boolean isClipped = false;
  public float edgeInset = 0.0F;

  public NavigationViewShapeHelper(NavigationView view) {
    installOutlineProvider(view);
  }

  @Override
  public final void updateOutline(NavigationView view) {
    ShapeAppearance shape = this.shapeAppearance;
    RectF currentBounds;
    float cornerSize;
    // By default edgeInset is the top-right corner size, or 0 when no shape or bounds are set.
    if (shape != null && (currentBounds = this.bounds) != null) {
      cornerSize = shape.topRightCornerSize.getCornerSize(currentBounds);
    } else {
      cornerSize = 0.0F;
    }

    this.edgeInset = cornerSize;

    boolean clipped = false;
    boolean roundRect;
    if (!this.bounds.isEmpty() && this.shapeAppearance != null) {
      roundRect = this.shapeAppearance.isRoundRect(this.bounds);
    } else {
      roundRect = false;
    }

    // A shape already judged a round rect can be clipped as it is. The corner matching below is
    // only tried when canAdjust is set and all four corner treatments are CornerTreatment
    // instances.
    if (roundRect) {
      clipped = true;
    } else if (!this.bounds.isEmpty()
        && this.shapeAppearance != null
        && canAdjust
        && !this.shapeAppearance.isRoundRect(this.bounds)) {
      ShapeAppearance current = this.shapeAppearance;
      if (current.topLeftCorner instanceof CornerTreatment
          && current.topRightCorner instanceof CornerTreatment
          && current.bottomRightCorner instanceof CornerTreatment
          && current.bottomLeftCorner instanceof CornerTreatment) {
        float topLeftCornerSize = current.topLeftCornerSize.getCornerSize(this.bounds);
        float topRightCornerSize = this.shapeAppearance.topRightCornerSize.getCornerSize(this.bounds);
        float bottomLeftCornerSize = this.shapeAppearance.bottomLeftCornerSize.getCornerSize(this.bounds);
        float bottomRightCornerSize = this.shapeAppearance.bottomRightCornerSize.getCornerSize(this.bounds);

        // The four one-sided cases are tried in order, and the first match wins. For example, left
        // corners 0 and both right corners 16 move bounds.left from 0 to -16 and set edgeInset to
        // 16. If no case matches, isClipped stays false.
        if (topLeftCornerSize == 0 && bottomLeftCornerSize == 0 && topRightCornerSize == bottomRightCornerSize) {
          clipped = true;
          this.edgeInset = topRightCornerSize;
          this.bounds.set(bounds.left - topRightCornerSize, bounds.top, bounds.right, bounds.bottom);
        } else if (topLeftCornerSize == 0 && topRightCornerSize == 0 && bottomLeftCornerSize == bottomRightCornerSize) {
          clipped = true;
          this.edgeInset = bottomLeftCornerSize;
          this.bounds.set(bounds.left, bounds.top - bottomLeftCornerSize, bounds.right, bounds.bottom);
        } else if (topRightCornerSize == 0 && bottomRightCornerSize == 0 && topLeftCornerSize == bottomLeftCornerSize) {
          clipped = true;
          this.edgeInset = topLeftCornerSize;
          this.bounds.set(bounds.left, bounds.top, bounds.right + topLeftCornerSize, bounds.bottom);
        } else if (bottomLeftCornerSize == 0 && bottomRightCornerSize == 0 && topLeftCornerSize == topRightCornerSize) {
          clipped = true;
          this.edgeInset = topLeftCornerSize;
          this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + topLeftCornerSize);
        }
      }
    }

    isClipped = clipped;

    // clipToOutline is the inverse of shouldClip. When shouldClip is true the view is just
    // redrawn, otherwise its outline is invalidated so the provider recomputes it.
    view.setClipToOutline(!shouldClip());
    if (shouldClip()) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  @Override
  public final boolean shouldClip() {
    // True when no outline could be fitted, or whenever useCompatClipping is set, even if one was
    // fitted.
    return !isClipped || useCompatClipping;
  }

  private void installOutlineProvider(View view) {
    view.setOutlineProvider(new DelegateOutlineProvider(1, this));
  }
}
