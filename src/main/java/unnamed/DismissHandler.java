package unnamed;

import android.content.DialogInterface;

/**
 * After an alert closes: kind 0 finishes the activity, kind 1 forgets the dialog so the next
 * alert starts clean.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final BaseActivity activity;
    public final int kind;

    public DismissHandler(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            // Every kind other than 0 takes this branch.
            default:
                // Clears only while the dismissed dialog is still the current one, so a newer
                // alert shown meanwhile stays tracked.
                if (activity.currentDialog == dialog) {
                    activity.currentDialog = null;
                }
        }
    }
}
