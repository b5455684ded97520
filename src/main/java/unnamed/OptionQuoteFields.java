package unnamed;

/**
 * Fields of the quote block of the option feeds (feed types 3 and 4). The block is ASCII; each
 * field is followed by one attribute byte, so a field starts one byte after the end of the one
 * before it (88 bytes in all). Numbers are right-aligned, padded with spaces or zeros, and may
 * carry a sign and a decimal point.
 */
public enum OptionQuoteFields {
    /**
     * Offsets must stay in step: each one is the previous offset plus its length plus one. For
     * example, change at 9 + 9 + 1 gives drate at 19, and volume at 75 + 12 + 1 gives 88.
     */
    chetime(0, 6, false),
    sign(7, 1, false),
    change(9, 9, true),
    drate(19, 6, true),
    price(26, 9, false),
    open(36, 9, false),
    high(46, 9, false),
    low(56, 9, false),
    cgubun(66, 1, false),
    cvolume(68, 6, false),
    volume(75, 12, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    OptionQuoteFields(int offset, int length, boolean signed) {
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
        // signed tells FieldDecoder whether to read a sign; here only change and drate are signed.
        return FieldDecoder.readNumber(this, data, offset, length, precision, signed);
    }
}
