package unnamed;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;

/**
 * The back callback that BackCallbackHelper registers: a back press runs the handler's
 * handleBackInvoked.
 */
public final class BackCallbackWrapper implements OnBackInvokedCallback {
    public final int mode;
    public final MaterialBackHandler handler;

    public BackCallbackWrapper(int mode, MaterialBackHandler handler) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onBackInvoked() {
        // Runs on every back invocation while registered; handler is never null-checked.
        this.handler.handleBackInvoked();
    }
}
