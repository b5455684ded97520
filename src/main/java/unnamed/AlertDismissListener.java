package unnamed;

import android.content.DialogInterface;

import com.brilaria.ui.MainActivity;

/** Dismiss listener by mode; mode 1: MainActivity's alert is gone, so the next alert may show. */
public final class AlertDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object owner;

    public AlertDismissListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any other mode does nothing. For mode 1, owner must be a MainActivity or the cast
        // throws.
        if (mode == 1) {
            ((MainActivity) owner).dialogShowing = false;
        }
    }
}
