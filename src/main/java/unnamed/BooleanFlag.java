package unnamed;

/**
 * A boolean that a lambda can set for its caller to read afterwards.
 */
public final class BooleanFlag {
    /**
     * A holder is needed because lambdas can capture only effectively final locals.
     */
    public boolean value;
}
