package unnamed;

/**
 * Listener of a NetTask: messages received, the end of the task, and the send timeout.
 */
public interface NetTaskListener {
    void onReceive(InboundMessage message);

    /**
     * Ends the task with the exception that stopped it.
     */
    void onError(NetTask task, Exception exception);

    /**
     * The send-timeout case named in the interface comment.
     */
    void onConnectionAborted(NetTask task);
}
