package unnamed;

/**
 * A row of the member contract state list: rowType 0 is a member's contract header, rowType 1 one
 * of its detail lines.
 */
public final class RcmdMemberRow {
    public int rowType;
    /**
     * contract is read only on rowType 0 rows, and detail only on rowType 1 rows.
     */
    public MemberContractItem contract;
    public DecimalRecord detail;
}
