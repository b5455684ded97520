package unnamed;

/**
 * Orderable quantities of a product (최대매수/매도가능수량).
 */
public final class OrderVolume {
    /**
     * Both stay 0 until they are set.
     */
    public int maxBuyQty;
    public int maxSellQty;
}
