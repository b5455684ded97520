package unnamed;

import android.content.DialogInterface;

import com.brilaria.ui.MainActivity;

/** Positive button of MainActivity's confirm dialog: closes the dialog and the main screen. */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first so the dialog is not left on the window of a finishing activity.
        dialog.dismiss();
        activity.finish();
    }
}
