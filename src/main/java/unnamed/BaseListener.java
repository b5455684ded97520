package unnamed;

/**
 * Base of the event-key markers that add nothing to EventListener.
 */
public interface BaseListener extends EventListener {
}
