package unnamed;

public final class CommunicationException extends Exception {
    /**
     * A code carried beside the text that getMessage returns.
     */
    public final int messageCode;

    public CommunicationException(String message, int messageCode) {
        super(message);
        this.messageCode = messageCode;
    }
}
