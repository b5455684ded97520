package unnamed;

/**
 * One outstanding order (kind 2). readFrom takes, in order: productKey (string), code (int, the
 * order number), side (int, value - 1: 2 buy, 3 sell), symbol (string, the order price), quantity
 * (int, the open quantity), status (int) and messageCode (int, 0 = not listed).
 */
public final class OrderItem extends SpeedStateItem {
    public String productKey;
    public BasePacket header;
    public int code;
    public int side;
    public String symbol;
    public int quantity;
    public int status;
    public int messageCode;
    public long timestamp;
    /** Screen state of the speed pages. */
    public boolean flagged;
    public boolean aggregated;
    public boolean nonAggregated;
    public int messageKey;
    /** code and productKey under PacketBuilder's names (writeOrderCancel); readFrom sets both. */
    public int index;
    public String value;

    public OrderItem(int kind) {
        super(kind);
    }

    @Override
    public final int getFlags() {
        return quantity;
    }

    @Override
    public final String getText() {
        return symbol;
    }

    public final boolean readFrom(InboundMessage msg) {
        try {
            this.productKey = msg.readString();
            // header stays null when the registry has no product for the key.
            this.header = ProductRegistry.getInstance().findByKey(this.productKey);
            this.code = msg.buffer.getInt();
            // side is stored after lookupCode3, not as it was sent.
            this.side = ProtocolCodes.lookupCode3(msg.buffer.getInt());
            this.symbol = msg.readString();
            this.quantity = msg.buffer.getInt();
            this.status = msg.buffer.getInt();
            this.messageCode = msg.buffer.getInt();
            // These must match code and productKey for writeOrderCancel; set them again if either
            // changes.
            this.index = this.code;
            this.value = this.productKey;
            return true;
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return false;
        }
    }
}
