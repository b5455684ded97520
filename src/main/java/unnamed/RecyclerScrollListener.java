package unnamed;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * kind selects the behaviour: 1 and 2 schedule handler messages for the fragments. target must
 * match kind.
 */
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
                // 2 is the platform's settling state, and it always sends message 1 after 200 ms.
                if (i == 2) {
                    handler.sendEmptyMessageDelayed(1, 200);
                    return;
                } else if (i != 0 || speedHogaFragment.autoScrollCheckBox.isChecked()) {
                    return;
                } else {
                    int min = Math.min(speedHogaFragment.marketData.rows.size(), 200);
                    int O0 = speedHogaFragment.hogaAdapterLayout.findFirstVisibleItemPosition();
                    boolean z = false;
                    // No message while O0 is within 5..min-19, with item count capped at 200. For
                    // example, 200 items give 5..181. Under 24 items the window is empty, so it
                    // always sends.
                    if (5 <= O0 && O0 <= min - 19) {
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
                // Same rules as kind 1, using orderBook and layoutManager.
                if (i == 2) {
                    handler2.sendEmptyMessageDelayed(1, 200);
                    return;
                } else if (i != 0 || speedOrderFragment.autoScrollCheckBox.isChecked()) {
                    return;
                } else {
                    int min2 = Math.min(speedOrderFragment.orderBook.rows.size(), 200);
                    int O02 = speedOrderFragment.layoutManager.findFirstVisibleItemPosition();
                    boolean z2 = false;
                    if (5 <= O02 && O02 <= min2 - 19) {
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
