package unnamed;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * A text-appearance font callback whose results arrive as onTypefaceRetrieved and
 * onTypefaceRequestFailed (DelegatingFontCallback's names for them).
 */
public abstract class TypefaceCallback extends TextAppearanceFontCallback {

    public abstract void onTypefaceRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    public abstract void onTypefaceRequestFailed(int reason);

    /**
     * Final, so a subclass cannot bypass the renaming; every result and failure reaches the two
     * abstract methods.
     */
    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        onTypefaceRetrieved(typeface, fontResolvedSynchronously);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        onTypefaceRequestFailed(reason);
    }
}
