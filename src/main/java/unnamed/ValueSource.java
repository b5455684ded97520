package unnamed;

/**
 * Marker interface extended by MutableSupplier; it declares no members.
 */
public interface ValueSource {
}
