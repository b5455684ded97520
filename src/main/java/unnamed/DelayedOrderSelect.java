package unnamed;

import com.brilaria.ui.speed.SpeedMainFragment;

/**
 * Selects the product again once the released feed is gone, so a new feed is built for it.
 */
public final class DelayedOrderSelect implements Runnable {
    public final SpeedMainFragment fragment;
    public final SpeedBaseFragment source;
    public final SessionContext context;
    public final int kind;

    public DelayedOrderSelect(SpeedMainFragment fragment, SpeedBaseFragment source, SessionContext context, int kind) {
        this.fragment = fragment;
        this.source = source;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // kind does not change what runs; every instance reselects through selectOrder.
        fragment.selectOrder(source, context, false);
    }
}
