package unnamed;

/**
 * Declares no members of its own; it only groups implementers under EventListener.
 */
public interface SelectableMarker extends EventListener {
}
