package unnamed;

import com.brilaria.ui.MainActivity;

import java.util.HashMap;
import java.util.Vector;

/**
 * Login at the serial-port server (LoginTask mode 0, ErrorLogger.serialPort); used when
 * FeatureFlags.useConnectionManager is on.
 */
public final class ConnectionManager implements AuthCallback {
    private static ConnectionManager instance = null;

    public volatile ServerListener listener = null;
    public volatile MainActivity owner = null;
    public String loginId;
    public String loginKey;
    public volatile LoginTask connection = null;
    /**
     * Feed handlers of this connection (FeatureFlags.multiSession): the session's own map, as
     * onReceive hands the messages to the session.
     */
    public final HashMap<Class, Vector> listeners = ServerSession.getInstance().handlers;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Reads the account and the code tables that follow a successful login, as ServerSession
     * does for its own login.
     */
    public static void handleLoginResponse(InboundMessage msg) throws CodeLookupException, ParsingException {
        ServerSession.getInstance().handleCodeNotify(msg);
    }

    /** Stops the connection, if any, with the given task result. */
    public void close(int code) {
        LoginTask task = this.connection;
        this.connection = null;
        if (task != null) {
            task.stop(code);
        }
    }

    @Override
    public void onLoginResult(int result, int code, String msg, Exception e) {
        ServerListener l = this.listener;
        if (l != null) {
            l.onServerStatus(result, code, msg);
        }
    }

    @Override
    public void onReceive(InboundMessage message) {
        ServerSession.getInstance().onReceive(message);
    }

    @Override
    public void onError(NetTask task, Exception exception) {
        if (this.connection == task) {
            this.connection = null;
        }
    }

    @Override
    public void onConnectionAborted(NetTask task) {
        if (this.connection != task) {
            return;
        }
        task.timedOut = true;
        task.stop(9);
    }
}
