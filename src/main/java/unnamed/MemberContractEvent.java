package unnamed;

/**
 * Event key: partner members' contract state (payload: CountingList of MemberContractItem).
 */
public interface MemberContractEvent extends EventListener {
}
