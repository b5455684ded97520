package unnamed;

/**
 * Event key: open contracts and balances updated (payload: OrderKind or null).
 */
public interface ContractsEvent extends EventListener {
}
