package unnamed;

import android.content.DialogInterface;

/**
 * What a cancelled progress dialog stops: kind 0 the join connection, kind 1 the pending login,
 * kind 2 the session login.
 */
public final class ProgressState implements DialogInterface.OnCancelListener {
    public final int kind;

    public ProgressState(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Kind 1 only drops the listener, so a late login result is ignored; every other kind
        // disconnects the server session with code 5.
        switch (kind) {
            case 1:
                // The login result no longer reaches the screen.
                SessionManager.getInstance().listener = null;
                break;
            default:
                ServerSession.getInstance().disconnect(5);
        }
    }
}
