package unnamed;

import com.brilaria.ui.MainActivity;

/**
 * Shows MainActivity's alert (mode 0) or confirm dialog (mode 1) on the UI thread for a call that
 * came from another thread.
 */
public final class AlertTask implements Runnable {
    public final MainActivity activity;
    public final String message;
    public final int mode;

    public AlertTask(MainActivity activity, String message, int mode) {
        this.activity = activity;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Any mode other than 0 shows the confirm dialog. Post this to the UI thread, because
        // dialogs must be shown there.
        if (mode == 0) {
            activity.showAlert(message);
        } else {
            activity.showConfirmDialog(message);
        }
    }
}
