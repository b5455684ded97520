/*
 * Connects a ResourcesCompat font load to a Material text-appearance callback. On success it
 * stores a styled typeface in the shared TextStyleHolder. In both outcomes it sets needsUpdate on
 * the holder before passing the result on to the delegate.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Updates the text style on font results and forwards them to a delegate callback.
 */
public final class PendingFontCallback extends ResourcesCompat.FontCallback {
    public final TextStyleHolder fontTarget;
    public final TextAppearanceFontCallback delegateCallback;

    public PendingFontCallback(TextStyleHolder textView, TextAppearanceFontCallback callback) {
        this.fontTarget = textView;
        this.delegateCallback = callback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextStyleHolder state = this.fontTarget;
        // Typeface.create builds a variant of the loaded family, with the holder's weight value as
        // the style argument. The same result is both stored on the holder and forwarded.
        Typeface f1 = state.typeface = Typeface.create(typeface, state.weight);
        state.needsUpdate = true;
        this.delegateCallback.onFontRetrieved(f1, false);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.fontTarget.needsUpdate = true;
        this.delegateCallback.onFontRetrievalFailed(reason);
    }
}
