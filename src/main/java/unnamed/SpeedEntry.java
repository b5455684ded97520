package unnamed;

import java.util.ArrayList;

public final class SpeedEntry {
    public ItemList items;
    public int count;
    public int weightTotal;

    public SpeedEntry() {
    }

    /**
     * Counts the active items and sums their price.
     * Aggregated items only count while their timestamp is less than 8 seconds old.
     */
    public final void recount() {
        // Totals restart from zero on every call, so repeated calls never accumulate.
        count = 0;
        weightTotal = 0;
        long now = System.currentTimeMillis();
        ArrayList list = items;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            SpeedItem item = (SpeedItem) list.get(index);
            // An item flagged both ways follows the 8-second rule only. Items with neither flag
            // are skipped.
            if (item.aggregated) {
                if (now - item.timestamp < 8000L) {
                    count++;
                    weightTotal += item.price;
                }
            } else if (item.nonAggregated) {
                count++;
                weightTotal += item.price;
            }
        }
    }
}
