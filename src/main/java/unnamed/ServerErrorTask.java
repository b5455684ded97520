package unnamed;

import com.brilaria.ui.MainActivity;

/** Shows MainActivity's server-error dialog on the UI thread for a call from another thread. */
public final class ServerErrorTask implements Runnable {
    public final MainActivity activity;
    public final String title;
    public final String message;
    public final int errorCode;

    public ServerErrorTask(MainActivity activity, String title, String message, int errorCode) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The values are captured when the task is built, so the dialog shows what was passed at
        // posting time.
        activity.showServerErrorAndFinish(title, message, errorCode);
    }
}
