package unnamed;

/**
 * Fields of the trade block with limits of the foreign futures feed (feed type 1). The block is
 * ASCII; each field is followed by one attribute byte, so a field starts one byte after the end of
 * the one before it (134 bytes in all). Numbers are right-aligned, padded with spaces or zeros,
 * and may carry a sign and a decimal point.
 */
public enum TrdQuoteFields {
    /**
     * Each offset is the previous offset plus its length plus one attribute byte: TrdP gives 0 +
     * 12 + 1 = 13 for YdiffSign. Changing one length shifts every later field.
     */
    TrdP(0, 12, true),
    YdiffSign(13, 1, false),
    YdiffP(15, 12, true),
    CloseP(28, 12, true),
    Diff(41, 6, true),
    TotQty(48, 12, false),
    TotAmt(61, 15, false),
    OpenP(77, 12, true),
    HighP(90, 12, true),
    LowP(103, 12, true),
    Cgubun(116, 1, false),
    RcvTm(118, 6, false),
    /**
     * MtrtDt covers bytes 125 to 132; its attribute byte at 133 is the last of the 134.
     */
    MtrtDt(125, 8, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    TrdQuoteFields(int offset, int length, boolean signed) {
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
