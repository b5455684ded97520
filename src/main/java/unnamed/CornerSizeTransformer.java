package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Maps each corner size of a shape to a new one (ShapeAppearanceModel's corner-size operator).
 */
public interface CornerSizeTransformer extends ShapeAppearanceModel.CornerSizeUnaryOperator {
}
