package unnamed;

import android.graphics.Typeface;

/**
 * Updates the text style on font results and forwards them to a delegate callback.
 */
public final class PendingFontCallback extends FontRequestCallback {
    public final TextStyleHolder fontTarget;
    public final FontRequestCallback delegateCallback;

    public PendingFontCallback(TextStyleHolder textView, FontRequestCallback callback) {
        this.fontTarget = textView;
        this.delegateCallback = callback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextStyleHolder state = this.fontTarget;
        Typeface f1 = state.typeface = Typeface.create(typeface, state.weight);
        state.needsUpdate = true;
        this.delegateCallback.notifyTypeface(f1, false);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.fontTarget.needsUpdate = true;
        this.delegateCallback.onFontRetrievalFailed(reason);
    }
}
