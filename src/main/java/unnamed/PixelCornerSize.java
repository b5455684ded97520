/*
 * Corner size that returns the same pixel value whatever bounds are passed in. Equality and
 * hashing depend on the size alone.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class PixelCornerSize implements CornerSize {

    public final float size;

    public PixelCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF rectF) {
        return this.size;
    }

    @Override
    public final String toString() {
        // A size of 8 prints as 8.0px.
        String text = this.size + "px";
        return text;
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[]{this.size};
        return Arrays.hashCode(values);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PixelCornerSize)) {
            return false;
        } else {
            PixelCornerSize that = (PixelCornerSize) other;
            // Compares only the size, using float ==.
            return this.size == that.size;
        }
    }
}
