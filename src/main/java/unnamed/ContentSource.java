package unnamed;

/**
 * Marker interface extended by ContentListener; it declares no members.
 */
public interface ContentSource {
}
