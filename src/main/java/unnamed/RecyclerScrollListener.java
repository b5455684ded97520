/*
 * Scroll listener whose behavior depends on kind. Kind 0 updates a ScrollStateTracker's scrollbar
 * flags and thumb geometry on each scroll. Kinds 1 and 2 react to scroll-state changes of a
 * SpeedHogaFragment or a SpeedOrderFragment by posting message 1 to that fragment's handler after
 * 200 ms. target must be of the class that matches kind, or the cast throws; any other kind does
 * nothing.
 */
package unnamed;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public final Object target;
    public final int kind;

    public RecyclerScrollListener(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
	public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        switch (kind) {
            case 0:
                ScrollStateTracker scrollStateTracker = (ScrollStateTracker) target;
                // Offsets come from the recyclerView argument, but ranges come from the tracker's
                // own recyclerView.
                final int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                final int computeVerticalScrollRange = scrollStateTracker.recyclerView.computeVerticalScrollRange();
                int i3 = scrollStateTracker.viewHeight;
                boolean z = true;
                // A vertical bar is needed only when the content is taller than the view and the
                // view is at least minimumRange tall.
                scrollStateTracker.needVertical = computeVerticalScrollRange - i3 > 0 && i3 >= scrollStateTracker.minimumRange;
                final int computeHorizontalScrollRange = scrollStateTracker.recyclerView.computeHorizontalScrollRange();
                int i4 = scrollStateTracker.viewWidth;
                if (computeHorizontalScrollRange - i4 <= 0 || i4 < scrollStateTracker.minimumRange) {
                    z = false;
                }
                scrollStateTracker.needHorizontal = z;
                // When neither bar is needed, state drops to 0, and setState is called only if
                // state is not already 0.
                if (!scrollStateTracker.needVertical && !z) {
                    if (scrollStateTracker.state != 0) {
                        scrollStateTracker.setState(0);
                        return;
                    }
                    return;
                }
                if (scrollStateTracker.needVertical) {
                    float f = i3;
                    // Thumb center = (viewHeight / 2 + offset) * viewHeight / range; height 400,
                    // offset 600 and range 2000 give (200 + 600) * 400 / 2000 = 160.
                    scrollStateTracker.verticalThumbCenter = (int) ((((f / 2.0f) + ((float) computeVerticalScrollOffset)) * f) / ((float) computeVerticalScrollRange));
                    // Thumb length is viewHeight squared over range, capped at viewHeight; 400 *
                    // 400 / 2000 = 80.
                    scrollStateTracker.verticalThumbHeight = Math.min(i3, (i3 * i3) / computeVerticalScrollRange);
                }
                if (scrollStateTracker.needHorizontal) {
                    float f2 = i4;
                    scrollStateTracker.horizontalThumbCenter = (int) ((((f2 / 2.0f) + ((float) computeHorizontalScrollOffset)) * f2) / ((float) computeHorizontalScrollRange));
                    scrollStateTracker.horizontalThumbWidth = Math.min(i4, (i4 * i4) / computeHorizontalScrollRange);
                }
                int i5 = scrollStateTracker.state;
                // States 0 and 1 move to 1; any other state is left as it is.
                if (i5 == 0 || i5 == 1) {
                    scrollStateTracker.setState(1);
                    return;
                } else {
                    return;
                }
            default:
                break;
        }
    }

    private final void onScrolledVertical(RecyclerView recyclerView, int i, int i2) {
    }

    private final void onScrolledHorizontal(RecyclerView recyclerView, int i, int i2) {
    }

    @Override
	public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        switch (kind) {
            case 1:
                SpeedHogaFragment speedHogaFragment = (SpeedHogaFragment) target;
                Handler handler = speedHogaFragment.messageHandler;
                // A state of 2 (SCROLL_STATE_SETTLING) always schedules the message.
                if (i == 2) {
                    handler.sendEmptyMessageDelayed(1, 200);
                    return;
                } else if (i != 0 || speedHogaFragment.autoScrollCheckBox.isChecked()) {
                    return;
                } else {
                    int min = Math.min(speedHogaFragment.marketData.rows.size(), 200);
                    int firstVisible = speedHogaFragment.hogaAdapterLayout.findFirstVisibleItemPosition();
                    boolean z = false;
                    // No message while firstVisible is within 5..min-19, with item count capped at 200. For
                    // example, 200 items give 5..181. Under 24 items the window is empty, so it
                    // always sends.
                    if (5 <= firstVisible && firstVisible <= min - 19) {
                        z = true;
                    }
                    if (z) {
                        return;
                    }
                    handler.sendEmptyMessageDelayed(1, 200);
                    return;
                }
            case 2:
                SpeedOrderFragment speedOrderFragment = (SpeedOrderFragment) target;
                Handler handler2 = speedOrderFragment.handler;
                if (i == 2) {
                    handler2.sendEmptyMessageDelayed(1, 200);
                    return;
                } else if (i != 0 || speedOrderFragment.autoScrollCheckBox.isChecked()) {
                    return;
                } else {
                    // Same rule as kind 1, using the order book rows and this fragment's layout
                    // manager; 30 rows give a quiet window of 5..11.
                    int min2 = Math.min(speedOrderFragment.orderBook.rows.size(), 200);
                    int firstVisible2 = speedOrderFragment.layoutManager.findFirstVisibleItemPosition();
                    boolean z2 = false;
                    if (5 <= firstVisible2 && firstVisible2 <= min2 - 19) {
                        z2 = true;
                    }
                    if (z2) {
                        return;
                    }
                    handler2.sendEmptyMessageDelayed(1, 200);
                    return;
                }
            default:
                break;
        }
    }
}
