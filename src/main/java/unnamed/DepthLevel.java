package unnamed;

/**
 * One price level of the order book as the feed sends it: price, remaining quantity and order
 * count, as texts.
 */
public final class DepthLevel {
    /**
     * Empty strings until filled, so a new level never holds null.
     */
    public String price = "";
    public String quantity = "";
    public String count = "";
}
