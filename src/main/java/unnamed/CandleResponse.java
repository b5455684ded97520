package unnamed;

import java.util.ArrayList;

/**
 * Candles of one chart query, matched to the query by requestId.
 */
public final class CandleResponse extends ArrayList<CandleNode> {
    /**
     * The list itself holds the candles; these fields describe the query.
     */
    public long requestId;
    public SessionContext session;
    public int periodType;
    public int periodCount;
    public String queryDate;
    public String queryTime;
}
