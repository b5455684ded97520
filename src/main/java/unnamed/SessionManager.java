package unnamed;

import com.brilaria.ui.LoginActivity;

/**
 * Pre-login at the account server (LoginTask mode 1, ErrorLogger.accountPort) with the user's id
 * and password; the result goes to listener.
 */
public final class SessionManager implements AuthCallback {
    private static SessionManager instance = null;

    public volatile ServerListener listener = null;
    public String loginId;
    public String loginKey;
    public volatile LoginTask connection = null;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void login(LoginActivity activity, String id, String password) {
        this.listener = activity;
        this.loginId = id;
        this.loginKey = password;
        close(5);
        LoginTask task = new LoginTask(1);
        this.connection = task;
        task.connectWithCallback(this);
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

    /** Nothing is read from the account server after the login result. */
    @Override
    public void onReceive(InboundMessage message) {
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
