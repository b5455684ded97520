package unnamed;

/**
 * Carries a numeric messageCode alongside the exception's message text.
 */
public final class RequestException extends Exception {
    public final int messageCode;

    public RequestException(String message, int messageCode) {
        super(message);
        this.messageCode = messageCode;
    }
}
