package unnamed;

/**
 * Fields of the order book block of the futures feed (feed type 2, by list). The block is ASCII;
 * each field is followed by one attribute byte, so a field starts one byte after the end of the
 * one before it (585 bytes in all). Numbers are right-aligned, padded with spaces or zeros, and
 * may carry a sign and a decimal point.
 */
public enum StockAllocOrderBookFields {
    /**
     * Each field starts at the previous offset + length + 1. For example, offerho1 starts at 0 + 6
     * + 1 = 7.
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
     * Counts are 6 bytes long, so from here on fields are 7 apart instead of 10.
     */
    offercnt1(407, 6, false),
    offercnt2(414, 6, false),
    offercnt3(421, 6, false),
    offercnt4(428, 6, false),
    offercnt5(435, 6, false),
    offercnt6(442, 6, false),
    offercnt7(449, 6, false),
    offercnt8(456, 6, false),
    offercnt9(463, 6, false),
    offercnt10(470, 6, false),
    bidcnt1(477, 6, false),
    bidcnt2(484, 6, false),
    bidcnt3(491, 6, false),
    bidcnt4(498, 6, false),
    bidcnt5(505, 6, false),
    bidcnt6(512, 6, false),
    bidcnt7(519, 6, false),
    bidcnt8(526, 6, false),
    bidcnt9(533, 6, false),
    bidcnt10(540, 6, false),
    /**
     * The totals follow the counts: bidcnt10 gives 540 + 6 + 1 = 547.
     */
    totalOfferRem(547, 9, false),
    totbidrem(557, 9, false),
    totoffercnt(567, 6, false),
    totbidcnt(574, 6, false),
    /**
     * The two 1-byte fields are 2 apart. alloc_gubun ends at 584, and its attribute byte makes 585
     * bytes.
     */
    danhochk(581, 1, false),
    alloc_gubun(583, 1, false);

    /**
     * read takes the text as it is and does not use signed.
     */
    public final int offset;
    public final int length;
    public final boolean signed;

    StockAllocOrderBookFields(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    /** The field's text without padding. */
    public String read(byte[] data) {
        return FieldDecoder.readText(data, offset, length);
    }
}
