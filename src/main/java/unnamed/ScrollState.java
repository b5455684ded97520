/*
 * Plain mutable holder for a RecyclerView's scroll state, target, offset and pending-update flag;
 * it has no behaviour.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {
    public boolean hasPendingUpdate;
    public int scrollState;
    public int scrollTarget;
    public RecyclerView recyclerView;
    public int scrollOffset;
}
