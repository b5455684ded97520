package unnamed;

/**
 * Ids sent with the handshake: the current time in ms plus the given offset.
 */
public final class IdGenerator {
    public static String next(long offset) {
        // Two calls in the same millisecond with the same offset return the same id.
        return String.valueOf(System.currentTimeMillis() + offset);
    }
}
