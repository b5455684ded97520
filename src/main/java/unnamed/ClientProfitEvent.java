package unnamed;

/**
 * Event key: client total profit reply (payload: CountingList of ClientProfitItem).
 */
public interface ClientProfitEvent extends EventListener {
}
