package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilaria.ui.MainActivity;

/** Receiver by kind; kind 1: SessionService's timeout broadcast ends MainActivity and with it the session. */
public final class SessionTimeoutReceiver extends BroadcastReceiver {
    public final int kind;
    public final MainActivity activity;

    public SessionTimeoutReceiver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts are ignored. Only the timeout action finishes the activity, and only
        // for kind 1.
        if (kind == 1 && "com.brilaria.taeoasset.SessionService.timeout".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
