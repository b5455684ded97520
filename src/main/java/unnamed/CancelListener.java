package unnamed;

import android.content.DialogInterface;

/** Negative button of MainActivity's confirm dialog: closes the dialog and does nothing else. */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; every button with this listener only dismisses.
        dialog.dismiss();
    }
}
