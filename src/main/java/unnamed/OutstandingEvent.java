package unnamed;

/**
 * Event key: outstanding orders updated (payload: the OrderItem reported, or null).
 */
public interface OutstandingEvent extends EventListener {
}
