package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * A text-appearance font callback whose failure callback is named onFontRequestFailed
 * (FontCallbackWrapper's name for it).
 */
public abstract class FontRetrievalCallback extends TextAppearanceFontCallback {

    public abstract void onFontRequestFailed(int reason);

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // The reason is passed on unchanged. The method is final, so subclasses override only
        // onFontRequestFailed.
        onFontRequestFailed(reason);
    }
}
