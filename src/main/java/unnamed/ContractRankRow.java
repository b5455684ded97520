package unnamed;

/**
 * One row of a client event's ranking: the entrant's ID, the index entered and the entry time.
 */
public final class ContractRankRow {
    /**
     * Kept as text as received; nothing here parses them.
     */
    public String userId;
    public String enteredIndex;
    public String entryTime;
}
