package unnamed;

/**
 * Balances of the open contracts (ServerSession.orderState), EMPTY until the first contracts
 * notification fills them.
 */
public final class BalanceState {
    public final int kind;
    public FieldValue balance;
    public FieldValue balanceProfit;
    public FieldValue balanceEvaluation;

    /**
     * Only kind is set here; the balance fields stay null until assigned.
     */
    public BalanceState(int kind) {
        this.kind = kind;
    }
}
