package unnamed;

/**
 * Attributes the server sets per product (ENV_CRYPTO_CURRENCY_PRODUCT_ATTRIBUTES).
 */
public final class ProductAttribute {
    /**
     * A FieldValue, so it may be whole or decimal.
     */
    public FieldValue tickValue;
}
