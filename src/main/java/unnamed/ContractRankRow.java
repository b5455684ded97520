package unnamed;

/**
 * One row of a client event's ranking: the entrant's ID, the price entered and the entry time.
 */
public final class ContractRankRow {
    public String columnA;
    public String columnB;
    public String columnC;
}
