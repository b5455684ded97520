package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator;

/**
 * A shape appearance that may differ per view state (StatefulShapeAppearance): the shape for a
 * state set, the default shape, and whether it changes with state at all.
 */
public interface ShapeAppearanceProvider {

    ShapeAppearance withCornerSize(float cornerSize);

    ShapeAppearance getShapeForState(int[] stateSet);

    ShapeAppearance getDefaultShape();

    ShapeAppearance withTransformedCornerSize(CornerSizeUnaryOperator cornerSizeTransformer);

    /**
     * Whether the shape returned by getShapeForState can differ from getDefaultShape for some
     * state set.
     */
    boolean isStateful();
}
