/*
 * Button click listener that dismisses the clicked dialog, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.brilaria.ui.MainActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int ignored = MainActivity.NONE;
        dialogInterface.dismiss();
    }
}
