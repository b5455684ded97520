package unnamed;

/**
 * One row of the order history. readFrom takes, in order: time, code, stock (strings);
 * positionType (int, value - 1: 2 buy, 3 sell); state, priceType (strings); orderCount,
 * contractCount (ints); orderPrice, contractPrice (strings); profitAndLoss, totalProfitAndLoss,
 * fee (amounts); linkedOrderNumber (string); originalOrderNumber (int); actor (string).
 */
public final class TradingHistoryItem {
    public String time;
    public String code;
    public String stock;
    public int positionType;
    public String state;
    public String priceType;
    public int orderCount;
    public int contractCount;
    public String orderPrice;
    public String contractPrice;
    public FieldValue profitAndLoss;
    public FieldValue totalProfitAndLoss;
    public FieldValue fee;
    public String linkedOrderNumber;
    public int originalOrderNumber;
    public String actor;

    /**
     * Fields are read in wire order, so moving one read shifts every field after it.
     */
    public final boolean readFrom(InboundMessage msg) {
        try {
            this.time = msg.readString();
            this.code = msg.readString();
            this.stock = msg.readString();
            // Wire sides 0 to 2 become 1 to 3. A code out of that range throws, and the whole row
            // fails.
            this.positionType = ProtocolCodes.lookupCode3(msg.buffer.getInt());
            this.state = msg.readString();
            this.priceType = msg.readString();
            this.orderCount = msg.buffer.getInt();
            this.contractCount = msg.buffer.getInt();
            this.orderPrice = msg.readString();
            this.contractPrice = msg.readString();
            this.profitAndLoss = msg.readNumber();
            this.totalProfitAndLoss = msg.readNumber();
            this.fee = msg.readNumber();
            this.linkedOrderNumber = msg.readString();
            this.originalOrderNumber = msg.buffer.getInt();
            this.actor = msg.readString();
            return true;
        } catch (Exception e) {
            // On failure, fields already read stay set on this object, and the row reports false.
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
