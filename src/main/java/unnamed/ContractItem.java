package unnamed;

/**
 * One trade tick of the current product (체결), as the feed keeps it in FeedHandler.trades.
 */
public final class ContractItem {
    /**
     * Feed texts, shown as they are with no reformatting.
     */
    public String time;
    public String price;
    public String count;
}
