package unnamed;

/**
 * Event key: banking history reply (payload: CountingList of BankingHistoryItem).
 */
public interface BankingHistoryEvent extends EventListener {
}
