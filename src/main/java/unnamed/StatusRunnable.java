package unnamed;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.LoginActivity;

/**
 * Login result with detailed errors (kind 1): code 2 goes on as LoginResultRunnable does, any
 * other code shows the server's message with the result and state codes.
 */
public final class StatusRunnable implements Runnable {
    public final LoginActivity activity;
    public final int error;
    public final String message;
    public final int status;
    public final int kind;

    public StatusRunnable(LoginActivity activity, int error, String message, int status, int kind) {
        this.activity = activity;
        this.error = error;
        this.message = message;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Code 2 is handed to LoginResultRunnable unchanged and runs on this same thread.
        if (error == 2) {
            new LoginResultRunnable(activity, error, message, status).run();
            return;
        }
        String text = message;
        // Without a message from the server the generic connection-failure text is shown.
        if (text == null || text.length() == 0) {
            text = activity.getString(R.string.connect_server_failed);
        }
        // The codes are appended to the text. For example, error 5 with status 3 gives "text(5,
        // 3)".
        activity.showAlert(null, text + "(" + error + ", " + status + ")");
    }
}
