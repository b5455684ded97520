package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroll that brings the target row to the top of the list, so the current price ends up
 * the chosen number of rows below it.
 */
public final class HogaSmoothScroller extends LinearSmoothScroller {
    /**
     * Only stored; nothing in this class reads it.
     */
    public final int kind;

    public HogaSmoothScroller(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    protected int getVerticalSnapPreference() {
        // The target row's top is aligned with the list's top.
        return SNAP_TO_START;
    }
}
