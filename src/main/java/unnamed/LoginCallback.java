package unnamed;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

/**
 * Status of MainActivity's reconnect login: once logged in again the session reports to
 * MainActivity as before; a failed login shows the server error and ends the screen.
 */
public final class LoginCallback implements SessionListener {
    public final MainActivity activity;

    public LoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(ServerSession session, int state, int code, String message) {
        // Code 2 means logged in again. Clearing callback lets the session report to the activity
        // from then on.
        if (code == 2) {
            session.callback = null;
            session.activity = activity;
        } else {
            // Any other code ends the screen, with the code shown.
            activity.showServerErrorAndFinish(activity.getString(R.string.alert), activity.getString(R.string.connect_server_failed), code);
        }
    }
}
