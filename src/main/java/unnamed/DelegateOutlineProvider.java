package unnamed;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.shape.ShapeAppearancePathProvider;

/**
 * Outline of a navigation view from its outline helper: kind 1 a round rectangle over the bounds
 * with the NavigationViewShapeHelper's corner radius, kind 2 the path of the shape itself.
 */
public final class DelegateOutlineProvider extends ViewOutlineProvider {
    public final int kind;
    public final NavigationOutlineBase owner;

    public DelegateOutlineProvider(int kind, NavigationOutlineBase owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        NavigationOutlineBase owner = this.owner;
        // No shape or empty bounds: no outline is set.
        if (owner.shapeAppearance == null || owner.bounds.isEmpty()) {
            return;
        }
        if (this.kind == 1) {
            // Float bounds are truncated to whole pixels. Kind 1 needs owner to be a
            // NavigationViewShapeHelper, otherwise the cast throws.
            outline.setRoundRect((int) owner.bounds.left, (int) owner.bounds.top, (int) owner.bounds.right,
                    (int) owner.bounds.bottom, ((NavigationViewShapeHelper) owner).edgeInset);
        } else {
            Path path = new Path();
            // Scale 1, so the path covers the bounds exactly.
            ShapeAppearancePathProvider.getInstance().calculatePath(owner.shapeAppearance.model, 1.0f, owner.bounds, path);
            // An empty path is not set, leaving the outline as it was.
            if (!path.isEmpty()) {
                outline.setPath(path);
            }
        }
    }
}
