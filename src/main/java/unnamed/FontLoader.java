package unnamed;

import android.graphics.Typeface;

/**
 * The text helper a retrieved typeface is applied to: updateTypeface reports whether the typeface
 * changed, setPending(false) then marks the helper as settled.
 */
public interface FontLoader {
    boolean updateTypeface(Typeface typeface);

    /**
     * false is the only value whose meaning is described here.
     */
    void setPending(boolean pending);
}
