package unnamed;

/**
 * Fields of the quote block of the other feeds; QuoteParser also reads change, price, open, high
 * and low at their fixed offsets 9, 23, 30, 37 and 44. The block is ASCII; each field is followed
 * by one attribute byte, so a field starts one byte after the end of the one before it (73 bytes
 * in all). Numbers are right-aligned, padded with spaces or zeros, and may carry a sign and a
 * decimal point.
 */
public enum DefaultQuoteFields {
    chetime(0, 6, false),
    sign(7, 1, false),
    /**
     * QuoteParser reads change, price, open, high and low at fixed offsets, so moving them here
     * does not move those reads.
     */
    change(9, 6, true),
    drate(16, 6, true),
    price(23, 6, true),
    open(30, 6, true),
    high(37, 6, true),
    low(44, 6, true),
    cgubun(51, 1, false),
    cvolume(53, 6, false),
    /**
     * 60 + 12 = 72; the attribute byte makes the 73 bytes.
     */
    volume(60, 12, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    DefaultQuoteFields(int offset, int length, boolean signed) {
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
        // Unlike read, this passes signed along with the precision.
        return FieldDecoder.readNumber(this, data, offset, length, precision, signed);
    }
}
