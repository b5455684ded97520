package unnamed;

import com.brilaria.ui.LoginActivity;

/**
 * Ends LoginActivity's progress once the server has answered (kind 1 the login manager, kind 0
 * the session).
 */
public final class UiRunnable implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public UiRunnable(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both kinds end the progress the same way; kind is not read here.
        activity.hideProgress();
    }
}
