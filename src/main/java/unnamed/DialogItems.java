package unnamed;

/**
 * Type of AlertBuilder.listItems; the builder only stores it.
 */
public final class DialogItems {
}
