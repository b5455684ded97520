package unnamed;

/**
 * The manager a LoginTask logs in for; it also listens to the task. It keeps the login's id and
 * key, the task, and the listener that hears the result.
 */
public abstract class AuthCallback implements NetTaskListener {
    public volatile ServerListener listener = null;
    public String loginId;
    public String loginKey;
    public volatile LoginTask connection = null;

    /** Stops the connection, if any, with the given task result. */
    public void close(int code) {
        // Reads the volatile field once, so the null check and stop act on the same task even if
        // another thread replaces it.
        LoginTask task = this.connection;
        this.connection = null;
        if (task != null) {
            task.stop(code);
        }
    }

    public void onLoginResult(int result, int code, String msg, Exception e) {
        // Single read of the volatile listener; with no listener the result is dropped.
        ServerListener l = this.listener;
        if (l != null) {
            l.onServerStatus(result, code, msg);
        }
    }
}
