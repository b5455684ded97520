package unnamed;

import java.util.ArrayList;

/**
 * 호가 잔량: offers (매도) and bids (매수) hold depth levels each, best price first; QuoteParser
 * fills them in place and SpeedState marks their rows.
 */
public final class OrderBook {
    public int depth;
    public final ArrayList<DepthLevel> offers = new ArrayList<>();
    public final ArrayList<DepthLevel> bids = new ArrayList<>();
    public String totalOfferQty;
    public String totalBidQty;
    public String totalOfferCount;
    public String totalBidCount;

    public OrderBook(int depth) {
        setDepth(depth);
    }

    /** Sets the number of levels per side and refills both sides with empty levels. */
    public final void setDepth(int depth) {
        // Replaces every level object, so any references to the old DepthLevels go stale. A depth
        // of 0 or less leaves both sides empty.
        this.depth = depth;
        offers.clear();
        bids.clear();
        for (int i = 0; i < depth; i++) {
            offers.add(new DepthLevel());
            bids.add(new DepthLevel());
        }
    }
}
