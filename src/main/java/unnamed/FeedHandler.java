package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Quote feed of one product (SessionContext). ServerSession.dispatchHandlers hands it the feed
 * messages (stream kind 8) by feed code, wire 2001..2007: 1 current-init reply (quote with
 * limits), 2 quote, 3 trade tick, 4 order book with counts, 6 order book, 7 candle sticks. Its
 * listeners get onEvent(FeedHandler.class, this, what): 21 current-init, 22 quote changed, 23
 * first order book, 24 later order books, 25 candles added.
 */
public abstract class FeedHandler {
    /** The feed the speed screen runs. */
    public static volatile FeedHandler activeHandler = null;

    public final SessionContext session;
    public final OrderBook book = new OrderBook(10);
    public final QuoteData quote = new QuoteData();
    /** Price decimals of the product. */
    public int precision;
    /**
     * Raw list of EventListener; notifyListeners walks a copy, so listeners may change it from
     * inside onEvent.
     */
    public final ArrayList listeners = new ArrayList();
    /** Trade ticks, newest first; lock it while reading. */
    public final LinkedList<ContractItem> trades = new LinkedList<ContractItem>();
    /**
     * Appended by readCandles, oldest first; lock it while reading, flush empties it.
     */
    public final LinkedList<CandleResponse> candleResponses = new LinkedList<CandleResponse>();
    public volatile boolean upEnabled = true;
    public volatile boolean downEnabled = true;
    public volatile boolean stopped = false;
    /**
     * Picks 23 or 24 for book notices; cancel does not reset it.
     */
    public boolean bookReceived = false;

    /**
     * Registers the feed with the session that delivers its messages; releasing the feed removes
     * it again.
     */
    public FeedHandler(SessionContext session) {
        this.session = session;
        // Zero when there is no session or product.
        this.precision = session != null && session.product != null ? session.product.decimals : 0;
        if (FeatureFlags.multiSession) {
            register(ConnectionManager.getInstance().listeners);
        } else {
            register(ServerSession.getInstance().handlers);
        }
    }

    private void register(java.util.HashMap<Class, Vector> map) {
        // Locked so two handlers registering at once cannot each create a list for the class.
        synchronized (map) {
            Vector list = map.get(FeedHandler.class);
            if (list == null) {
                list = new Vector();
                map.put(FeedHandler.class, list);
            }
            // An instance is listed once even if registered again.
            if (!list.contains(this)) {
                list.add(this);
            }
        }
    }

    /** Feed requests can go out: the session is connected. */
    public static boolean isEnabled() {
        return ServerSession.getInstance().isConnected();
    }

    public void prepare() {
    }

    public abstract void parseOrderBookByList(InboundMessage msg);

    public abstract void parseOrderBookByCount(InboundMessage msg);

    public abstract void parseQuote(InboundMessage msg);

    public abstract void parseQuoteWithLimits(InboundMessage msg);

    public void handle(int cmd, InboundMessage msg) throws UnsupportedEncodingException {
        // A stopped feed ignores every message, a late candle reply included.
        if (stopped) {
            return;
        }
        switch (cmd) {
            case 1:
                parseQuoteWithLimits(msg);
                // 21 goes out only after the quote fields are parsed.
                notifyListeners(21);
                break;
            case 2:
                // Nothing is sent here; a notice for this message must come from parseQuote
                // itself.
                parseQuote(msg);
                break;
            case 3:
                readTrade(msg);
                break;
            case 4:
                parseOrderBookByCount(msg);
                // Checked before being set, so only the first book of either kind reports 23.
                notifyListeners(bookReceived ? 24 : 23);
                bookReceived = true;
                break;
            case 6:
                parseOrderBookByList(msg);
                notifyListeners(bookReceived ? 24 : 23);
                bookReceived = true;
                break;
            case 7:
                readCandles(msg);
                break;
            // Feed code 5 and unknown codes are ignored.
            default:
                break;
        }
    }

    /** A trade tick: time, price, count (strings). */
    private void readTrade(InboundMessage msg) {
        ContractItem trade = new ContractItem();
        trade.time = msg.readString();
        trade.price = msg.readString();
        trade.count = msg.readString();
        synchronized (trades) {
            // Grows until cancel clears it.
            trades.addFirst(trade);
        }
        // Sent after the lock is released.
        notifyQuoteChanged();
    }

    /**
     * Candles: requestId (long), periodType, periodCount (ints), queryDate, queryTime (strings),
     * count (int), then per candle time (long), open, close, high, low (strings), volume (long).
     */
    private void readCandles(InboundMessage msg) {
        CandleResponse response = new CandleResponse();
        // Read strictly in wire order; reordering shifts every later value.
        response.requestId = msg.buffer.getLong();
        response.session = session;
        response.periodType = msg.buffer.getInt();
        response.periodCount = msg.buffer.getInt();
        response.queryDate = msg.readString();
        response.queryTime = msg.readString();
        // A count of zero or less gives an empty response.
        int count = msg.buffer.getInt();
        for (int i = 0; i < count; i++) {
            CandleNode node = new CandleNode();
            node.time = msg.buffer.getLong();
            node.open = msg.readString();
            node.close = msg.readString();
            node.high = msg.readString();
            node.low = msg.readString();
            node.volume = msg.buffer.getLong();
            response.add(node);
        }
        synchronized (candleResponses) {
            // Kept until taken or dropped by flush.
            candleResponses.add(response);
        }
        notifyListeners(25);
    }

    public final void notifyQuoteChanged() {
        notifyListeners(22);
    }

    public final void notifyListeners(int what) {
        Object[] all = listeners.toArray();
        // Every element must be an EventListener; anything else throws ClassCastException and
        // later listeners are not told.
        for (Object l : all) {
            ((EventListener) l).onEvent(FeedHandler.class, this, Integer.valueOf(what));
        }
    }

    public final void setUpEnabled(boolean enabled) {
        this.upEnabled = enabled;
    }

    public final void setDownEnabled(boolean enabled) {
        this.downEnabled = enabled;
    }

    /** Drops the candle replies nobody took. */
    public final void flush() {
        synchronized (candleResponses) {
            candleResponses.clear();
        }
    }

    /**
     * Stops handling messages; with release the server is asked to stop the quote and order-book
     * feeds of the product.
     */
    public final void stop(boolean release) {
        // Set first, so messages arriving while the release is sent are already ignored.
        this.stopped = true;
        // Release needs a product and a connected session; otherwise only the local stop happens.
        if (release && session != null && session.product != null && isEnabled()) {
            try {
                PacketBuilder quoteRelease = new PacketBuilder();
                quoteRelease.writeCurrent(session, true);
                ServerSession.getInstance().enqueueRequest(quoteRelease);
                PacketBuilder bookRelease = new PacketBuilder();
                bookRelease.writeCurrentHoga(session, true);
                ServerSession.getInstance().enqueueRequest(bookRelease);
            } catch (Exception e) {
                // A failed release is logged; the feed stays stopped either way.
                ErrorLogger.logFrom(this, e);
            }
        }
    }

    /** Drops what the feed kept; with clear also its listeners. */
    public final void cancel(boolean clear) {
        // Does not stop the feed; new messages keep filling the lists unless stop was called.
        synchronized (trades) {
            trades.clear();
        }
        flush();
        if (clear) {
            // Listeners are kept unless clear is true.
            listeners.clear();
        }
    }
}
