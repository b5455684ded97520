/*
 * Runs on the login screen after a server response and acts on its result code. For code 2 it
 * either opens the system installer for an already downloaded APK, when the shared DownloadState
 * holds download info, or else goes on to log in with the typed credentials. Any other code sets
 * the state to status 1 and shows an alert with the message and two codes derived through
 * ProtocolCodes. The progress indicator is hidden first in every case, and the login branch shows
 * a new one.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.LoginActivity;

import java.io.File;

/**
 * Captures the activity, result code, state, message and error code so that run() needs no
 * arguments.
 */
final public class ApkInstallTask implements Runnable {
    final public LoginActivity activity;
    final public int resultCode;
    final public DownloadState state;
    final public String message;


    public ApkInstallTask(LoginActivity activity, int resultCode, DownloadState state, String message, int errorCode) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.state = state;
        this.message = message;
        this.errorCode = errorCode;
    }

    /**
     * Second number shown in brackets in the failure alert, after the one derived from resultCode.
     */
    public final int errorCode;

    @Override
    final public void run() {
        LoginActivity activityRef = activity;
        DownloadState stateRef = state;

        activityRef.hideProgress();

        switch (resultCode) {
            case 2: {
                DownloadInfo versionPayload = stateRef.download;
                if (versionPayload != null) {
                    String fileName = versionPayload.fileName;
                    try {
                        // The APK is looked up by name under the "temp" folder of the external
                        // cache, so the download step must have written it there.
                        File cachedFile = new File(new File(activityRef.getExternalCacheDir(), "temp"), fileName);
                        // The authority must match a FileProvider declared for this app, or
                        // getUriForFile throws and the catch below only prints the stack trace.
                        String authority = activityRef.getApplicationContext().getPackageName() + ".provider";
                        Uri contentUri = FileProvider.getUriForFile(activityRef, authority, cachedFile);
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        viewIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        viewIntent.addFlags(268435457);
                        activityRef.startActivity(viewIntent);
                    } catch (Exception e) {
                        // A failure here leaves the progress hidden and shows the user nothing.
                        e.printStackTrace();
                    }
                } else {
                    // Without download info this branch moves on to login, setting status 3 before
                    // the request starts.
                    stateRef.setStatus(3);
                    String userId = ViewUtils.getTrimmedText(activityRef.userIdInput);
                    String password = ViewUtils.getTrimmedText(activityRef.passwordInput);
                    ServerSession.getInstance().login(activityRef, userId, password);
                    activityRef.showProgress(new ProgressState(2));
                }
                break;
            }
            default: {
                stateRef.setStatus(1);
                ProtocolCodes.loginStatusName(resultCode);
                String displayMessage = message;
                // A missing or empty message falls back to the generic connection failure text.
                if (displayMessage == null || displayMessage.length() == 0) {
                    displayMessage = activityRef.getString(R.string.connect_server_failed);
                }
                // Example: with message "Timeout" the alert reads "Timeout(a, b)", where a comes
                // from resultCode and b from errorCode, both through ProtocolCodes.
                String logMessage = displayMessage + "(" + ProtocolCodes.getPreviousIndex(resultCode) + ", "
                        + ProtocolCodes.requireDecrement(errorCode) + ")";
                activityRef.showAlert(null, logMessage);
            }
        }
    }
}
