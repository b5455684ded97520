/*
 * Applies a login result to the activity. Result code 2 saves the user id, clears the listeners on
 * the session singletons and replaces the login screen with MainActivity. Any other code shows an
 * alert with the failure text followed by two numbers derived from the result and error codes.
 */
package unnamed;

import android.content.Intent;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.LoginActivity;
import com.brilaria.ui.MainActivity;

public final class LoginResultRunnable implements Runnable {
    public final LoginActivity activity;
    public final int resultCode;
    public final String account;
    public final int errorCode;

    public LoginResultRunnable(LoginActivity activity, int resultCode, String account, int errorCode) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.account = account;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        if (resultCode == 2) {
            // lastUserId takes precedence over the account passed in.
            if (activity.lastUserId != null) {
                activity.saveUserId(activity.lastUserId);
            } else {
                activity.saveUserId(account);
            }

            SessionManager.getInstance().listener = null;
            ServerSession.getInstance().callback = null;
            // The connection manager listener is cleared only when that feature flag is set.
            if (FeatureFlags.useConnectionManager) {
                ConnectionManager.getInstance().listener = null;
            }

            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(872448000);
            activity.startActivity(intent);
            activity.finish();
        } else {
            LoginActivity act = activity;
            ProtocolCodes.loginStatusName(resultCode);
            String baseStr = act.getString(R.string.connect_server_failed);
            int errStr = ProtocolCodes.getPreviousIndex(resultCode);
            int errStr2 = ProtocolCodes.requireDecrement(errorCode);
            // The message reads as the resource text followed by "(a, b)", holding the two derived
            // numbers.
            String msg = baseStr + "(" + errStr + ", " + errStr2 + ")";
            act.showAlert(null, msg);
        }
    }
}
