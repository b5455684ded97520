/*
 * Decodes inbound market-data messages into the quote and order-book state inherited from
 * FeedHandler, using a wire layout chosen by the final feedType set at construction. Feed type 0
 * sends 2-byte-character text fields after a leading int gate, and these are read through
 * readQuoteFields and parseLabelRows. Every other feed type sends one length-prefixed byte block
 * from readBlock, whose fields are pulled out through per-layout field enums and FieldDecoder. The
 * order-book methods overwrite the DepthLevel objects already held in book.offers and book.bids.
 * parseQuote calls notifyQuoteChanged only after it has assigned every quote field.
 * parseQuoteWithLimits also fills quote.upperLimit and quote.lowerLimit, either by rounding a
 * percentage band or by scaling the limits the feed carries.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Quote/Orderbook parser: reads quote and depth messages according to the feed type.
 */
public final class QuoteParser extends FeedHandler {
    /**
     * Selects the wire layout every parse method decodes. A value of 0 is the text-field format, 1
     * to 4 each pick specific field enums, and any other value falls to each switch's default
     * branch. Because the field is final, the layout stays fixed for the parser's lifetime.
     */
    public final int feedType;

    /**
     * Builds a parser for the text-field layout (feed type 0) and calls book.setDepth(20).
     * parseOrderBookByCount and parseLabelRows loop over book.depth levels.
     */
    public QuoteParser(SessionContext session) {
        super(session);
        feedType = 0;
        book.setDepth(20);
    }

    private final void noop() {}

    /**
     * Reads a block stored as a 4-byte length followed by that many bytes, and returns those bytes
     * to the fixed-offset field readers. The length is checked before readBytes runs, so a
     * negative or oversized prefix fails at once with BufferUnderflowException.
     */
    private static byte[] readBlock(InboundMessage msg) {
        // getInt advances past the prefix first, so remaining() in the check counts only the bytes
        // after it. A prefix of 60 with 50 bytes left is therefore rejected, and the prefix stays
        // consumed.
        int len = msg.buffer.getInt();
        if (len < 0 || len > msg.buffer.remaining())
            throw new BufferUnderflowException();
        return msg.readBytes(len);
    }

    /**
     * Reads a character count and copies count * 2 bytes into dst. It returns the count rather
     * than the byte total, so callers can pass it straight to FieldDecoder.decode. The bound
     * dst.length / 2 keeps the copy inside dst: with the 1024-byte buffers used here, 512
     * characters fit and 513 throws IndexOutOfBoundsException. Bytes past count * 2 keep whatever
     * an earlier call left there.
     */
    private static int readChars(ByteBuffer buf, byte[] dst) {
        int len = buf.getInt();
        if (len < 0 || len > dst.length / 2)
            throw new IndexOutOfBoundsException("length = " + len);
        // The bulk get throws BufferUnderflowException when fewer than len * 2 bytes remain. In
        // that case no bytes are transferred and the position does not move.
        buf.get(dst, 0, len * 2);
        return len;
    }

