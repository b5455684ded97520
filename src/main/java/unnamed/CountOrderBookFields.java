package unnamed;

/**
 * Fields of the order book block of the stock feed (feed type 1, by count). The block is ASCII;
 * each field is followed by one attribute byte, so a field starts one byte after the end of the
 * one before it (574 bytes in all). Numbers are right-aligned, padded with spaces or zeros, and
 * may carry a sign and a decimal point.
 */
public enum CountOrderBookFields {
    /**
     * Prices are 9 bytes plus an attribute byte, so each level is 10 further on: 0, 10, ... 90.
     */
    offerho1(0, 9, true),
    offerho2(10, 9, true),
    offerho3(20, 9, true),
    offerho4(30, 9, true),
    offerho5(40, 9, true),
    offerho6(50, 9, true),
    offerho7(60, 9, true),
    offerho8(70, 9, true),
    offerho9(80, 9, true),
    offerho10(90, 9, true),
    bidho1(100, 9, true),
    bidho2(110, 9, true),
    bidho3(120, 9, true),
    bidho4(130, 9, true),
    bidho5(140, 9, true),
    bidho6(150, 9, true),
    bidho7(160, 9, true),
    bidho8(170, 9, true),
    bidho9(180, 9, true),
    bidho10(190, 9, true),
    /**
     * Remaining quantities and counts carry no sign.
     */
    offerrem1(200, 9, false),
    offerrem2(210, 9, false),
    offerrem3(220, 9, false),
    offerrem4(230, 9, false),
    offerrem5(240, 9, false),
    offerrem6(250, 9, false),
    offerrem7(260, 9, false),
    offerrem8(270, 9, false),
    offerrem9(280, 9, false),
    offerrem10(290, 9, false),
    bidrem1(300, 9, false),
    bidrem2(310, 9, false),
    bidrem3(320, 9, false),
    bidrem4(330, 9, false),
    bidrem5(340, 9, false),
    bidrem6(350, 9, false),
    bidrem7(360, 9, false),
    bidrem8(370, 9, false),
    bidrem9(380, 9, false),
    bidrem10(390, 9, false),
    /**
     * Counts are 6 bytes, so the stride drops to 7: 400, 407, ... 463, then bidcnt1 at 470.
     */
    offercnt1(400, 6, false),
    offercnt2(407, 6, false),
    offercnt3(414, 6, false),
    offercnt4(421, 6, false),
    offercnt5(428, 6, false),
    offercnt6(435, 6, false),
    offercnt7(442, 6, false),
    offercnt8(449, 6, false),
    offercnt9(456, 6, false),
    offercnt10(463, 6, false),
    bidcnt1(470, 6, false),
    bidcnt2(477, 6, false),
    bidcnt3(484, 6, false),
    bidcnt4(491, 6, false),
    bidcnt5(498, 6, false),
    bidcnt6(505, 6, false),
    bidcnt7(512, 6, false),
    bidcnt8(519, 6, false),
    bidcnt9(526, 6, false),
    bidcnt10(533, 6, false),
    /**
     * Totals follow bidcnt10: 533 + 6 + 1 = 540.
     */
    offer(540, 9, false),
    bid(550, 9, false),
    offercnt(560, 6, false),
    /**
     * Ends at 567 + 6 = 573; its attribute byte makes the 574 bytes.
     */
    bidcnt(567, 6, false);

    public final int offset;
    public final int length;
    public final boolean signed;

    CountOrderBookFields(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    /** The field's text without padding. */
    public String read(byte[] data) {
        // signed is not passed, so the text comes back as is, minus padding.
        return FieldDecoder.readText(data, offset, length);
    }
}
