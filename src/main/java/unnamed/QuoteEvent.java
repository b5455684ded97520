package unnamed;

/**
 * Event key: product flag notification (payload: tag, value).
 */
public interface QuoteEvent extends EventListener {
}
