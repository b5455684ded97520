package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * ViewUtils' main-thread handler: message 102 shows a ToastRequest, 103 enables the view again.
 */
public final class UiHandler extends Handler {
    public final int kind;

    public UiHandler(int kind) {
        // Bound to the main looper, so any thread may send; toasts and setEnabled then run on the
        // UI thread.
        super(Looper.getMainLooper());
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 102) {
            ToastRequest request = (ToastRequest) msg.obj;
            // Without an application context or text no toast appears; show picks the long
            // duration over the short.
            if (ViewUtils.appContext != null && request.text != null) {
                Toast.makeText(ViewUtils.appContext, request.text, request.show ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 103) {
            ((View) msg.obj).setEnabled(true);
        }
    }
}
