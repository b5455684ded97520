package unnamed;

/**
 * A product of a group section of the code table (BasePacket kind 3).
 */
public final class FuturesProduct extends BasePacket {
    public FuturesProduct() {
        // Kind 3 is fixed for every FuturesProduct.
        super(3);
    }
}
