package unnamed;

import android.graphics.Typeface;

/**
 * Text style state that PendingFontCallback updates when a font arrives: the typeface made from
 * the font and weight, and needsUpdate once a result (or failure) has come in.
 */
public final class TextStyleHolder {
    public Typeface typeface;
    public int weight;
    /**
     * This is set on failure as well as success, so on its own it does not mean typeface changed.
     */
    public boolean needsUpdate;
}
