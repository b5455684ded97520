package unnamed;

import android.graphics.Matrix;

import java.util.List;

/**
 * The shadow turns of one corner or edge with the transform that places them.
 */
public final class ShapeGroup extends ShapePath {
    public final List operations;
    public final Matrix matrix;

    /**
     * Both references are stored as given, so later changes to the list or matrix show through
     * this group.
     */
    public ShapeGroup(List operations, Matrix matrix) {
        this.operations = operations;
        this.matrix = matrix;
    }
}
