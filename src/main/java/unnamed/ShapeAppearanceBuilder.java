package unnamed;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Builds a ShapeAppearance from another one with its four corner sizes replaced as set here.
 */
public final class ShapeAppearanceBuilder {
    public final ShapeAppearanceModel base;
    public CornerSize topLeftCornerSize;
    public CornerSize topRightCornerSize;
    public CornerSize bottomRightCornerSize;
    public CornerSize bottomLeftCornerSize;

    /**
     * Sizes start from base, so only sizes set afterwards change. Corner treatments always stay
     * those of base.
     */
    public ShapeAppearanceBuilder(ShapeAppearanceModel base) {
        this.base = base;
        this.topLeftCornerSize = base.getTopLeftCornerSize();
        this.topRightCornerSize = base.getTopRightCornerSize();
        this.bottomRightCornerSize = base.getBottomRightCornerSize();
        this.bottomLeftCornerSize = base.getBottomLeftCornerSize();
    }

    /**
     * Each call makes a new model from base, so the builder can be changed and built again.
     */
    public ShapeAppearance build() {
        return new ShapeAppearance(this.base.toBuilder()
                .setTopLeftCornerSize(this.topLeftCornerSize)
                .setTopRightCornerSize(this.topRightCornerSize)
                .setBottomRightCornerSize(this.bottomRightCornerSize)
                .setBottomLeftCornerSize(this.bottomLeftCornerSize)
                .build());
    }
}
