package unnamed;

/**
 * One day of the recommended members' profit (the first row is the totals). readFrom takes, in
 * order: date (string); profit, realProfit, fee, deposit, bosangDeposit, eventDeposit, withdraw,
 * managerWithdraw, mileageChange (amounts).
 */
public final class RecommendProfitItem {
    public String date;
    public FieldValue profit;
    public FieldValue realProfit;
    public FieldValue fee;
    public FieldValue deposit;
    public FieldValue bosangDeposit;
    public FieldValue eventDeposit;
    public FieldValue withdraw;
    public FieldValue managerWithdraw;
    public FieldValue mileageChange;

    /**
     * Fields are read strictly in this order, and reordering shifts every later value. Any read
     * failure is logged and returns false.
     */
    public final boolean readFrom(InboundMessage msg) {
        // On failure, the fields read before the error keep their new values and the rest keep
        // their old ones.
        try {
            this.date = msg.readString();
            this.profit = msg.readNumber();
            this.realProfit = msg.readNumber();
            this.fee = msg.readNumber();
            this.deposit = msg.readNumber();
            this.bosangDeposit = msg.readNumber();
            this.eventDeposit = msg.readNumber();
            this.withdraw = msg.readNumber();
            this.managerWithdraw = msg.readNumber();
            this.mileageChange = msg.readNumber();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
