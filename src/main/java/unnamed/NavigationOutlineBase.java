package unnamed;

import android.graphics.RectF;

import com.google.android.material.navigation.NavigationView;

/**
 * Outline clipping of a NavigationView to its shape: shapeAppearance and bounds give the shape,
 * useCompatClipping forces clipping by drawing instead of by outline, and canAdjust lets a
 * helper grow the bounds so that an edge with square corners can still clip by outline.
 * Material's own shapeable delegate is package-private, so this base takes its place.
 */
public abstract class NavigationOutlineBase {
    public ShapeAppearance shapeAppearance;
    /**
     * Final: update these bounds in place, never replace the object.
     */
    public final RectF bounds = new RectF();
    public boolean canAdjust;
    public boolean useCompatClipping;

    /**
     * Switches the view between outline clipping and clipping by drawing, and redraws it.
     */
    public abstract void updateOutline(NavigationView view);

    /**
     * True when the view must be clipped by drawing rather than by its outline.
     */
    public abstract boolean shouldClip();
}
