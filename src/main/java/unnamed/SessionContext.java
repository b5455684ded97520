package unnamed;

/**
 * A product together with the market it is traded on (2 the home market, 3 CME, 4 EUREX): what
 * orders and quote requests are made for.
 */
public final class SessionContext {
    public final BasePacket product;
    public final int market;
    /** The same product and market under PacketBuilder's names. */
    public final BasePacket tradingPlatform;
    public final int position;

    public SessionContext(BasePacket product, int market) {
        this.product = product;
        this.market = market;
        // These are aliases, not copies: tradingPlatform is product and position is market.
        this.tradingPlatform = product;
        this.position = market;
    }

    /** Short label of the product, shown after the screen title. */
    public final String label() {
        return product != null ? product.displayName : "";
    }

    public final String getTitle() {
        return product != null ? product.displayName : "";
    }

    public final String getSubtitle() {
        return product != null ? product.code : "";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionContext)) {
            return false;
        }
        SessionContext that = (SessionContext) other;
        // Products compare by identity, not by content, so two equal-looking product objects make
        // different keys.
        return this.product == that.product && this.market == that.market;
    }

    @Override
    public final int hashCode() {
        // identityHashCode(null) is 0, so a context without a product hashes to its market alone;
        // for example, market 3 gives 3.
        return System.identityHashCode(product) * 31 + market;
    }
}
