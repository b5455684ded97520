package unnamed;

import java.util.ArrayList;

/**
 * The order history reply: its rows and the totals that come before them.
 */
public final class OrderHistoryList extends ArrayList<TradingHistoryItem> {
    /**
     * The totals are set apart from the rows; adding rows does not update count.
     */
    public int count;
    public long totalFee;
    public long totalProfit;
    public long totalRealProfit;
}
