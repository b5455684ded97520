package unnamed;

import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.TypedValue;

import com.brilaria.taeoasset.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * A Material shape appearance (ShapeAppearanceModel) with its corners readable as fields, the
 * form StatefulShapeAppearance and NavigationViewShapeHelper use.
 */
public final class ShapeAppearance {
    public final ShapeAppearanceModel model;
    public final CornerTreatment topLeftCorner;
    public final CornerTreatment topRightCorner;
    public final CornerTreatment bottomRightCorner;
    public final CornerTreatment bottomLeftCorner;
    public final CornerSize topLeftCornerSize;
    public final CornerSize topRightCornerSize;
    public final CornerSize bottomRightCornerSize;
    public final CornerSize bottomLeftCornerSize;

    public ShapeAppearance(ShapeAppearanceModel model) {
        this.model = model;
        // The corners are read once from the model. A change makes a new ShapeAppearance instead
        // of updating these fields.
        this.topLeftCorner = model.getTopLeftCorner();
        this.topRightCorner = model.getTopRightCorner();
        this.bottomRightCorner = model.getBottomRightCorner();
        this.bottomLeftCorner = model.getBottomLeftCorner();
        this.topLeftCornerSize = model.getTopLeftCornerSize();
        this.topRightCornerSize = model.getTopRightCornerSize();
        this.bottomRightCornerSize = model.getBottomRightCornerSize();
        this.bottomLeftCornerSize = model.getBottomLeftCornerSize();
    }

    /**
     * Reads a ShapeAppearance style (corner families and sizes, per corner or for all four);
     * a corner without a size gets defaultCornerSize.
     */
    public static ShapeAppearanceBuilder create(TypedArray a, CornerSize defaultCornerSize) {
        // Family 0 (CornerFamily.ROUNDED) is the default. Each corner falls back to this shared
        // family when it sets none of its own.
        int cornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
        // Size fallback order: the corner's own size, then cornerSize, then defaultCornerSize.
        CornerSize cornerSize = cornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder()
                .setTopLeftCorner(a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily),
                        cornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize))
                .setTopRightCorner(a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily),
                        cornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize))
                .setBottomRightCorner(a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily),
                        cornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize))
                .setBottomLeftCorner(a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily),
                        cornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize));
        // This recycles the caller's TypedArray, which must not be used after the call.
        a.recycle();
        return new ShapeAppearanceBuilder(builder.build());
    }

    private static CornerSize cornerSize(TypedArray a, int index, CornerSize defaultValue) {
        // peekValue returns null for an attribute that is absent, so the fallback size is used.
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defaultValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            // A dimension becomes whole pixels at the current density; for example, 8dp at density
            // 2.0 gives 16 px.
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            // A fraction becomes a share of the shape's size. Bases of 1 return the raw value, so
            // 50% gives 0.5.
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }
        // Any other value type, such as a plain float or a reference, also falls back to the
        // default size.
        return defaultValue;
    }

    public boolean isRoundRect(RectF bounds) {
        return this.model.isRoundRect(bounds);
    }

    public ShapeAppearanceBuilder toBuilder() {
        // Starts from the current model, so corner sizes left unset keep their present values.
        return new ShapeAppearanceBuilder(this.model);
    }

    public ShapeAppearance withCornerSize(float cornerSize) {
        // Returns a new instance and leaves this one unchanged.
        return new ShapeAppearance(this.model.withCornerSize(cornerSize));
    }

    public ShapeAppearance withTransformedCornerSize(ShapeAppearanceModel.CornerSizeUnaryOperator transformer) {
        // The transformer is applied to all four corner sizes, and the result is a new instance.
        return new ShapeAppearance(this.model.withTransformedCornerSizes(transformer));
    }
}
