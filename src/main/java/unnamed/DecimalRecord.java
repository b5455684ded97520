/*
 * Parses one record from an InboundMessage into public fields, resolving its product through
 * ProductRegistry and turning the code string into a BigDecimal amount. Any exception during
 * parsing is logged through ErrorLogger and reported as false.
 */
package unnamed;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

public final class DecimalRecord extends SpeedStateItem {
    public BigDecimal amount;
    public String code;
    public FieldValue extra;
    public int flags;
    public BasePacket header;
    public int length;
    public String text;
    public int version;
    public boolean valid = true;

    public DecimalRecord() {
        super(1);
    }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final String getText() {
        return text;
    }

    /**
     * Reads follow the message layout: product key, two mapped ints, flags, code, text, one
     * skipped string, then a field. If code is not a decimal number, the BigDecimal constructor
     * throws after the other fields are set, so a false result can leave them filled.
     */
    final public boolean readFrom(InboundMessage message) {
        try {
            String header = message.readString();
            ByteBuffer readBuffer = message.buffer;
            this.header = ProductRegistry.getInstance().findByKey(header);
            int offset = readBuffer.getInt();
            this.version = ProtocolCodes.lookupCode4Offset(offset);
            int offset2 = readBuffer.getInt();
            this.length = Strings.mapLength(offset2);
            this.flags = readBuffer.getInt();
            this.code = message.readString();
            this.text = message.readString();
            // Read only to move past this string.
            message.readString();
            this.extra = message.readField();
            this.amount = new BigDecimal(this.code);
            return true;
        }catch (Exception sparseSlices){
            ErrorLogger.log(this, sparseSlices);
            return false;
        }
    }
}
