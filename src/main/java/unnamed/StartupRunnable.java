package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.brilaria.ui.IntroActivity;

/**
 * IntroActivity's start-up: kind 0 runs on a worker thread once per start and hands over to the
 * main thread (kind 1), which asks for the notification permission where it is needed and
 * otherwise opens the login screen.
 */
public final class StartupRunnable implements Runnable {
    public final IntroActivity activity;
    public final int kind;

    public StartupRunnable(IntroActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The isStarted flag turns repeated kind-0 runs into no-ops, so the main-thread
                // step is posted once per start.
                if (activity.isStarted) {
                    return;
                }
                activity.isStarted = true;
                activity.runOnUiThread(new StartupRunnable(activity, 1));
                break;
            // Any kind other than 0 runs the main-thread step.
            default:
                // A permission answer may already have moved on to the login screen.
                if (activity.isFinishing()) {
                    return;
                }
                activity.showProgress();
                // POST_NOTIFICATIONS is a runtime permission only from API 33. On older devices
                // the login screen opens at once.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    activity.startLoginActivity();
                }
        }
    }
}
