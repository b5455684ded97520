package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A Material ShapePath that also keeps the shadow turns ProductRegistry.createPath asks of it.
 */
public final class EdgePath extends com.google.android.material.shape.ShapePath {
    /** Shadow angles, one per turn of the shadow, oldest first. */
    public final List<Float> shadowOperations = new ArrayList<>();

    /** Starts anew at (start, start) with the given shadow angles. */
    public void reset(float start, float shadowStartAngle, float shadowSweepAngle) {
        // Both coordinates take start, so the path begins at (start, start).
        reset(start, start, shadowStartAngle, shadowSweepAngle);
        // Cleared after the base reset so turns of the previous path are not carried over.
        shadowOperations.clear();
    }

    /** Turns the shadow to angle, recording the turn when the angle changes. */
    public void applyShadowAngle(float angle) {
        // Repeating the current angle records nothing, so the list holds only real turns.
        if (currentShadowAngle != angle) {
            shadowOperations.add(angle);
            currentShadowAngle = angle;
        }
    }
}
