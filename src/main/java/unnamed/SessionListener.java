package unnamed;

/**
 * Receives the status of ServerSession's connection (ServerSession.callback): state is the task
 * result (2 = logged in / handshake done), code the login result or error code.
 */
public interface SessionListener {
    /**
     * ResponseTask treats any state other than 2 as a failure.
     */
    void onStatus(ServerSession session, int state, int code, String message);
}
