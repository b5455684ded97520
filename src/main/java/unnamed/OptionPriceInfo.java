package unnamed;

/**
 * Quote of one option at a strike: price and change, shown as "price(change)" in the call and put
 * columns of the option list.
 */
public final class OptionPriceInfo {
    public String price;
    public String change;

    /**
     * Both texts are stored exactly as given, null included.
     */
    public OptionPriceInfo(String price, String change) {
        this.price = price;
        this.change = change;
    }
}
