package unnamed;

import com.brilaria.ui.LoginActivity;

/**
 * Pre-login at the account server (LoginTask mode 1, ErrorLogger.accountPort) with the user's id
 * and password; the result goes to listener.
 */
public final class SessionManager extends AuthCallback {
    private static SessionManager instance = null;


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
        // close(5) runs before the new task is stored, so connection then names only the new task.
        close(5);
        LoginTask task = new LoginTask(1);
        this.connection = task;
        task.connectWithCallback(this);
    }

    /** Nothing is read from the account server after the login result. */
    @Override
    public void onReceive(InboundMessage message) {
    }

    @Override
    public void onError(NetTask task, Exception exception) {
        // Errors and aborts from a replaced task are ignored, and only the current connection is
        // cleared or stopped.
        if (this.connection == task) {
            this.connection = null;
        }
    }

    @Override
    public void onConnectionAborted(NetTask task) {
        if (this.connection != task) {
            return;
        }
        // timedOut is set before stop(9), so it is already visible while the task stops.
        task.timedOut = true;
        task.stop(9);
    }
}
