package unnamed;

/**
 * Fields of the quote block with price limits (feed type 2 and the default). The block is ASCII;
 * each field is followed by one attribute byte, so a field starts one byte after the end of the
 * one before it (138 bytes in all). Numbers are right-aligned, padded with spaces or zeros, and
 * may carry a sign and a decimal point.
 */
public enum PriceLimitQuoteFields {
    /**
     * Each offset is the previous offset plus its length plus one. For example, hname at 0 + 20 +
     * 1 gives price at 21, and lastmonth at 136 + 1 + 1 gives 138.
     */
    hname(0, 20, false),
    price(21, 9, true),
    sign(31, 1, false),
    change(33, 9, true),
    jnilclose(43, 9, true),
    diff(53, 6, true),
    volume(60, 12, false),
    value(73, 12, false),
    open(86, 9, true),
    high(96, 9, true),
    low(106, 9, true),
    uplmtprice(116, 9, true),
    dnlmtprice(126, 9, true),
    lastmonth(136, 1, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    PriceLimitQuoteFields(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    /** The field's text without padding. */
    public String read(byte[] data) {
        return FieldDecoder.readText(data, offset, length);
    }

    /** The field as a number with precision decimals. */
    public String readDecimal(byte[] data, int precision) {
        // Unlike in OptionQuoteFields, the price fields here are signed.
        return FieldDecoder.readNumber(this, data, offset, length, precision, signed);
    }
}
