package unnamed;

/**
 * Reports a misuse found by a library copy by throwing, as the library's own checks do.
 */
public final class Diagnostics {

    private Diagnostics() {
    }

    /**
     * Throws IllegalArgumentException with the value followed by the message.
     */
    public static void reportError(Object value, String message) {
        // The value is joined to the message with nothing between them, so the message needs its
        // own leading space or separator.
        throw new IllegalArgumentException(value + message);
    }

    /**
     * Throws IllegalStateException with the message.
     */
    public static void warn(String message) {
        throw new IllegalStateException(message);
    }
}
