package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.brilaria.ui.IntroActivity;

/**
 * The notification-permission answer: granted or not, the splash moves on to the login screen.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {
    public final IntroActivity activity;

    public PermissionResultCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // granted is not read, so a denied or cancelled request moves on the same way.
        activity.startLoginActivity();
    }
}
