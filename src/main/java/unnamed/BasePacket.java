package unnamed;

/**
 * One tradable product of the code tables; kind is the table it came from (ProductRegistry: 2 to
 * 6, 3 = options). read takes, in order: key, code, name, displayName (strings); category, flag
 * (ints, value - 1); priceType, decimals, qtyPrecision (ints); tickSize (string); month, monthSeq,
 * classDivision (ints); baseCode (string); optionType (int, value - 1); strike (string).
 */
public class BasePacket {
    public final int kind;
    public String key;
    public String code;
    public String name;
    public String displayName;
    /** 2 KOSPI200 futures, 3 options, 4 foreign futures, 6 other products. */
    public int category;
    public int flag;
    /** 12 marks a price that is shown formatted. */
    public int priceType;
    public int decimals;
    public int qtyPrecision;
    public String tickSize;
    /** Option month group id (ProductRegistry.findGroup), 0 for other products. */
    public int month;
    public int monthSeq;
    public int classDivision;
    /** Options: the underlying's code, 2 call / 3 put, the strike price. */
    public String baseCode;
    public int optionType;
    public String strike;

    public BasePacket(int kind) {
        this.kind = kind;
    }

    public boolean read(InboundMessage msg) {
        // Field order must match the wire exactly; one misread field shifts every field after it.
        try {
            this.key = msg.readString();
            this.code = msg.readString();
            this.name = msg.readString();
            this.displayName = msg.readString();
            // category, flag and optionType are mapped through ProtocolCodes tables rather than
            // stored raw; any failure there lands in the catch below.
            this.category = ProtocolCodes.lookupCode7(msg.buffer.getInt());
            this.flag = ProtocolCodes.lookupCode4(msg.buffer.getInt());
            this.priceType = msg.buffer.getInt();
            this.decimals = msg.buffer.getInt();
            this.qtyPrecision = msg.buffer.getInt();
            this.tickSize = msg.readString();
            this.month = msg.buffer.getInt();
            this.monthSeq = msg.buffer.getInt();
            this.classDivision = msg.buffer.getInt();
            this.baseCode = msg.readString();
            this.optionType = ProtocolCodes.lookupCode3(msg.buffer.getInt());
            this.strike = msg.readString();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return false;
        }
    }

    @Override
    public String toString() {
        // Lists that show objects by toString display the name; it is null before read succeeds.
        return name;
    }
}
