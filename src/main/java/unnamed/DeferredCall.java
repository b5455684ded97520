package unnamed;

import com.brilaria.ui.JoinActivity;

/**
 * Posted by ServerSession.join while an old connection stops; kind 7 starts the join again.
 */
public final class DeferredCall implements Runnable {
    public final ServerSession session;
    public final int kind;
    public final JoinActivity activity;

    public DeferredCall(ServerSession session, int kind, JoinActivity activity) {
        this.session = session;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any other kind does nothing; join restarts with the activity given when this was posted.
        if (kind == 7) {
            session.join(activity);
        }
    }
}