    /**
     * Every branch of the switch is empty, so this override does no work for any feed type.
     */
    @Override
    public void prepare() {
        switch (feedType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    /**
     * Refreshes both sides of the book from one message, walking every entry in book.offers and
     * book.bids by list size rather than by book.depth. Field constants are looked up by name,
     * such as offerho3 for the third offer price. Each layout enum must therefore define a
     * constant for every index up to the list size. Otherwise valueOf throws
     * IllegalArgumentException partway through, after earlier levels have already been
     * overwritten.
     */
    @Override
    public final void parseOrderBookByList(InboundMessage msg) {
        byte[] bdata;
        switch (this.feedType) {
        case 0:
            // The leading int only gates parsing. A zero or negative value consumes four bytes and
            // leaves the book unchanged. A positive value hands the rest to parseLabelRows, which
            // reads book.depth levels whatever the value was.
            if (msg.buffer.getInt() > 0)
                parseLabelRows(msg);
            break;
        case 1:
            // Every block layout starts by reading the whole length-prefixed block. All later
            // field reads index into this byte array, not into the message buffer.
            bdata = readBlock(msg);
            // Offers are decoded before bids. The DepthLevel objects already in the list are
            // mutated in place, so any code holding those references sees the new values.
            for (int i = 1; i <= book.offers.size(); i++) {
                DepthLevel bap = book.offers.get(i-1);
                StockOrderBookFields ho = StockOrderBookFields.valueOf("offerho" + i);
                // Prices go through FieldDecoder.readNumber with the field's own offset, length
                // and signed flag plus the session precision. Quantity and count use the field's
                // plain read.
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = StockOrderBookFields.valueOf("offerrem" + i).read(bdata);
                bap.count = StockOrderBookFields.valueOf("offerno" + i).read(bdata);
            }
            for (int i = 1; i <= book.bids.size(); i++) {
                DepthLevel bap = book.bids.get(i-1);
                StockOrderBookFields ho = StockOrderBookFields.valueOf("bidho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = StockOrderBookFields.valueOf("bidrem" + i).read(bdata);
                bap.count = StockOrderBookFields.valueOf("bidno" + i).read(bdata);
            }
            // The time field is read, but its value is discarded, so the book keeps no timestamp
            // from this layout.
            StockOrderBookFields.hotime.read(bdata);
            // The totals come from fixed fields in the same block, independent of how many levels
            // were decoded above.
            book.totalOfferQty = StockOrderBookFields.totofferrem.read(bdata);
            book.totalBidQty = StockOrderBookFields.totbidrem.read(bdata);
            book.totalOfferCount = StockOrderBookFields.totoffercnt.read(bdata);
            book.totalBidCount = StockOrderBookFields.totbidcnt.read(bdata);
            break;
        case 2:
            bdata = readBlock(msg);
            for (int i = 1; i <= book.offers.size(); i++) {
                DepthLevel bap = book.offers.get(i-1);
                StockAllocOrderBookFields ho = StockAllocOrderBookFields.valueOf("offerho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = StockAllocOrderBookFields.valueOf("offerrem" + i).read(bdata);
                // This layout names its count fields offercnt and bidcnt, whereas feed type 1 uses
                // offerno and bidno.
                bap.count = StockAllocOrderBookFields.valueOf("offercnt" + i).read(bdata);
            }
            for (int i = 1; i <= book.bids.size(); i++) {
                DepthLevel bap = book.bids.get(i-1);
                StockAllocOrderBookFields ho = StockAllocOrderBookFields.valueOf("bidho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = StockAllocOrderBookFields.valueOf("bidrem" + i).read(bdata);
                bap.count = StockAllocOrderBookFields.valueOf("bidcnt" + i).read(bdata);
            }
            StockAllocOrderBookFields.hotime.read(bdata);
            book.totalOfferQty = StockAllocOrderBookFields.totalOfferRem.read(bdata);
            book.totalBidQty = StockAllocOrderBookFields.totbidrem.read(bdata);
            book.totalOfferCount = StockAllocOrderBookFields.totoffercnt.read(bdata);
            book.totalBidCount = StockAllocOrderBookFields.totbidcnt.read(bdata);
            // Both trailing fields are read and their values discarded, both here and in the
            // default branch.
            StockAllocOrderBookFields.danhochk.read(bdata);
            StockAllocOrderBookFields.alloc_gubun.read(bdata);

            break;
        // Feed types 3 and 4 decode identically through ExchangeOrderBookFields. Unlike type 2 and
        // the default, they read nothing after the four totals.
        case 3:
            bdata = readBlock(msg);
            for (int i = 1; i <= book.offers.size(); i++) {
                DepthLevel bap = book.offers.get(i-1);
                ExchangeOrderBookFields ho = ExchangeOrderBookFields.valueOf("offerho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = ExchangeOrderBookFields.valueOf("offerrem" + i).read(bdata);
                bap.count = ExchangeOrderBookFields.valueOf("offercnt" + i).read(bdata);
            }
            for (int i = 1; i <= book.bids.size(); i++) {
                DepthLevel bap = book.bids.get(i-1);
                ExchangeOrderBookFields ho = ExchangeOrderBookFields.valueOf("bidho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = ExchangeOrderBookFields.valueOf("bidrem" + i).read(bdata);
                bap.count = ExchangeOrderBookFields.valueOf("bidcnt" + i).read(bdata);
            }
            ExchangeOrderBookFields.hotime.read(bdata);
            book.totalOfferQty = ExchangeOrderBookFields.totalOfferRem.read(bdata);
            book.totalBidQty = ExchangeOrderBookFields.totbidrem.read(bdata);
            book.totalOfferCount = ExchangeOrderBookFields.totoffercnt.read(bdata);
            book.totalBidCount = ExchangeOrderBookFields.totbidcnt.read(bdata);

            break;
        case 4:
            bdata = readBlock(msg);
            for (int i = 1; i <= book.offers.size(); i++) {
                DepthLevel bap = book.offers.get(i-1);
                ExchangeOrderBookFields ho = ExchangeOrderBookFields.valueOf("offerho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = ExchangeOrderBookFields.valueOf("offerrem" + i).read(bdata);
                bap.count = ExchangeOrderBookFields.valueOf("offercnt" + i).read(bdata);
            }
            for (int i = 1; i <= book.bids.size(); i++) {
                DepthLevel bap = book.bids.get(i-1);
                ExchangeOrderBookFields ho = ExchangeOrderBookFields.valueOf("bidho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = ExchangeOrderBookFields.valueOf("bidrem" + i).read(bdata);
                bap.count = ExchangeOrderBookFields.valueOf("bidcnt" + i).read(bdata);
            }
            ExchangeOrderBookFields.hotime.read(bdata);
            book.totalOfferQty = ExchangeOrderBookFields.totalOfferRem.read(bdata);
            book.totalBidQty = ExchangeOrderBookFields.totbidrem.read(bdata);
            book.totalOfferCount = ExchangeOrderBookFields.totoffercnt.read(bdata);
            book.totalBidCount = ExchangeOrderBookFields.totbidcnt.read(bdata);

            break;
        // Any feed type outside 0 to 4 uses DefaultAllocOrderBookFields, with the same sequence of
        // field names as feed type 2, including the two trailing reads.
        default:
            bdata = readBlock(msg);
            for (int i = 1; i <= book.offers.size(); i++) {
                DepthLevel bap = book.offers.get(i-1);
                DefaultAllocOrderBookFields ho = DefaultAllocOrderBookFields.valueOf("offerho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = DefaultAllocOrderBookFields.valueOf("offerrem" + i).read(bdata);
                bap.count = DefaultAllocOrderBookFields.valueOf("offercnt" + i).read(bdata);
            }
            for(int i = 1; i <= book.bids.size(); i++) {
                DepthLevel bap = book.bids.get(i-1);
                DefaultAllocOrderBookFields ho = DefaultAllocOrderBookFields.valueOf("bidho" + i);
                bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                bap.quantity = DefaultAllocOrderBookFields.valueOf("bidrem" + i).read(bdata);
                bap.count = DefaultAllocOrderBookFields.valueOf("bidcnt" + i).read(bdata);
            }
            DefaultAllocOrderBookFields.hotime.read(bdata);
            book.totalOfferQty = DefaultAllocOrderBookFields.totalOfferRem.read(bdata);
            book.totalBidQty = DefaultAllocOrderBookFields.totbidrem.read(bdata);
            book.totalOfferCount = DefaultAllocOrderBookFields.totoffercnt.read(bdata);
            book.totalBidCount = DefaultAllocOrderBookFields.totbidcnt.read(bdata);
            DefaultAllocOrderBookFields.danhochk.read(bdata);
            DefaultAllocOrderBookFields.alloc_gubun.read(bdata);

            break;
        }
    }

    /**
     * Performs the same book refresh as parseOrderBookByList, but bounded by book.depth instead of
     * the list sizes. book.offers and book.bids must each hold at least book.depth entries, or get
     * throws IndexOutOfBoundsException. When book.depth is 20, levels 1 to 20 are read, so
     * constants up to offerho20 and bidho20 must exist in each enum used.
     */
    @Override
    public final void parseOrderBookByCount(InboundMessage msg) {
        byte[] bdata;
        switch (this.feedType) {
            case 0:
                // This is the same gate as the list variant: only a positive leading int leads to
                // parseLabelRows.
                if (msg.buffer.getInt() > 0)
                    parseLabelRows(msg);
                break;
            case 1:
                bdata = readBlock(msg);
                for (int i = 1; i <= book.depth; i++) {
                    // The list index is i - 1 because the field names count levels from 1. Level 1
                    // reads offerho1 into offers.get(0).
                    DepthLevel bap = book.offers.get(i - 1);
                    CountOrderBookFields ho = CountOrderBookFields.valueOf("offerho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = CountOrderBookFields.valueOf("offerrem" + i).read(bdata);
                    bap.count = CountOrderBookFields.valueOf("offercnt" + i).read(bdata);
                }
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.bids.get(i - 1);
                    CountOrderBookFields ho = CountOrderBookFields.valueOf("bidho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = CountOrderBookFields.valueOf("bidrem" + i).read(bdata);
                    bap.count = CountOrderBookFields.valueOf("bidcnt" + i).read(bdata);
                }
                // In this layout the four totals come from the offer, bid, offercnt and bidcnt
                // fields, and no time field is read.
                book.totalOfferQty = CountOrderBookFields.offer.read(bdata);
                book.totalBidQty = CountOrderBookFields.bid.read(bdata);
                book.totalOfferCount = CountOrderBookFields.offercnt.read(bdata);
                book.totalBidCount = CountOrderBookFields.bidcnt.read(bdata);
                break;
            case 2:
                bdata = readBlock(msg);
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.offers.get(i - 1);
                    VolumeOrderBookFields ho = VolumeOrderBookFields.valueOf("offerho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = VolumeOrderBookFields.valueOf("offerrem" + i).read(bdata);
                    // Per-level counts come from dcnt fields on the offer side and scnt fields on
                    // the bid side. The totals come from dvol, svol, toffernum and tbidnum. The
                    // same naming holds for feed types 3, 4 and the default.
                    bap.count = VolumeOrderBookFields.valueOf("dcnt" + i).read(bdata);
                }
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.bids.get(i - 1);
                    VolumeOrderBookFields ho = VolumeOrderBookFields.valueOf("bidho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = VolumeOrderBookFields.valueOf("bidrem" + i).read(bdata);
                    bap.count = VolumeOrderBookFields.valueOf("scnt" + i).read(bdata);
                }
                book.totalOfferQty = VolumeOrderBookFields.dvol.read(bdata);
                book.totalBidQty = VolumeOrderBookFields.svol.read(bdata);
                book.totalOfferCount = VolumeOrderBookFields.toffernum.read(bdata);
                book.totalBidCount = VolumeOrderBookFields.tbidnum.read(bdata);
                break;
            // Feed types 3 and 4 share ExchangeVolumeOrderBookFields and decode identically.
            case 3:
                bdata = readBlock(msg);
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.offers.get(i - 1);
                    ExchangeVolumeOrderBookFields ho = ExchangeVolumeOrderBookFields.valueOf("offerho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = ExchangeVolumeOrderBookFields.valueOf("offerrem" + i).read(bdata);
                    bap.count = ExchangeVolumeOrderBookFields.valueOf("dcnt" + i).read(bdata);
                }
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.bids.get(i - 1);
                    ExchangeVolumeOrderBookFields ho = ExchangeVolumeOrderBookFields.valueOf("bidho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = ExchangeVolumeOrderBookFields.valueOf("bidrem" + i).read(bdata);
                    bap.count = ExchangeVolumeOrderBookFields.valueOf("scnt" + i).read(bdata);
                }
                book.totalOfferQty = ExchangeVolumeOrderBookFields.dvol.read(bdata);
                book.totalBidQty = ExchangeVolumeOrderBookFields.svol.read(bdata);
                book.totalOfferCount = ExchangeVolumeOrderBookFields.toffernum.read(bdata);
                book.totalBidCount = ExchangeVolumeOrderBookFields.tbidnum.read(bdata);
                break;
            case 4:
                bdata = readBlock(msg);
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.offers.get(i - 1);
                    ExchangeVolumeOrderBookFields ho = ExchangeVolumeOrderBookFields.valueOf("offerho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = ExchangeVolumeOrderBookFields.valueOf("offerrem" + i).read(bdata);
                    bap.count = ExchangeVolumeOrderBookFields.valueOf("dcnt" + i).read(bdata);
                }
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.bids.get(i - 1);
                    ExchangeVolumeOrderBookFields ho = ExchangeVolumeOrderBookFields.valueOf("bidho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = ExchangeVolumeOrderBookFields.valueOf("bidrem" + i).read(bdata);
                    bap.count = ExchangeVolumeOrderBookFields.valueOf("scnt" + i).read(bdata);
                }
                book.totalOfferQty = ExchangeVolumeOrderBookFields.dvol.read(bdata);
                book.totalBidQty = ExchangeVolumeOrderBookFields.svol.read(bdata);
                book.totalOfferCount = ExchangeVolumeOrderBookFields.toffernum.read(bdata);
                book.totalBidCount = ExchangeVolumeOrderBookFields.tbidnum.read(bdata);
                break;
            // Unknown feed types reuse the feed type 2 layout through VolumeOrderBookFields.
            default:
                bdata = readBlock(msg);
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.offers.get(i - 1);
                    VolumeOrderBookFields ho = VolumeOrderBookFields.valueOf("offerho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = VolumeOrderBookFields.valueOf("offerrem" + i).read(bdata);
                    bap.count = VolumeOrderBookFields.valueOf("dcnt" + i).read(bdata);
                }
                for (int i = 1; i <= book.depth; i++) {
                    DepthLevel bap = book.bids.get(i - 1);
                    VolumeOrderBookFields ho = VolumeOrderBookFields.valueOf("bidho" + i);
                    bap.price = FieldDecoder.readNumber(ho, bdata, ho.offset, ho.length, precision, ho.signed);
                    bap.quantity = VolumeOrderBookFields.valueOf("bidrem" + i).read(bdata);
                    bap.count = VolumeOrderBookFields.valueOf("scnt" + i).read(bdata);
                }
                book.totalOfferQty = VolumeOrderBookFields.dvol.read(bdata);
                book.totalBidQty = VolumeOrderBookFields.svol.read(bdata);
                book.totalOfferCount = VolumeOrderBookFields.toffernum.read(bdata);
                book.totalBidCount = VolumeOrderBookFields.tbidnum.read(bdata);
                break;
        }
    }

    /**
     * Updates the shared quote from one message and calls notifyQuoteChanged only after every
     * field for the layout is assigned, so whatever that call triggers sees this message's full
     * set of values. Feed type 0 notifies only when readQuoteFields returns true. The block
     * layouts notify unless a read throws first, in which case some fields may already have been
     * replaced.
     */
    @Override
    public final void parseQuote(InboundMessage msg) {
        byte[] bdata;
        switch (this.feedType) {
            case 0:
                // A zero or negative leading int skips the update and the notification entirely.
                if (msg.buffer.getInt() > 0)
                {
                    // The list is pre-filled with 14 empty strings because readQuoteFields writes
                    // by position with set, which needs each slot to exist.
                    ArrayList<String> strarr = new ArrayList<String>(Collections.nCopies(14, ""));
                    // On false the quote is left untouched, even though some slots may already
                    // hold decoded values.
                    if (readQuoteFields(strarr, msg)) {
                        // Slots follow QuoteFieldIndex order: 0 price, 1 high, 2 low, 6 change, 7
                        // change rate, 8 open and previous close, 9 volume, 10 sign, 11 date, 12
                        // time, 13 trade type. Slots 3 to 5 are decoded but not used here.
                        quote.price = strarr.get(0);
                        quote.open = strarr.get(8);
                        quote.high = strarr.get(1);
                        quote.low = strarr.get(2);
                        quote.sign = strarr.get(10);
                        quote.change = strarr.get(6);
                        quote.changeRate = strarr.get(7);
                        quote.tradeVolume = strarr.get(9);
                        quote.prevClose = strarr.get(8);
                        quote.date = strarr.get(11);
                        quote.time = strarr.get(12);
                        quote.tradeType = strarr.get(13);

                        notifyQuoteChanged();
                    }
                }
                break;
            case 1:
                bdata = readBlock(msg);
                quote.date = StockQuoteFields.kordate.read(bdata);
                quote.time = StockQuoteFields.kortm.read(bdata);
                quote.sign = StockQuoteFields.ydiffSign.read(bdata);
                quote.tradeType = StockQuoteFields.cgubun.read(bdata);
                // Change and price fields are scaled with the session precision, but the change
                // rate always uses 2 decimals. This matches the fixed 2 that readQuoteFields
                // applies to its rate field.
                quote.change = StockQuoteFields.ydiffpr.readDecimal(bdata, precision);
                quote.changeRate = StockQuoteFields.chgrate.readDecimal(bdata, 2);
                quote.price = StockQuoteFields.curpr.readDecimal(bdata, precision);
                quote.open = StockQuoteFields.open.readDecimal(bdata, precision);
                quote.high = StockQuoteFields.high.readDecimal(bdata, precision);
                quote.low = StockQuoteFields.low.readDecimal(bdata, precision);
                quote.tradeVolume = StockQuoteFields.trdq.read(bdata);
                // The totq field is read and its value discarded; tradeVolume comes from trdq
                // instead.
                StockQuoteFields.totq.read(bdata);
                notifyQuoteChanged();
                break;
            case 2:
                bdata = readBlock(msg);
                quote.time = FuturesQuoteFields.chetime.read(bdata);
                quote.sign = FuturesQuoteFields.sign.read(bdata);
                // This layout passes offsets and lengths to readNumber as literals rather than
                // taking them from the field constants. It reads 9-byte signed numbers at offsets
                // 9, 26, 36, 46 and 56, so a change to the FuturesQuoteFields block layout must be
                // matched in these numbers.
                quote.change = FieldDecoder.readNumber(FuturesQuoteFields.change, bdata, 9, 9, precision, true);
                quote.changeRate = FuturesQuoteFields.drate.read(bdata);
                quote.price = FieldDecoder.readNumber(FuturesQuoteFields.price, bdata, 26, 9, precision, true);
                quote.open = FieldDecoder.readNumber(FuturesQuoteFields.open, bdata, 36, 9, precision, true);
                quote.high = FieldDecoder.readNumber(FuturesQuoteFields.high, bdata, 46, 9, precision, true);
                quote.low = FieldDecoder.readNumber(FuturesQuoteFields.low, bdata, 56, 9, precision, true);
                quote.tradeType = FuturesQuoteFields.cgubun.read(bdata);
                quote.tradeVolume = FuturesQuoteFields.cvolume.read(bdata);
                FuturesQuoteFields.volume.read(bdata);
                notifyQuoteChanged();
                break;
            // Feed types 3 and 4 decode identically through OptionQuoteFields, using each field's
            // own readDecimal instead of literal offsets.
            case 3:
                bdata = readBlock(msg);
                quote.time = OptionQuoteFields.chetime.read(bdata);
                quote.sign = OptionQuoteFields.sign.read(bdata);
                quote.change = OptionQuoteFields.change.readDecimal(bdata, precision);
                quote.changeRate = OptionQuoteFields.drate.read(bdata);
                quote.price = OptionQuoteFields.price.readDecimal(bdata, precision);
                quote.open = OptionQuoteFields.open.readDecimal(bdata, precision);
                quote.high = OptionQuoteFields.high.readDecimal(bdata, precision);
                quote.low = OptionQuoteFields.low.readDecimal(bdata, precision);
                quote.tradeType = OptionQuoteFields.cgubun.read(bdata);
                quote.tradeVolume = OptionQuoteFields.cvolume.read(bdata);
                OptionQuoteFields.volume.read(bdata);
                notifyQuoteChanged();
                break;
            case 4:
                bdata = readBlock(msg);
                quote.time = OptionQuoteFields.chetime.read(bdata);
                quote.sign = OptionQuoteFields.sign.read(bdata);
                quote.change = OptionQuoteFields.change.readDecimal(bdata, precision);
                quote.changeRate = OptionQuoteFields.drate.read(bdata);
                quote.price = OptionQuoteFields.price.readDecimal(bdata, precision);
                quote.open = OptionQuoteFields.open.readDecimal(bdata, precision);
                quote.high = OptionQuoteFields.high.readDecimal(bdata, precision);
                quote.low = OptionQuoteFields.low.readDecimal(bdata, precision);
                quote.tradeType = OptionQuoteFields.cgubun.read(bdata);
                quote.tradeVolume = OptionQuoteFields.cvolume.read(bdata);
                OptionQuoteFields.volume.read(bdata);
                notifyQuoteChanged();
                break;
            default:
                bdata = readBlock(msg);
                quote.time = DefaultQuoteFields.chetime.read(bdata);
                quote.sign = DefaultQuoteFields.sign.read(bdata);
                // The default layout also uses literal positions, with 6-byte signed numbers at
                // offsets 9, 23, 30, 37 and 44.
                quote.change = FieldDecoder.readNumber(DefaultQuoteFields.change, bdata, 9, 6, precision, true);
                quote.changeRate = DefaultQuoteFields.drate.read(bdata);
                quote.price = FieldDecoder.readNumber(DefaultQuoteFields.price, bdata, 23, 6, precision, true);
                quote.open = FieldDecoder.readNumber(DefaultQuoteFields.open, bdata, 30, 6, precision, true);
                quote.high = FieldDecoder.readNumber(DefaultQuoteFields.high, bdata, 37, 6, precision, true);
                quote.low = FieldDecoder.readNumber(DefaultQuoteFields.low, bdata, 44, 6, precision, true);
                quote.tradeType = DefaultQuoteFields.cgubun.read(bdata);
                quote.tradeVolume = DefaultQuoteFields.cvolume.read(bdata);
                DefaultQuoteFields.volume.read(bdata);
                notifyQuoteChanged();
                break;
        }
    }

    /**
     * Decodes the quote as parseQuote does, but through different field enums for the block
     * layouts, and then sets quote.upperLimit and quote.lowerLimit. Feed types 0 and 1 always
     * derive the limits from a band around the price. Types 2 and 3 replace the feed's limits with
     * a band around the previous close when that close is positive. Type 4 and the default scale
     * the limits carried in the message.
     */
    @Override
    public final void parseQuoteWithLimits(InboundMessage msg) {
        byte[] bdata;
        switch (this.feedType) {
            case 0:
                // A zero or negative leading int, or a failed readQuoteFields, leaves the quote
                // and its limits unchanged.
                if (msg.buffer.getInt() > 0)
                {
                    ArrayList<String> strarr = new ArrayList<String>(Collections.nCopies(14, ""));
                    if (readQuoteFields(strarr, msg)) {
                        quote.price = strarr.get(0);
                        quote.open = strarr.get(8);
                        quote.high = strarr.get(1);
                        quote.low = strarr.get(2);
                        quote.sign = strarr.get(10);
                        quote.change = strarr.get(6);
                        quote.changeRate = strarr.get(7);
                        quote.tradeVolume = strarr.get(9);
                        quote.prevClose = strarr.get(8);
                        quote.date = strarr.get(11);
                        quote.time = strarr.get(12);
                        quote.tradeType = strarr.get(13);

                        // limits already known: keep them
                        if (quote.upperLimit != null && !quote.upperLimit.isEmpty()
                                && quote.lowerLimit != null && !quote.lowerLimit.isEmpty())
                            break;

                        // This point is reached only when either limit is null or empty; the band
                        // is anchored on the current price. new BigDecimal throws
                        // NumberFormatException if the price string is not a valid decimal, and
                        // this method does not catch it.
                        BigDecimal curpr = new BigDecimal(quote.price);
                        // A zero or negative price leaves both limits as they were.
                        if (curpr.compareTo(BigDecimal.ZERO) > 0)
                        {
                            // +/-40% band rounded to the instrument's tick size
                            BigDecimal tick = new BigDecimal(session.product.tickSize);
                            // Worked example with price 101 and tick 0.5. The upward range is
                            // 141.4 - 101 = 40.4, which is 80.8 ticks, rounded half-up to 81, so
                            // the upper limit is 101 + 81 * 0.5 = 141.5. The lower side takes 101
                            // * 0.6 = 60.6, a distance of 40.4, also 81 ticks, giving 60.5. A zero
                            // tick size makes divide throw ArithmeticException.
                            BigDecimal up_range = curpr.multiply(BigDecimal.valueOf(1.4)).subtract(curpr);
                            BigDecimal up = curpr.add(tick.multiply(up_range.divide(tick, 0, RoundingMode.HALF_UP)));
                            BigDecimal dn = curpr.subtract(tick.multiply(curpr.subtract(curpr.multiply(BigDecimal.valueOf(0.6)))
                                    .divide(tick, 0, RoundingMode.HALF_UP)));
                            // The BigDecimal results pass through doubleValue before formatDecimal
                            // applies the session precision.
                            String uplmtPrice = FeatureFlags.formatDecimal(up.doubleValue(), precision);
                            String dnlmtPrice = FeatureFlags.formatDecimal(dn.doubleValue(), precision);
                            quote.upperLimit = uplmtPrice;
                            quote.lowerLimit = dnlmtPrice;
                        }
                    }
                }
                break;
            case 1:
            {
                bdata = readBlock(msg);
                // This layout carries no limits, so both are always derived below from the trade
                // price.
                quote.price = TrdQuoteFields.TrdP.readDecimal(bdata, precision);
                quote.sign = TrdQuoteFields.YdiffSign.read(bdata);
                quote.change = TrdQuoteFields.YdiffP.readDecimal(bdata, precision);
                quote.prevClose = TrdQuoteFields.CloseP.readDecimal(bdata, precision);
                quote.changeRate = TrdQuoteFields.Diff.readDecimal(bdata, 2);
                TrdQuoteFields.TotQty.read(bdata);
                TrdQuoteFields.TotAmt.read(bdata);
                quote.open = TrdQuoteFields.OpenP.readDecimal(bdata, precision);
                quote.high = TrdQuoteFields.HighP.readDecimal(bdata, precision);
                quote.low = TrdQuoteFields.LowP.readDecimal(bdata, precision);
                quote.tradeType = TrdQuoteFields.Cgubun.read(bdata);
                quote.time = TrdQuoteFields.RcvTm.read(bdata);
                TrdQuoteFields.MtrtDt.read(bdata);

                // The cast requires the session product to be an AccountDetailPacket, otherwise
                // ClassCastException.
                AccountDetailPacket instrument = (AccountDetailPacket) session.product;
                BigDecimal tick = new BigDecimal(instrument.tickSize);
                // output scale follows the decimals of the received price
                int dotIndex = quote.price.indexOf(".");
                int scale;
                if (dotIndex != -1) {
                    // For a price of 100.5 the dot is at index 3 of a 5-character string, so scale
                    // is 1. A price without a dot falls back to the session precision.
                    scale = quote.price.length() - dotIndex - 1;
                } else {
                    scale = precision;
                }
                // The band is 10% on either side, narrowed to 7% for the two product names checked
                // next.
                BigDecimal rate = BigDecimal.valueOf(0.1);
                if ("HSI".equals(session.product.name) || "MHSI".equals(session.product.name)) {
                    rate = BigDecimal.valueOf(0.07);
                }
                BigDecimal trdp = new BigDecimal(quote.price);
                BigDecimal one = BigDecimal.ONE;
                // Worked example with price 100.5, precision 2, tick 0.5 and the 10% rate. 100.5 *
                // 1.1 = 110.55, a rise of 10.05 or 20.1 ticks, rounded to 20, so up = 110.5. 100.5
                // * 0.9 = 90.45, a drop of 10.05, also 20 ticks, so dn = 90.5. Both are then
                // formatted with scale 1 taken from the price string.
                BigDecimal up_raw = trdp.multiply(one.add(rate));
                // Unlike feed type 0, the raw band edge is first rounded to precision decimals, so
                // the tick count is measured from an already rounded price.
                BigDecimal up = trdp.add(tick.multiply(up_raw.setScale(precision, RoundingMode.HALF_UP).subtract(trdp)
                        .divide(tick, 0, RoundingMode.HALF_UP)));
                BigDecimal dn = trdp.subtract(tick.multiply(trdp.subtract(trdp.multiply(one.subtract(rate))
                        .setScale(precision, RoundingMode.HALF_UP)).divide(tick, 0, RoundingMode.HALF_UP)));
                // Formatting uses the scale taken from the received price rather than the session
                // precision, so the limits show as many decimals as the price did.
                String uplmtPrice = FeatureFlags.formatDecimal(up.doubleValue(), scale);
                String dnlmtPrice = FeatureFlags.formatDecimal(dn.doubleValue(), scale);
                quote.upperLimit = uplmtPrice;
                quote.lowerLimit = dnlmtPrice;
                break;
            }
            case 2:
            {
                bdata = readBlock(msg);
                PriceLimitQuoteFields.hname.read(bdata);
                quote.price = PriceLimitQuoteFields.price.readDecimal(bdata, precision);
                quote.sign = PriceLimitQuoteFields.sign.read(bdata);
                quote.change = PriceLimitQuoteFields.change.read(bdata);
                quote.prevClose = PriceLimitQuoteFields.jnilclose.readDecimal(bdata, precision);
                quote.changeRate = PriceLimitQuoteFields.diff.read(bdata);
                PriceLimitQuoteFields.volume.read(bdata);
                PriceLimitQuoteFields.value.read(bdata);
                quote.open = PriceLimitQuoteFields.open.readDecimal(bdata, precision);
                quote.high = PriceLimitQuoteFields.high.readDecimal(bdata, precision);
                quote.low = PriceLimitQuoteFields.low.readDecimal(bdata, precision);
                quote.upperLimit = PriceLimitQuoteFields.uplmtprice.readDecimal(bdata, precision);
                quote.lowerLimit = PriceLimitQuoteFields.dnlmtprice.readDecimal(bdata, precision);
                PriceLimitQuoteFields.lastmonth.read(bdata);
                // The feed's uplmtprice and dnlmtprice survive only when the previous close is
                // zero or negative; otherwise the band below replaces them. A previous close that
                // is not a valid decimal makes new BigDecimal throw NumberFormatException.
                BigDecimal closep = new BigDecimal(quote.prevClose); /* 전일가 */
                if(closep.compareTo(BigDecimal.ZERO) > 0)
                {
                    // +/-20% of the previous close in steps of 0.05
                    BigDecimal unit = BigDecimal.valueOf(0.05);
                    // Worked example with previous close 10.03. 10.03 * 1.2 = 12.036, a rise of
                    // 2.006 or 40.12 steps, rounded to 40, so the upper limit is 12.03. 10.03 *
                    // 0.8 = 8.024, a drop of 2.006, also 40 steps, so the lower limit is 8.03. The
                    // step is a fixed 0.05, not the product tick size.
                    BigDecimal up_range = closep.multiply(BigDecimal.valueOf(1.2)).subtract(closep);
                    BigDecimal up = closep.add(unit.multiply(up_range.divide(unit, 0, RoundingMode.HALF_UP)));
                    BigDecimal dn = closep.subtract(unit.multiply(closep.subtract(closep.multiply(BigDecimal.valueOf(0.8)))
                            .divide(unit, 0, RoundingMode.HALF_UP)));
                    String uplmtPrice = FeatureFlags.formatDecimal(up.doubleValue(), precision);
                    String dnlmtPrice = FeatureFlags.formatDecimal(dn.doubleValue(), precision);
                    quote.upperLimit = uplmtPrice;
                    quote.lowerLimit = dnlmtPrice;
                }
                break;
            }
            // This computes the same band as feed type 2, but reads ExchangePriceLimitQuoteFields,
            // which has no trailing lastmonth field to read.
            case 3:
            {
                bdata = readBlock(msg);
                ExchangePriceLimitQuoteFields.hname.read(bdata);
                quote.price = ExchangePriceLimitQuoteFields.price.readDecimal(bdata, precision);
                quote.sign = ExchangePriceLimitQuoteFields.sign.read(bdata);
                quote.change = ExchangePriceLimitQuoteFields.change.read(bdata);
                quote.prevClose = ExchangePriceLimitQuoteFields.jnilclose.readDecimal(bdata, precision);
                quote.changeRate = ExchangePriceLimitQuoteFields.diff.read(bdata);
                ExchangePriceLimitQuoteFields.volume.read(bdata);
                ExchangePriceLimitQuoteFields.value.read(bdata);
                quote.open = ExchangePriceLimitQuoteFields.open.readDecimal(bdata, precision);
                quote.high = ExchangePriceLimitQuoteFields.high.readDecimal(bdata, precision);
                quote.low = ExchangePriceLimitQuoteFields.low.readDecimal(bdata, precision);
                quote.upperLimit = ExchangePriceLimitQuoteFields.uplmtprice.readDecimal(bdata, precision);
                quote.lowerLimit = ExchangePriceLimitQuoteFields.dnlmtprice.readDecimal(bdata, precision);
                BigDecimal closep = new BigDecimal(quote.prevClose); /* 전일가 */
                if(closep.compareTo(BigDecimal.ZERO) > 0)
                {
                    // +/-20% of the previous close in steps of 0.05
                    BigDecimal unit = BigDecimal.valueOf(0.05);
                    BigDecimal up_range = closep.multiply(BigDecimal.valueOf(1.2)).subtract(closep);
                    BigDecimal up = closep.add(unit.multiply(up_range.divide(unit, 0, RoundingMode.HALF_UP)));
                    BigDecimal dn = closep.subtract(unit.multiply(closep.subtract(closep.multiply(BigDecimal.valueOf(0.8)))
                            .divide(unit, 0, RoundingMode.HALF_UP)));
                    String uplmtPrice = FeatureFlags.formatDecimal(up.doubleValue(), precision);
                    String dnlmtPrice = FeatureFlags.formatDecimal(dn.doubleValue(), precision);
                    quote.upperLimit = uplmtPrice;
                    quote.lowerLimit = dnlmtPrice;
                }
                break;
            }
            case 4:
            {
                bdata = readBlock(msg);
                ExchangePriceLimitQuoteFields.hname.read(bdata);
                quote.price = ExchangePriceLimitQuoteFields.price.readDecimal(bdata, precision);
                quote.sign = ExchangePriceLimitQuoteFields.sign.read(bdata);
                quote.change = ExchangePriceLimitQuoteFields.change.read(bdata);
                quote.prevClose = ExchangePriceLimitQuoteFields.jnilclose.readDecimal(bdata, precision);
                quote.changeRate = ExchangePriceLimitQuoteFields.diff.read(bdata);
                ExchangePriceLimitQuoteFields.volume.read(bdata);
                ExchangePriceLimitQuoteFields.value.read(bdata);
                quote.open = ExchangePriceLimitQuoteFields.open.readDecimal(bdata, precision);
                quote.high = ExchangePriceLimitQuoteFields.high.readDecimal(bdata, precision);
                quote.low = ExchangePriceLimitQuoteFields.low.readDecimal(bdata, precision);
                quote.upperLimit = ExchangePriceLimitQuoteFields.uplmtprice.readDecimal(bdata, precision);
                quote.lowerLimit = ExchangePriceLimitQuoteFields.dnlmtprice.readDecimal(bdata, precision);
                // Here the feed's limits are not replaced by a band but scaled: the upper by 4 and
                // the lower by 0.5. Both strings must be valid decimals, or new BigDecimal throws
                // NumberFormatException.
                BigDecimal upmp = new BigDecimal(quote.upperLimit);
                BigDecimal dnmp = new BigDecimal(quote.lowerLimit);
                BigDecimal up = upmp.multiply(BigDecimal.valueOf(4)); // 1차 계산
                // Example: an upper limit of 3.01 gives 12.04, which is 240.8 steps of 0.05,
                // rounded to 241, so 12.05. An upper limit of 2.00 gives 8.00, which is left
                // unrounded because it does not exceed 10.
                if(up.compareTo(BigDecimal.TEN) > 0) {
                    // Applied only when the scaled upper exceeds 10; the division rounds to a whole
                    // count of 0.05 steps before multiplying back by 0.05.
                    up = up.divide(BigDecimal.valueOf(0.05), 0, RoundingMode.HALF_UP);
                    up = up.multiply(BigDecimal.valueOf(0.05));
                }
                BigDecimal dn = dnmp.multiply(BigDecimal.valueOf(0.5)); // 1차 계산
                // The lower result is floored at 0.01 and never rounded to a 0.05 step in this
                // branch. A feed lower limit of 0.01 halves to 0.005 and becomes 0.01.
                if(dn.compareTo(BigDecimal.valueOf((double)0.01)) < 0) {
                    dn = BigDecimal.valueOf((double)0.01);
                }
                String uplmtPrice = FeatureFlags.formatDecimal(up.doubleValue(), precision);
                String dnlmtPrice = FeatureFlags.formatDecimal(dn.doubleValue(), precision);
                quote.upperLimit = uplmtPrice;
                quote.lowerLimit = dnlmtPrice;
                break;
            }
            default:
            {
                bdata = readBlock(msg);
                PriceLimitQuoteFields.hname.read(bdata);
                quote.price = PriceLimitQuoteFields.price.readDecimal(bdata, precision);
                quote.sign = PriceLimitQuoteFields.sign.read(bdata);
                quote.change = PriceLimitQuoteFields.change.read(bdata);
                quote.prevClose = PriceLimitQuoteFields.jnilclose.readDecimal(bdata, precision);
                quote.changeRate = PriceLimitQuoteFields.diff.read(bdata);
                PriceLimitQuoteFields.volume.read(bdata);
                PriceLimitQuoteFields.value.read(bdata);
                quote.open = PriceLimitQuoteFields.open.readDecimal(bdata, precision);
                quote.high = PriceLimitQuoteFields.high.readDecimal(bdata, precision);
                quote.low = PriceLimitQuoteFields.low.readDecimal(bdata, precision);
                quote.upperLimit = PriceLimitQuoteFields.uplmtprice.readDecimal(bdata, precision);
                quote.lowerLimit = PriceLimitQuoteFields.dnlmtprice.readDecimal(bdata, precision);
                PriceLimitQuoteFields.lastmonth.read(bdata);
                // This uses the same scaling as feed type 4, except that a lower result above 10
                // is also rounded to a 0.05 step. A feed lower limit of 25.03 halves to 12.515,
                // which is 250.3 steps, rounded to 250, giving 12.50. Values from 0.01 to 10 pass
                // through unchanged.
                BigDecimal upmp = new BigDecimal(quote.upperLimit);
                BigDecimal dnmp = new BigDecimal(quote.lowerLimit);
                BigDecimal up = upmp.multiply(BigDecimal.valueOf(4)); // 1차 계산
                BigDecimal dn = dnmp.multiply(BigDecimal.valueOf(0.5)); // 1차 계산
                if(dn.compareTo(BigDecimal.valueOf((double)0.01)) < 0) {
                    dn = BigDecimal.valueOf((double)0.01);
                } else if(dn.compareTo(BigDecimal.TEN) > 0) {
                    dn = dn.divide(BigDecimal.valueOf(0.05), 0, RoundingMode.HALF_UP);
                    dn = dn.multiply(BigDecimal.valueOf(0.05));
                }
                // The upper rounding is the same as in feed type 4, applied only above 10.
                if(up.compareTo(BigDecimal.TEN) > 0) {
                    up = up.divide(BigDecimal.valueOf(0.05), 0, RoundingMode.HALF_UP);
                    up = up.multiply(BigDecimal.valueOf(0.05));
                }
                String uplmtPrice = FeatureFlags.formatDecimal(up.doubleValue(), precision);
                String dnlmtPrice = FeatureFlags.formatDecimal(dn.doubleValue(), precision);
                quote.upperLimit = uplmtPrice;
                quote.lowerLimit = dnlmtPrice;
                break;
            }
        }
    }

    /**
     * Fills result slots 0 to 13 from the message, one field per QuoteFieldIndex constant in
     * ordinal order, so the wire order of the 14 fields must match that enum. Each field is a
     * character count plus 2-byte characters, decoded with its own number of decimals. Returns
     * true only when all 14 are read. On any exception it logs the field being decoded and returns
     * false, leaving result partly filled and the buffer part-way through the record.
     */
    public boolean readQuoteFields(ArrayList<String> result, InboundMessage msg) {
        ByteBuffer buf = msg.buffer;
        int baseprecision = session.product.decimals;
        int volprecision = session.product.qtyPrecision;
        // One 1024-byte scratch buffer is reused for every field, which caps each field at 512
        // characters through readChars.
        byte[] bdata = new byte[1024];
        // This initial value is replaced before any read, so afterwards it always names the field
        // being decoded when an error is logged.
        QuoteFieldIndex index = QuoteFieldIndex.cccf_count;
        try
        {
            for(int i = 0; i < 14; i++)
            {
                // Guards against QuoteFieldIndex having fewer than 14 constants. The resulting
                // CodeLookupException is caught below like any other failure.
                if(i < 0 || i >= QuoteFieldIndex.values().length)
                    throw new CodeLookupException("calculated index = " + i, i);

                index = QuoteFieldIndex.values()[i];
                // Sign and cgubun are the only fields decoded with false as the last decode
                // argument.
                boolean isbundhour = index == QuoteFieldIndex.cccf_sign || index == QuoteFieldIndex.cccf_cgubun;
                // Decimal places per field are the quantity precision for cvolume, a fixed 2 for
                // drate, 0 for sign, date, time and cgubun, and the product's decimals for every
                // other field.
                int deciamlpoint = baseprecision;
                if(index == QuoteFieldIndex.cccf_cvolume)
                    deciamlpoint = volprecision;
                else if(index == QuoteFieldIndex.cccf_drate)
                    deciamlpoint = 2;
                else if(index == QuoteFieldIndex.cccf_sign || index == QuoteFieldIndex.cccf_date || index == QuoteFieldIndex.cccf_time || index == QuoteFieldIndex.cccf_cgubun)
                    deciamlpoint = 0;

                // This read throws when the count is negative or above 512, or when the buffer
                // runs short, which ends the loop through the catch.
                int len = readChars(buf, bdata); //2바이트 캐릭터
                String value = FieldDecoder.decode(bdata, len, deciamlpoint, !isbundhour);
                result.set(i, value);
            }

            return true;
        } catch(Exception e) {
            ErrorLogger.logFor(index, e);
        }
        return false;
    }

    /**
     * Reads book.depth bid levels and then book.depth offer levels, bids first as opposed to the
     * offers-first block layouts. Each level is a price followed by a quantity, both as
     * length-prefixed 2-byte-character strings. Prices use the product's decimals and quantities
     * use its quantity precision.
     */
    public void parseLabelRows(InboundMessage msg) {
        ByteBuffer buf = msg.buffer;
        int baseprecision = session.product.decimals;
        int volprecision = session.product.qtyPrecision;
        // As in readQuoteFields, one 1024-byte buffer serves every field, so no single price or
        // quantity may exceed 512 characters.
        byte[] bdata = new byte[1024];
        try
        {
            int i = 0;
            int len = 0;
            String score = "";
            String folat = "";

            // bid levels: price, quantity
            for (i = 0; i < book.depth; i++) {
                // DepthLevel objects are overwritten in place, so bids must hold at least
                // book.depth entries.
                DepthLevel bap = book.bids.get(i);
                len = readChars(buf, bdata); //2바이트 캐릭터
                score = FieldDecoder.decode(bdata, len, baseprecision, true);

                len = readChars(buf, bdata); //2바이트 캐릭터
                folat = FieldDecoder.decode(bdata, len, volprecision, true);

                bap.price = score;
                bap.quantity = folat;
                // This format carries no per-level order count, so every level it writes gets an
                // empty count string.
                bap.count = "";
            }

            // offer levels: price, quantity
            for (i = 0; i < book.depth; i++) {
                // Offers are read only after all bid levels, so a failure among the bids leaves
                // every offer level from the previous message.
                DepthLevel bap = book.offers.get(i);
                len = readChars(buf, bdata); //2바이트 캐릭터
                score = FieldDecoder.decode(bdata, len, baseprecision, true);

                len = readChars(buf, bdata); //2바이트 캐릭터
                folat = FieldDecoder.decode(bdata, len, volprecision, true);

                bap.price = score;
                bap.quantity = folat;
                bap.count = "";
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed. Levels written before the failure keep their
            // new values and the rest keep the previous message's values, so the book can mix two
            // updates.
            ErrorLogger.log(e);
        }
    }

    /**
     * Builds a parser for an explicit feed type. Unlike the one-argument constructor, it does not
     * call book.setDepth.
     */
    public QuoteParser(SessionContext session, int feedType) {
        super(session);
        this.feedType = feedType;
    }
}
