package unnamed;

/**
 * Event key: order result notification (payload: TossMessage).
 */
public interface TossEvent extends EventListener {
}
