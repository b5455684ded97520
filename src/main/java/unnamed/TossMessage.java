package unnamed;

/**
 * An order result the server tosses to the client: type (5 = contracted), the product, the side
 * (holder: 2 buy, 3 sell), the quantity (amount) and the message text.
 */
public final class TossMessage {
    public int type;
    public BasePacket product;
    /**
     * Uses the same side codes as Strings.sideLabel: 2 is buy and 3 is sell.
     */
    public int holder;
    public int amount;
    public String content;
}
