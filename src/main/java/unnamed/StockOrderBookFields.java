package unnamed;

/**
 * Fields of the order book block of the stock feed (feed type 1, by list). The block is ASCII;
 * each field is followed by one attribute byte, so a field starts one byte after the end of the
 * one before it (581 bytes in all). Numbers are right-aligned, padded with spaces or zeros, and
 * may carry a sign and a decimal point.
 */
public enum StockOrderBookFields {
    /**
     * Each field starts at the previous offset + length + 1. For example, offerho1 starts at 0 + 6
     * + 1 = 7, and 9-byte fields are 10 apart.
     */
    hotime(0, 6, false),
    offerho1(7, 9, true),
    offerho2(17, 9, true),
    offerho3(27, 9, true),
    offerho4(37, 9, true),
    offerho5(47, 9, true),
    offerho6(57, 9, true),
    offerho7(67, 9, true),
    offerho8(77, 9, true),
    offerho9(87, 9, true),
    offerho10(97, 9, true),
    bidho1(107, 9, true),
    bidho2(117, 9, true),
    bidho3(127, 9, true),
    bidho4(137, 9, true),
    bidho5(147, 9, true),
    bidho6(157, 9, true),
    bidho7(167, 9, true),
    bidho8(177, 9, true),
    bidho9(187, 9, true),
    bidho10(197, 9, true),
    offerrem1(207, 9, false),
    offerrem2(217, 9, false),
    offerrem3(227, 9, false),
    offerrem4(237, 9, false),
    offerrem5(247, 9, false),
    offerrem6(257, 9, false),
    offerrem7(267, 9, false),
    offerrem8(277, 9, false),
    offerrem9(287, 9, false),
    offerrem10(297, 9, false),
    bidrem1(307, 9, false),
    bidrem2(317, 9, false),
    bidrem3(327, 9, false),
    bidrem4(337, 9, false),
    bidrem5(347, 9, false),
    bidrem6(357, 9, false),
    bidrem7(367, 9, false),
    bidrem8(377, 9, false),
    bidrem9(387, 9, false),
    bidrem10(397, 9, false),
    /**
     * The 6-byte counts are 7 apart. offerno1 starts at 397 + 9 + 1 = 407.
     */
    offerno1(407, 6, false),
    offerno2(414, 6, false),
    offerno3(421, 6, false),
    offerno4(428, 6, false),
    offerno5(435, 6, false),
    offerno6(442, 6, false),
    offerno7(449, 6, false),
    offerno8(456, 6, false),
    offerno9(463, 6, false),
    offerno10(470, 6, false),
    bidno1(477, 6, false),
    bidno2(484, 6, false),
    bidno3(491, 6, false),
    bidno4(498, 6, false),
    bidno5(505, 6, false),
    bidno6(512, 6, false),
    bidno7(519, 6, false),
    bidno8(526, 6, false),
    bidno9(533, 6, false),
    bidno10(540, 6, false),
    /**
     * This layout matches the futures block up to this point. The futures block adds two 1-byte
     * fields after totbidcnt.
     */
    totofferrem(547, 9, false),
    totbidrem(557, 9, false),
    totoffercnt(567, 6, false),
    /**
     * totbidcnt ends at 574 + 6 = 580, and its attribute byte makes 581 bytes.
     */
    totbidcnt(574, 6, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    StockOrderBookFields(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    /** The field's text without padding. */
    public String read(byte[] data) {
        return FieldDecoder.readText(data, offset, length);
    }
}
