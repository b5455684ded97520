package unnamed;

/**
 * One chart candle: epoch seconds and prices of the period.
 */
public final class CandleNode {
    public long time;
    /**
     * Prices are kept as the received strings and must be parsed before any arithmetic.
     */
    public String open;
    public String close;
    public String high;
    public String low;
    public long volume;
}
