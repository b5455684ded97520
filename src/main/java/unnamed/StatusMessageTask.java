package unnamed;

import com.brilaria.ui.JoinActivity;

/**
 * Shows the server's sign-up answer on JoinActivity and stops listening for it.
 */
public final class StatusMessageTask implements Runnable {
    public final JoinActivity activity;
    public final int status;
    public final String message;
    public final int kind;

    public StatusMessageTask(JoinActivity activity, int status, String message, int kind) {
        this.activity = activity;
        this.status = status;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The listener is removed first, so later answers no longer reach this activity.
        ServerSession.getInstance().removeListener(activity);
        activity.hideProgress();
        activity.showAlert(null, message);
    }
}
