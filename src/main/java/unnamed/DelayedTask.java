package unnamed;

import com.brilaria.ui.MainActivity;

/** Work that MainActivity posts for later; kind 1 goes on with the reconnect once the old session is closed. */
public final class DelayedTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind == 1) {
            activity.reconnectSession();
        }
    }
}
