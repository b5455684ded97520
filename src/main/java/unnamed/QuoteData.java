package unnamed;

/**
 * The current quote of a product as the feed sends it; price is the text shown as the current
 * price, upperLimit and lowerLimit bound the order ladder.
 */
public final class QuoteData {
    /**
     * Every field starts as an empty string rather than null, so a field the feed never fills
     * reads as empty text.
     */
    public String price = "";
    public String open = "";
    public String high = "";
    public String low = "";
    public String prevClose = "";
    public String sign = "";
    public String change = "";
    public String changeRate = "";
    public String tradeVolume = "";
    public String tradeType = "";
    public String date = "";
    public String time = "";
    public String upperLimit = "";
    public String lowerLimit = "";
}
