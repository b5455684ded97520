package unnamed;

/**
 * The manager a LoginTask logs in for; it also listens to the task.
 */
public interface AuthCallback extends NetTaskListener {
    void onLoginResult(int result, int code, String msg, Exception e);
}
