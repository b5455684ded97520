package unnamed;

/**
 * Type of AlertBuilder.listener; the builder only stores it.
 */
public final class DialogListener {
}
