package unnamed;

/**
 * Event key: client info or server params received (no payload).
 */
public interface SessionConnectedEvent extends EventListener {
}
