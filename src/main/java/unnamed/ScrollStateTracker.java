package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll-bar state that RecyclerScrollListener kind 0 keeps up to date (the fast scroller of a
 * list: which bars are needed, thumb centres and lengths, and the show state).
 */
public final class ScrollStateTracker {
    public RecyclerView recyclerView;
    public int viewHeight;
    public int viewWidth;
    public int minimumRange;
    public boolean needVertical;
    public boolean needHorizontal;
    public int verticalThumbCenter;
    public int verticalThumbHeight;
    public int horizontalThumbCenter;
    public int horizontalThumbWidth;
    public int state;

    /**
     * recyclerView must be set before this call. invalidate makes the list redraw so the bars
     * follow the new state.
     */
    public final void setState(int state) {
        this.state = state;
        recyclerView.invalidate();
    }
}
