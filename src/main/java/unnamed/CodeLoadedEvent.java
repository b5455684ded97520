package unnamed;

/**
 * Event key: product code tables loaded (no payload).
 */
public interface CodeLoadedEvent extends EventListener {
}
