package unnamed;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.brilaria.ui.MainActivity;

/**
 * Spinner that MainActivity shows while a screen opens; back does not close it. A screen may hide
 * it at once (setLoadingVisible(false)); otherwise it hides itself after a second.
 */
public class LoadingDialog extends Dialog {
    public final MainActivity activity;

    public LoadingDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(new ProgressBar(activity));
        setCancelable(false);
        if (getWindow() != null) {
            // The transparent window background leaves only the spinner visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    public void show() {
        super.show();
        activity.uiHandler.postDelayed(() -> {
            // Hides only while this is still the current dialog, so an old timer cannot hide a
            // newer dialog.
            if (activity.loadingDialog == this) activity.setLoadingVisible(false);
        }, 1000L);
    }
}
