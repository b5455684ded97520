package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;

/**
 * The text appearance whose typeface DelegatingFontCallback applies to a paint
 * (TextAppearance.updateTextPaintMeasureState).
 */
public final class FontHelper {
    public final TextAppearance textAppearance;

    public FontHelper(TextAppearance textAppearance) {
        this.textAppearance = textAppearance;
    }

    /**
     * The context is passed on unchanged; TextAppearance sets the typeface and its measure state
     * on the paint.
     */
    public void applyFont(Context context, TextPaint paint, Typeface typeface) {
        this.textAppearance.updateTextPaintMeasureState(context, paint, typeface);
    }
}
