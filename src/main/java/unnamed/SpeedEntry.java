package unnamed;

import java.util.ArrayList;

public final class SpeedEntry {
    public ArrayList orders;
    public int bidCount;
    public int askCount;

    public SpeedEntry() {
    }

    /**
     * Counts the active items and sums their quantity.
     * Aggregated items only count while their timestamp is less than 8 seconds old.
     */
    public final void updateTotals() {
        // Totals restart from zero on every call, so repeated calls never accumulate.
        bidCount = 0;
        askCount = 0;
        long now = System.currentTimeMillis();
        ArrayList list = orders;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            OrderItem item = (OrderItem) list.get(index);
            // An item flagged both ways follows the 8-second rule only. Items with neither flag
            // are skipped.
            if (item.aggregated) {
                if (now - item.timestamp < 8000L) {
                    bidCount++;
                    askCount += item.quantity;
                }
            } else if (item.nonAggregated) {
                bidCount++;
                askCount += item.quantity;
            }
        }
    }
}
