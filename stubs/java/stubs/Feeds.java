package stubs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import unnamed.CountOrderBookFields;
import unnamed.DefaultAllocOrderBookFields;
import unnamed.DefaultQuoteFields;
import unnamed.ExchangeOrderBookFields;
import unnamed.ExchangePriceLimitQuoteFields;
import unnamed.ExchangeVolumeOrderBookFields;
import unnamed.FuturesQuoteFields;
import unnamed.OptionQuoteFields;
import unnamed.PriceLimitQuoteFields;
import unnamed.StockAllocOrderBookFields;
import unnamed.StockOrderBookFields;
import unnamed.StockQuoteFields;
import unnamed.TrdQuoteFields;
import unnamed.VolumeOrderBookFields;

/**
 * Quote feeds (stream kind 8, FeedHandler.handle): 1 quote with limits, 2 quote, 3 trade tick,
 * 4 order book with counts, 6 order book. Feed types 1..5 carry one ASCII block laid out by the
 * app's field enums (each constant's public offset and length); the feed type of a product is the
 * one SpeedMainFragment picks for its category and market (FeatureFlags.marketType 2). The
 * stand-in's products are of categories 2, 3 and 4, so feed type 0 (texts) is not needed.
 */
final class Feeds {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");

    private Feeds() {
    }

    /** The QuoteParser feed type the app uses for the product on the market. */
    static int feedType(StubState.Product q, int market) {
        switch (q.category) {
            case 2: return market == 4 ? 3 : 2;
            case 3: return market == 4 ? 4 : 5;
            default: return 1;
        }
    }

    /** The field enum QuoteParser reads for this feed code and feed type. */
    private static Class<? extends Enum<?>> layout(int cmd, int type) {
        switch (cmd) {
            case 1:
                return type == 1 ? TrdQuoteFields.class
                        : type == 3 || type == 4 ? ExchangePriceLimitQuoteFields.class : PriceLimitQuoteFields.class;
            case 2:
                return type == 1 ? StockQuoteFields.class : type == 2 ? FuturesQuoteFields.class
                        : type == 3 || type == 4 ? OptionQuoteFields.class : DefaultQuoteFields.class;
            case 4:
                return type == 1 ? CountOrderBookFields.class
                        : type == 3 || type == 4 ? ExchangeVolumeOrderBookFields.class : VolumeOrderBookFields.class;
            default:
                return type == 1 ? StockOrderBookFields.class : type == 2 ? StockAllocOrderBookFields.class
                        : type == 3 || type == 4 ? ExchangeOrderBookFields.class : DefaultAllocOrderBookFields.class;
        }
    }

    /** A quote (cmd 1 or 2) or order book (cmd 4 or 6) of the product for the feed type. */
    static Wire feed(int cmd, StubState.Product q, int type) {
        Class<? extends Enum<?>> fields = layout(cmd, type);
        Enum<?>[] all = fields.getEnumConstants();
        int size = 0;
        for (Enum<?> f : all) {
            size = Math.max(size, intField(f, "offset") + intField(f, "length") + 1);
        }
        byte[] block = new byte[size];
        Arrays.fill(block, (byte) ' ');
        LocalDateTime now = LocalDateTime.now();
        for (Enum<?> f : all) {
            String v = value(f.name(), q, now);
            int offset = intField(f, "offset");
            int length = intField(f, "length");
            byte[] text = v.getBytes(StandardCharsets.US_ASCII);
            int n = Math.min(text.length, length);
            System.arraycopy(text, text.length - n, block, offset + length - n, n);
        }
        return Replies.feed(cmd).i(block.length).bytes(block);
    }

    /** A trade tick (cmd 3): time, price, count. */
    static Wire trade(StubState.Product q) {
        return Replies.feed(3).s(LocalDateTime.now().format(TIME), q.price.toPlainString(), String.valueOf(q.bidQty[0]));
    }

    private static int intField(Enum<?> f, String name) {
        try {
            return f.getDeclaringClass().getField(name).getInt(f);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(f.getDeclaringClass() + " has no " + name, e);
        }
    }

    /** The value of a field, found by its name in the app's enums. */
    private static String value(String name, StubState.Product q, LocalDateTime now) {
        String n = name.toLowerCase();
        int level = 0;
        int digits = n.length();
        while (digits > 0 && Character.isDigit(n.charAt(digits - 1))) {
            digits--;
        }
        if (digits < n.length()) {
            level = Integer.parseInt(n.substring(digits)) - 1;
            n = n.substring(0, digits);
        }
        int lv = Math.min(level, StubState.BOOK_DEPTH - 1);
        switch (n) {
            case "offerho": return q.offer(level).toPlainString();
            case "bidho": return q.bid(level).toPlainString();
            case "offerrem": return String.valueOf(q.offerQty[lv]);
            case "bidrem": return String.valueOf(q.bidQty[lv]);
            case "offerno": case "offercnt": return String.valueOf(1 + q.offerQty[lv] / 5);
            case "bidno": case "bidcnt": return String.valueOf(1 + q.bidQty[lv] / 5);
            case "totofferrem": case "totalofferrem": case "offer": return String.valueOf(sum(q.offerQty));
            case "totbidrem": case "totalbidrem": case "bid": return String.valueOf(sum(q.bidQty));
            case "totoffercnt": return String.valueOf(q.offerQty.length);
            case "totbidcnt": return String.valueOf(q.bidQty.length);
            case "kordate": case "date": case "mtrtdt": return now.format(DateTimeFormatter.BASIC_ISO_DATE);
            case "kortm": case "chetime": case "hotime": case "rcvtm": case "time": return now.format(TIME);
            case "ydiffsign": case "sign": return sign(q);
            case "ydiffpr": case "change": case "ydiffp": return q.change().toPlainString();
            case "chgrate": case "drate": case "diff": return q.changeRate().toPlainString();
            case "curpr": case "price": case "trdp": return q.price.toPlainString();
            case "closep": case "jnilclose": return q.prevClose.toPlainString();
            case "open": case "openp": return q.prevClose.toPlainString();
            case "high": case "highp": return q.high.toPlainString();
            case "low": case "lowp": return q.low.toPlainString();
            case "uplmtprice": return limit(q, "1.3");
            case "dnlmtprice": return limit(q, "0.7");
            case "cgubun": return "+";
            case "trdq": case "cvolume": return String.valueOf(q.bidQty[0]);
            case "totq": case "volume": case "totqty": return String.valueOf(q.volume);
            case "value": case "totamt": return q.price.multiply(BigDecimal.valueOf(q.volume)).setScale(0, RoundingMode.HALF_UP).toPlainString();
            case "hname": return q.name;
            default: return "0";
        }
    }

    private static String sign(StubState.Product q) {
        int s = q.change().signum();
        return s > 0 ? "2" : s < 0 ? "5" : "3";
    }

    private static String limit(StubState.Product q, String factor) {
        return q.roundToTick(q.prevClose.multiply(new BigDecimal(factor))).toPlainString();
    }

    private static int sum(int[] v) {
        int s = 0;
        for (int x : v) {
            s += x;
        }
        return s;
    }
}
