package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities: one progress dialog, one current alert dialog, and toasts.
 */
public class BaseActivity extends AppCompatActivity {
    /** The alert shown last; dismissCurrentDialog closes it before the next one. */
    public Dialog currentDialog;
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.init(this);
    }

    public void showProgress() {
        showProgress(null);
    }

    /**
     * Shows the progress dialog; with a cancel listener it can be cancelled by the user, which
     * calls the listener.
     */
    public void showProgress(DialogInterface.OnCancelListener cancelListener) {
        // Showing a dialog on a finishing activity can fail, so nothing is shown then.
        if (isFinishing()) return;
        // Built once and reused; only the cancel settings change between calls.
        if (progressDialog == null) {
            ProgressBar bar = new ProgressBar(this);
            bar.setIndeterminate(true);
            progressDialog = new Dialog(this);
            progressDialog.setContentView(bar);
            if (progressDialog.getWindow() != null) {
                // Transparent window, so only the spinner is visible.
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressDialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
        // Cancel settings are reapplied on every call, so a previous caller's listener never
        // lingers. Without a listener, back cannot close the dialog.
        progressDialog.setCancelable(cancelListener != null);
        // Even when cancellable, only back cancels; touches outside do not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        // An already showing dialog is left as it is, so repeated calls show it once.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void hideProgress() {
        // Safe before the first showProgress, when the dialog is still null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Builds and shows an alert with one confirm button; a null title shows none. */
    public Dialog showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DismissDialogListener());
        if (title != null) builder.setTitle(title);
        // show() creates and displays the dialog in one step.
        return builder.show();
    }

    /** Replaces the progress and the current dialog with this alert. */
    public Dialog showAlert(String title, String message) {
        // Order matters: the progress and the old alert go first, so only one dialog is ever
        // tracked and visible.
        hideProgress();
        dismissCurrentDialog();
        currentDialog = showAlertDialog(title, message);
        return currentDialog;
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // Cleared even when the dialog was already gone, so a stale reference is never dismissed
        // later.
        currentDialog = null;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(Dialog dialog) {
        // The caller owns this dialog; it is not tracked as currentDialog.
        if (!isFinishing()) dialog.show();
    }

    public void hideLoading(Dialog dialog) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
