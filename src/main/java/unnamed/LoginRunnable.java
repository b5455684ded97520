package unnamed;

import com.brilaria.ui.LoginActivity;

/**
 * LoginActivity's login steps: kind 0 starts the login after the public-IP lookups were sent,
 * kind 1 logs in with the entered ID and password on the main thread, kind 2 hands that over
 * from a worker thread.
 */
public final class LoginRunnable implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public LoginRunnable(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.attemptLogin(true);
                break;
            case 1:
                activity.loginDirect();
                break;
            default:
                // Any kind other than 0 or 1 reposts kind 1 to the UI thread.
                activity.runOnUiThread(new LoginRunnable(activity, 1));
        }
    }
}
