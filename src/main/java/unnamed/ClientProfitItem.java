package unnamed;

/**
 * One client's total profit over the asked period. readFrom takes, in order: id, name (strings);
 * profit, realProfit, fee, deposit, withdraw, mileageChange (amounts).
 */
public final class ClientProfitItem {
    public String id;
    public String name;
    public FieldValue profit;
    public FieldValue realProfit;
    public FieldValue fee;
    public FieldValue deposit;
    public FieldValue withdraw;
    public FieldValue mileageChange;

    public final boolean readFrom(InboundMessage msg) {
        // Field order must match the wire; one misread field shifts all the fields after it.
        try {
            this.id = msg.readString();
            this.name = msg.readString();
            this.profit = msg.readNumber();
            this.realProfit = msg.readNumber();
            this.fee = msg.readNumber();
            this.deposit = msg.readNumber();
            this.withdraw = msg.readNumber();
            this.mileageChange = msg.readNumber();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
