package unnamed;

/**
 * Event key: evaluation profit updated (no payload).
 */
public interface ProfitUpdatedEvent extends EventListener {
}
