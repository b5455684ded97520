/*
 * Decodes one product detail record from an inbound message. The base class reads its own part
 * first, then a fixed run of 22 strings follows. Only code, name, currency, tickAmount, market and
 * sector are kept, and the rest are read and dropped. Any failure is logged and reported as false.
 */
package unnamed;

public final class AccountDetailPacket extends BasePacket {
    public String currency;
    public String market;
    public String sector;
    /** Value of one tick in the product's currency, e.g. "12.5". */
    public String tickAmount;

    public AccountDetailPacket(int i) {
        super(i);
    }

    @Override
    public final boolean read(InboundMessage inboundMessage) {
        try {
            if (!super.read(inboundMessage)) {
                return false;
            }
            // Each discarded read still advances the message, so removing or reordering one shifts
            // every later field onto the wrong value.
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            this.code = inboundMessage.readString();
            inboundMessage.readString();
            this.name = inboundMessage.readString();
            inboundMessage.readString();
            this.currency = inboundMessage.readString();
            this.tickAmount = inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            this.market = inboundMessage.readString();
            this.sector = inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            inboundMessage.readString();
            return true;
        } catch (Exception e) {
            // A short or malformed message ends up here, and fields assigned before the failure
            // keep their new values.
            ErrorLogger.logError(this, e);
            return false;
        }
    }
}
