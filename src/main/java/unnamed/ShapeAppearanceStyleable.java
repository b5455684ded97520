package unnamed;

import com.brilaria.taeoasset.R;

/**
 * Attribute sets StatefulShapeAppearance reads: an item of a shape state list (its shape
 * appearance and overlay) and a ShapeAppearance style.
 */
public final class ShapeAppearanceStyleable {
    /**
     * In a TypedArray obtained with this array, index 0 reads the shape appearance and index 1
     * reads the overlay.
     */
    public static final int[] STATE_ITEM_ATTRS = {R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay};
    public static final int[] SHAPE_APPEARANCE = R.styleable.ShapeAppearance;

    private ShapeAppearanceStyleable() {
    }
}
