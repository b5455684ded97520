package unnamed;

/**
 * Receives the result of the pre-login (SessionManager.listener).
 */
public interface ServerListener {
    /**
     * The receiver is the LoginActivity that SessionManager.login stored as listener.
     */
    void onServerStatus(int level, int code, String msg);
}
