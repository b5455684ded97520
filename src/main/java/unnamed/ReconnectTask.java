package unnamed;

/**
 * Posted by ServerSession.login while an old connection stops; kind 2 logs in again.
 */
public final class ReconnectTask implements Runnable {
    public final ServerSession session;
    public final SessionListener callback;
    public final String id;
    public final String token;
    public final int kind;

    public ReconnectTask(ServerSession session, SessionListener callback, String id, String token, int kind) {
        this.session = session;
        this.callback = callback;
        this.id = id;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 2 acts, and other kinds do nothing. The login reuses the callback, id and
        // token captured when the task was posted.
        if (kind == 2) {
            session.login(callback, id, token);
        }
    }
}
