package unnamed;

import android.graphics.Typeface;

/**
 * Font callback that hands the retrieved typeface, or the stored fallback typeface when
 * retrieval fails, to the holder's loader as long as it has not been cancelled.
 */
public final class FontCallbackWrapper extends FontRetrievalCallback {

    /**
     * Its loader is read on every callback rather than held here, so the holder must have a
     * FontLoader in place by the time a result arrives.
     */
    public final FontRequestHolder holder;
    public final Typeface typeface;
    /**
     * Once set, results are no longer applied.
     */
    public boolean cancelled;

    public FontCallbackWrapper(FontRequestHolder holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    /**
     * Clears the pending flag only when updateTypeface returns true; a rejected typeface leaves
     * the loader still pending.
     */
    private void onDone(FontLoader loader, Typeface typeface) {
        // The loader is only refreshed when it accepts the typeface
        if (loader.updateTypeface(typeface)) {
            loader.setPending(false);
        }
    }

    /**
     * Applies the fallback typeface.
     *
     * @param reason the failure reason
     */
    @Override
    public final void onFontRequestFailed(int reason) {
        // A cancelled wrapper drops the failure silently, so the loader keeps whatever typeface
        // and pending state it already had.
        if (!cancelled) {
            onDone((FontLoader) holder.loader, typeface);
        }
    }

    /**
     * Applies the retrieved typeface.
     *
     * @param isCached passed by the caller, not used here
     */
    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isCached) {
        if (!cancelled) {
            onDone((FontLoader) holder.loader, typeface);
        }
    }

}
