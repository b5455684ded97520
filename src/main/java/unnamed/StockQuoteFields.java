package unnamed;

/**
 * Fields of the quote block of the stock feed (feed type 1). The block is ASCII; each field is
 * followed by one attribute byte, so a field starts one byte after the end of the one before it
 * (100 bytes in all). Numbers are right-aligned, padded with spaces or zeros, and may carry a sign
 * and a decimal point.
 */
public enum StockQuoteFields {
    kordate(0, 8, false),
    kortm(9, 6, false),
    /**
     * The sign is its own 1-byte field, so ydiffpr starts at 16 + 1 + 1 = 18.
     */
    ydiffSign(16, 1, false),
    ydiffpr(18, 9, true),
    chgrate(28, 6, true),
    curpr(35, 9, false),
    open(45, 9, false),
    high(55, 9, false),
    low(65, 9, false),
    cgubun(75, 1, false),
    trdq(77, 9, false),
    /**
     * totq is 12 bytes long. It ends at 87 + 12 = 99, and its attribute byte makes 100 bytes.
     */
    totq(87, 12, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    StockQuoteFields(int offset, int length, boolean signed) {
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
        return FieldDecoder.readNumber(this, data, offset, length, precision, signed);
    }
}
