package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Yes/no dialog with a title and a message. */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Call before show(); buttons added after the dialog is created are not shown. A null listener
     * leaves a button that only dismisses.
     */
    public final void setup(Context context, String title, String message,
                            String yesText, DialogInterface.OnClickListener yesListener,
                            String noText, DialogInterface.OnClickListener noListener) {
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, yesText, yesListener);
        setButton(BUTTON_NEGATIVE, noText, noListener);
    }
}
