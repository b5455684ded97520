package unnamed;

import com.brilaria.ui.MainActivity;

import java.util.HashMap;
import java.util.Vector;

/**
 * Login at the serial-port server (LoginTask mode 0, ErrorLogger.serialPort); used when
 * FeatureFlags.useConnectionManager is on.
 */
public final class ConnectionManager extends AuthCallback {
    private static ConnectionManager instance = null;

    /**
     * Volatile because it is written and read on different threads.
     */
    public volatile MainActivity owner = null;
    /**
     * Feed handlers of this connection (FeatureFlags.multiSession): the session's own map, as
     * onReceive hands the messages to the session.
     */
    public final HashMap<Class, Vector> listeners = ServerSession.getInstance().handlers;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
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

    @Override
    public void onReceive(InboundMessage message) {
        ServerSession.getInstance().onReceive(message);
    }

    @Override
    public void onError(NetTask task, Exception exception) {
        // Only the current task's error clears the connection; an older task cannot drop a newer
        // one.
        if (this.connection == task) {
            this.connection = null;
        }
    }

    @Override
    public void onConnectionAborted(NetTask task) {
        // Aborts of tasks that are no longer current are ignored.
        if (this.connection != task) {
            return;
        }
        task.timedOut = true;
        task.stop(9);
    }
}
