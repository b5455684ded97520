package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Send thread of a NetTask: its handler runs the task's callback (0 send, 100 timeout, -1 quit).
 */
public final class SendThread extends HandlerThread {
    public final Handler.Callback callback;
    /**
     * looper and handler stay null until onLooperPrepared runs on the new thread. volatile lets
     * other threads see them once they are set.
     */
    public volatile Looper looper;
    public volatile Handler handler;

    public SendThread(Handler.Callback callback, String name) {
        super(name);
        this.callback = callback;
    }

    @Override
    protected final void onLooperPrepared() {
        this.looper = getLooper();
        this.handler = new Handler(this.looper, this.callback);
    }
}
