package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of the chart page's handler; the page only posts runnables to it.
 */
public final class UpdateTimeDisplayTask implements Handler.Callback {
    public final int kind;

    public UpdateTimeDisplayTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Posted runnables run before this callback is asked; false leaves any other message to
        // the handler itself.
        return false;
    }
}
