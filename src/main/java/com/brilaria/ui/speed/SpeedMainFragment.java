/*
 * Runs the speed-order screen: a four-page pager of sub-fragments plus a strip of profit and
 * balance figures, fed by one live quote feed for the selected product. selectOrder builds or
 * replaces that feed, a QuoteParser variant chosen from the market type, product category and
 * market, and stores its session in BottomSheetUtils.cachedState. updateSelectedPosition and
 * handlePositionUpdate read that cached product to mark the held position and merge outstanding
 * orders into SpeedState's price levels. Session and feed events arrive through onEvent and are
 * turned into message codes on a main-looper Handler, so the resulting work runs on the UI thread.
 * onStart registers the session listeners and onDestroy removes them and tears the feed down.
 */
package com.brilaria.ui.speed;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

import unnamed.SpeedOrderListFragment;
import unnamed.QuoteParser;
import unnamed.SessionContext;
import unnamed.ViewUtils;
import unnamed.NumberFormats;
import unnamed.PacketBuilder;
import unnamed.DelayedOrderSelect;
import unnamed.ProfitUpdatedEvent;
import unnamed.BottomSheetUtils;
import unnamed.ErrorLogger;
import unnamed.FragmentMessageCallback;
import unnamed.SpeedChartPresenter;
import unnamed.SpeedBaseFragment;
import unnamed.ServerSession;
import unnamed.SpeedHogaFragment;
import unnamed.DecimalRecord;
import unnamed.EventListener;
import unnamed.SpeedState;
import unnamed.ContractsEvent;
import unnamed.ProductRegistry;
import unnamed.SessionConnectedEvent;
import unnamed.SpeedEntry;
import unnamed.OrderItem;
import unnamed.FieldValue;
import unnamed.FeatureFlags;
import unnamed.BaseSettingFragment;
import unnamed.FeedHandler;
import unnamed.BankingPagerAdapter;
import unnamed.ConnectionManager;
import unnamed.OutstandingEvent;
import unnamed.BalanceState;
import unnamed.SpeedOrderFragment;
import unnamed.BasePacket;
import unnamed.OrderVolumeEvent;
import unnamed.TossEvent;

/**
 * Hosts the sub-pages and acts as their shared controller: each page gets this fragment through
 * its speedFragment field and is driven through loadData, refreshView, onDataChanged, clearItems
 * and registerListeners.
 */
public class SpeedMainFragment extends BaseSettingFragment implements View.OnClickListener, EventListener {
    
    public View rootView;
    public MediaPlayer mediaPlayer;
    /**
     * The running quote feed, or null when none is selected; only selectOrder sets it and
     * releaseCurrentOrder clears it.
     */
    public FeedHandler currentOrder = null;
    public BasePacket speedListener = null;
    public ViewPager2 viewPager = null;
    public BankingPagerAdapter pagerAdapter = null;
    /**
     * Page that receives clearItems and registerListeners after position updates; set to the quote
     * page on first build, and onClick changes the visible pager item but not this field.
     */
    public SpeedBaseFragment activeSubPage = null;
    public SpeedHogaFragment hogaPage = null;
    public SpeedOrderFragment orderPage = null;
    public SpeedOrderListFragment statePage = null;
    public SpeedChartPresenter chartPage = null;
    /**
     * Holds the pages in the same order they were added to the adapter (quote, order, state,
     * chart), so it doubles as the list for broadcasting data changes to every page.
     */
    public final ArrayList<SpeedBaseFragment> subPages = new ArrayList<SpeedBaseFragment>();
    
    public Button btnHoga, btnOrder, btnState, btnChart;
    /**
     * Starts on the quote button, matching pager item 0 shown by default.
     */
    public int selectedButtonId = R.id.btn_speed_hoga;
    
    public TextView evalProfitView;
    public TextView realtimeProfitView;
    public TextView realizedProfitView;
    public TextView lossCutView;
    public TextView evalBalanceView;
    
    /**
     * Message codes fall into three groups (1 to 6, 21 to 25, 31 to 34); the random timer keys
     * chosen in handlePositionUpdate lie in 20000 to 24999, so they never collide with these.
     */
    private static final int KEY_UPDATE_HANDLER = 1;
    private static final int KEY_RESET_HANDLER = 2;
    private static final int KEY_UPDATE_PROFIT = 3;
    private static final int KEY_UPDATE_ESTIMATED = 4;
    private static final int KEY_ORDER_REGISTER = 5;
    private static final int KEY_ORDER_CANCEL = 6;
    
    private static final int KEY_HOGA_UPDATE = 21;
    private static final int KEY_HOGA_RESET = 22;
    private static final int KEY_ESTIMATED_UPDATE = 23;
    private static final int KEY_FORCE_RESET = 24;
    private static final int KEY_PROFIT_UPDATE = 25;
    
    private static final int KEY_PROC_ORDER_RECV = 31;
    private static final int KEY_PROC_REALTIME_RECV = 32;
    private static final int KEY_PRE_RESET = 33;
    private static final int KEY_PROC_ERROR = 34;
    
    /**
     * Bound to the main looper, so every message, whether sent from onEvent on any thread or from
     * a delayed send, is handled on the UI thread by FragmentMessageCallback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(16, this));
    
    public SpeedMainFragment() {
        // Calls SpeedState.getInstance() only for its side effect; the result is discarded.
        SpeedState.getInstance();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One player per fragment instance; onDestroy releases it.
        this.mediaPlayer = new MediaPlayer();
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the pager on the first view, or rebuilds just the adapter around the existing
        // pages when the view is recreated for the same fragment instance.
        super.onCreateView(inflater, container, savedInstanceState);
        
        this.rootView = inflater.inflate(R.layout.fragment_speed_main, container, false);
        this.viewPager = this.rootView.findViewById(R.id.vp_sub_fragment);
        // Swiping is turned off, so the bottom buttons in onClick are the only way to change page.
        this.viewPager.setUserInputEnabled(false);
        
        if (this.viewPager != null) {
            // Page titles are loaded but not passed to the adapter
            if (this.subPages.isEmpty() && this.pagerAdapter == null) {
                this.pagerAdapter = new BankingPagerAdapter(this);
                
                this.hogaPage = new SpeedHogaFragment(this);
                this.getString(R.string.hoga);
                this.pagerAdapter.addFragment(this.hogaPage);
                
                this.orderPage = new SpeedOrderFragment(this);
                this.getString(R.string.order);
                this.pagerAdapter.addFragment(this.orderPage);
                
                this.statePage = new SpeedOrderListFragment(this);
                this.getString(R.string.contract_state);
                this.pagerAdapter.addFragment(this.statePage);
                
                this.subPages.add(this.hogaPage);
                this.subPages.add(this.orderPage);
                this.subPages.add(this.statePage);
                
                this.chartPage = new SpeedChartPresenter(this);
                this.getString(R.string.chart);
                this.pagerAdapter.addFragment(this.chartPage);
                this.subPages.add(this.chartPage);
                
                // The quote page starts active because it is pager item 0.
                this.activeSubPage = this.hogaPage;
            } else {
                // Rebuild path: a new adapter is required for the new ViewPager2, but the page
                // objects are kept and their speedFragment back-references are pointed at this
                // instance again.
                this.pagerAdapter = new BankingPagerAdapter(this);
                this.hogaPage.speedFragment = this;
                this.orderPage.speedFragment = this;
                this.statePage.speedFragment = this;
                this.getString(R.string.hoga);
                this.pagerAdapter.addFragment(this.hogaPage);
                
                this.getString(R.string.order);
                this.pagerAdapter.addFragment(this.orderPage);
                
                this.getString(R.string.contract_state);
                this.pagerAdapter.addFragment(this.statePage);
                
                this.chartPage.speedFragment = this;
                this.getString(R.string.chart);
                this.pagerAdapter.addFragment(this.chartPage);
            }
            
            this.viewPager.setAdapter(this.pagerAdapter);
            // The limit equals the page count (four), so every page stays attached while another
            // is shown, and isAdded checks in the broadcasts below keep passing.
            this.viewPager.setOffscreenPageLimit(this.pagerAdapter.fragments.size());
        }
        
        this.btnHoga = this.rootView.findViewById(R.id.btn_speed_hoga);
        this.btnHoga.setOnClickListener(this);
        this.btnOrder = this.rootView.findViewById(R.id.btn_speed_order);
        this.btnOrder.setOnClickListener(this);
        this.btnState = this.rootView.findViewById(R.id.btn_speed_state);
        this.btnState.setOnClickListener(this);
        this.btnChart = this.rootView.findViewById(R.id.btn_speed_chart);
        this.btnChart.setOnClickListener(this);
        
        this.evalBalanceView = this.rootView.findViewById(R.id.tv_eval_balance);
        this.lossCutView = this.rootView.findViewById(R.id.tv_loss_cut);
        this.evalProfitView = this.rootView.findViewById(R.id.tv_eval_profit);
        this.realtimeProfitView = this.rootView.findViewById(R.id.tv_realtime_profit);
        this.realizedProfitView = this.rootView.findViewById(R.id.tv_realized_profit);
        
        MainActivity activity = (MainActivity) this.getActivity();
        if (activity != null) {
            // Hides the activity's loading indicator once the screen's views exist.
            activity.setLoadingVisible(false);
        }
        
        return this.rootView;
    }
    
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public final void onDestroy() {
        // Detaches from the session events added in onStart, then drops the feed before clearing
        // the queue, so this fragment is already removed from the feed's listeners when every
        // pending message and callback (null token) is discarded.
        ServerSession.getInstance().removeListener(this);
        this.releaseCurrentOrder();
        this.handler.removeCallbacksAndMessages(null);
        this.mediaPlayer.release();
        super.onDestroy();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        // Each start re-sets the title and schedules two startup messages, 200 ms and 400 ms
        // later.
        this.setTitle(this.getString(R.string.speed_order));
        
        this.handler.sendEmptyMessageDelayed(KEY_UPDATE_HANDLER, 200L);
        this.handler.sendEmptyMessageDelayed(KEY_RESET_HANDLER, 400L);
        
        // These six registrations stay in place until onDestroy removes the listener; every event
        // they deliver is routed through onEvent into the handler.
        ServerSession.getInstance().addListener(SessionConnectedEvent.class, this);
        ServerSession.getInstance().addListener(ProfitUpdatedEvent.class, this);
        ServerSession.getInstance().addListener(OrderVolumeEvent.class, this);
        ServerSession.getInstance().addListener(TossEvent.class, this);
        ServerSession.getInstance().addListener(ContractsEvent.class, this);
        ServerSession.getInstance().addListener(OutstandingEvent.class, this);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
    }
    
    /**
     * Tears down the current feed: clears its listeners, removes it from whichever session
     * registry FeatureFlags.multiSession selects (under that registry's lock), stops and cancels
     * it, and leaves currentOrder null even when there was no feed.
     */
    public final void releaseCurrentOrder() {
        final FeedHandler order = this.currentOrder;
        if (order != null) {
            order.listeners.clear();
            
            if (FeatureFlags.multiSession) {
                ConnectionManager session = ConnectionManager.getInstance();
                synchronized (session.listeners) {
                    Vector handlers = session.listeners.get(FeedHandler.class);
                    if (handlers != null) {
                        handlers.remove(order);
                    }
                }
            } else {
                ServerSession session = ServerSession.getInstance();
                synchronized (session.handlers) {
                    Vector handlers = session.handlers.get(FeedHandler.class);
                    if (handlers != null) {
                        handlers.remove(order);
                    }
                }
            }
            
            order.stop(true);
            order.cancel(true);
            
            // The static active handler is cleared only when it still points at this feed, so a
            // feed installed by other code keeps its slot.
            if (FeedHandler.activeHandler == order) {
                FeedHandler.activeHandler = null;
            }
        }
        this.currentOrder = null;
    }
    
    /**
     * Blanks the three position-dependent figures and shows only the realized profit and balance
     * held by the session, for when no order state is available.
     */
    public final void updateProfitViews() {
        this.bindAmount(this.evalProfitView, FieldValue.EMPTY);
        this.bindAmount(this.realtimeProfitView, FieldValue.EMPTY);
        this.bindAmount(this.lossCutView, FieldValue.EMPTY);
        
        FieldValue realized = ServerSession.getInstance().profit;
        this.bindAmount(this.realizedProfitView, realized);
        
        FieldValue evalBalance = ServerSession.getInstance().balance;
        this.bindAmount(this.evalBalanceView, evalBalance);
    }
    
    /**
     * Selects the feed for a product: when a different product or market is requested, or reset is
     * set, it tears down the running feed and retries later; otherwise it builds a feed if none
     * exists, then updates the title and refreshes every added page.
     */
    public final void selectOrder(SpeedBaseFragment source, SessionContext ctx, boolean reset) {
        if (this.currentOrder != null) {
            if (!reset && ctx != null) {
                SessionContext cached = BottomSheetUtils.cachedState;
                // A new context forces a reset when there is no cached context, when the product
                // differs from the cached one, or when the market differs; the same product on the
                // same market keeps the running feed.
                if (ctx != cached && (cached == null || !ctx.product.equals(cached.product) || ctx.market != BottomSheetUtils.cachedState.market)) {
                    reset = true;
                }
            }
            
            // Reset path: the running feed is dropped, every queued message code except 1, 2 and 3
            // is removed so nothing from the old product is processed, and each added page is told
            // its data is gone with onDataChanged(null).
            if (reset) {
                this.releaseCurrentOrder();
                
                this.handler.removeMessages(KEY_UPDATE_ESTIMATED);
                this.handler.removeMessages(KEY_ORDER_REGISTER);
                this.handler.removeMessages(KEY_ORDER_CANCEL);
                this.handler.removeMessages(KEY_HOGA_UPDATE);
                this.handler.removeMessages(KEY_HOGA_RESET);
                this.handler.removeMessages(KEY_ESTIMATED_UPDATE);
                this.handler.removeMessages(KEY_FORCE_RESET);
                this.handler.removeMessages(KEY_PROFIT_UPDATE);
                this.handler.removeMessages(KEY_PROC_ORDER_RECV);
                this.handler.removeMessages(KEY_PROC_REALTIME_RECV);
                this.handler.removeMessages(KEY_PRE_RESET);
                this.handler.removeMessages(KEY_PROC_ERROR);
                
                ArrayList pages = this.subPages;
                for (int i = 0; i < pages.size(); i++) {
                    SpeedBaseFragment page = (SpeedBaseFragment) pages.get(i);
                    if (page.isAdded()) {
                        page.onDataChanged(null);
                    }
                }
                
                // Schedules DelayedOrderSelect with the same source and context after 500 ms and
                // returns; by then currentOrder is null, so a selection made at that point takes
                // the build path below.
                this.handler.postDelayed(new DelayedOrderSelect(this, source, ctx, 2), 500L);
                return;
            }
        }
        
        if (this.currentOrder == null) {
            // Build path: SpeedState is prepared and each added page loads its data before the new
            // feed exists.
            SpeedState.getInstance().prepare();
            
            ArrayList pages = this.subPages;
            int i = 0;
            for (; i < pages.size(); ++i) {
                SpeedBaseFragment page = (SpeedBaseFragment) pages.get(i);
                if (page.isAdded()) {
                    page.loadData();
                }
            }
            
            // A missing context, product, category 0 or market 0 falls back to the registry's
            // first product on market 2.
            if (ctx == null || ctx.product == null || ctx.product.category == 0 || ctx.market == 0) {
                BasePacket code = ProductRegistry.getInstance().getFirst();
                ctx = new SessionContext(code, 2);
            }
            
            FeedHandler handler = null;
            int category = ctx.product.category;
            
            // The feed variant is picked by FeatureFlags.marketType, then category, then market.
            // Example: marketType 2, category 3, market 4 gives QuoteParser(ctx, 4) with book
            // depth 5. Under marketType 3 categories 2 and 3 map alike, with market 2 giving
            // variant 1 and market 4 giving variant 0. Any combination not listed leaves handler
            // null.
            int marketType = FeatureFlags.marketType;
            if (marketType == 2) {
                if (category == 2) {
                    if (ctx.market == 2) {
                        handler = new QuoteParser(ctx, 2);
                    } else if (ctx.market == 4) {
                        handler = new QuoteParser(ctx, 3);
                        handler.book.setDepth(3);
                    }
                } else if (category == 3) {
                    if (ctx.market == 2) {
                        handler = new QuoteParser(ctx, 5);
                    } else if (ctx.market == 4) {
                        handler = new QuoteParser(ctx, 4);
                        handler.book.setDepth(5);
                    }
                } else {
                    if (category == 4) {
                        handler = new QuoteParser(ctx, 1);
                    } else if (category == 6) {
                        handler = new QuoteParser(ctx);
                    }
                }
            } else if (marketType == 3) {
                if (category == 2) {
                    if (ctx.market == 2) {
                        handler = new QuoteParser(ctx, 1);
                    } else if (ctx.market == 4) {
                        handler = new QuoteParser(ctx, 0);
                    }
                } else if (category == 3) {
                    if (ctx.market == 2) {
                        handler = new QuoteParser(ctx, 1);
                    } else if (ctx.market == 4) {
                        handler = new QuoteParser(ctx, 0);
                    }
                } else {
                    if (category == 4) {
                        handler = new QuoteParser(ctx, 1);
                    } else if (category == 6) {
                        handler = new QuoteParser(ctx);
                    }
                }
            }
            
            // The static slot and currentOrder are set even when no variant matched; a null
            // handler then returns early, skipping the title and page refresh below.
            FeedHandler.activeHandler = handler;
            this.currentOrder = handler;
            if (handler == null) {
                return;
            }
            
            // The cached context is taken from the feed's own session, and it is what the next
            // selectOrder call compares against and what the position methods read the product
            // from.
            BottomSheetUtils.cachedState = this.currentOrder.session;
            
            // Announces the selection as "<select_stock>: <product name>", with a market suffix
            // appended only for market 3 or 4.
            String label = this.getString(R.string.select_stock) + ": " + BottomSheetUtils.cachedState.product.displayName;
            int mkt = BottomSheetUtils.cachedState.market;
            if (mkt == 3) {
                label = label + "(CME)";
            } else if (mkt == 4) {
                label = label + "(EUREX)";
            }
            
            ServerSession.getInstance().sendChatText(label);
            
            // The contains check keeps this fragment registered at most once, so feed events are
            // not delivered twice.
            if (!this.currentOrder.listeners.contains(this)) {
                this.currentOrder.listeners.add(this);
            }
            
            FeedHandler feed = this.currentOrder;
            // The initial request for the feed goes out only when the feed has a session and
            // FeedHandler.isEnabled(); it is sent directly on the multi-session connection when
            // one exists, otherwise queued on ServerSession.
            if (feed.session != null && FeedHandler.isEnabled()) {
                try {
                    PacketBuilder http = new PacketBuilder();
                    http.writeCurrentInit(feed.session);
                    if (FeatureFlags.multiSession) {
                        ConnectionManager session = ConnectionManager.getInstance();
                        if (session.connection != null) {
                            session.connection.postSend(http);
                        }
                    } else {
                        ServerSession session = ServerSession.getInstance();
                        session.enqueueRequest(http);
                    }
                } catch (Exception ex) {
                    ErrorLogger.log(feed, ex);
                }
            }
        } else {
            // Same product and market with no reset: the running feed is kept and only the
            // listener registration is ensured.
            if (!this.currentOrder.listeners.contains(this)) {
                this.currentOrder.listeners.add(this);
            }
        }
        
        String ctxLabel = null;
        if (this.currentOrder != null) {
            SessionContext feedCtx = this.currentOrder.session;
            if (feedCtx != null) {
                ctxLabel = feedCtx.label();
            }
        }
        
        String activityLabel = this.getString(R.string.speed_order);
        // With a context label the title becomes the screen name followed by " (label)" drawn at
        // 65% size; without one it is the plain screen name.
        if (ctxLabel != null && ctxLabel.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(" (");
            builder.append(ctxLabel);
            builder.append(")");
            
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.65F);
            builder.setSpan(sizeSpan, 0, builder.length(), 33);
            
            SpannableStringBuilder finalLabel = new SpannableStringBuilder();
            finalLabel.append(activityLabel);
            finalLabel.append(builder);
            
            this.setTitle(finalLabel);
        } else {
            this.setTitle(activityLabel);
        }
        
        // Every added page redraws once the feed and title are settled.
        ArrayList pages = this.subPages;
        for (int idx = 0; idx < pages.size(); idx++) {
            SpeedBaseFragment page = (SpeedBaseFragment) pages.get(idx);
            if (page.isAdded()) {
                page.refreshView();
            }
        }
    }
    
    
    /**
     * Fills all five figures from the session's order state; nothing changes when that state is
     * null, so the values set by updateProfitViews stay.
     */
    public final void refreshAccountBalances() {
        BalanceState state = ServerSession.getInstance().orderState;
        if (state != null) {
            this.bindAmount(this.evalProfitView, state.balance);
            
            // The realtime figure is state.balance minus state.balanceProfit, via
            // FieldValue.subtract.
            FieldValue realtime = state.balance.subtract(state.balanceProfit);
            this.bindAmount(this.realtimeProfitView, realtime);
            
            FieldValue lossCut = state.balanceEvaluation;
            this.bindAmount(this.lossCutView, lossCut);
            
            FieldValue realized = ServerSession.getInstance().profit;
            this.bindAmount(this.realizedProfitView, realized);
            
            ServerSession serverSession = ServerSession.getInstance();
            FieldValue evalBalance = serverSession.balance;
            FieldValue profit = state.balance;
            // The balance figure is the session balance minus the state balance, again via
            // FieldValue.subtract.
            FieldValue balance = evalBalance.subtract(profit);
            
            this.bindAmount(this.evalBalanceView, balance);
            
            serverSession = ServerSession.getInstance();
            // Compares by reference against FieldValue.EMPTY; any other result object sets the
            // session's closing flag.
            if (balance != FieldValue.EMPTY) {
                serverSession.closing = true;
            }
        }
    }
    
    /**
     * Finds the session order record for the selected product, stores it and its price level in
     * SpeedState, then clears the active page's items; nothing happens without a cached selection.
     */
    public final void updateSelectedPosition() {
        if (BottomSheetUtils.cachedState == null) {
            return;
        }
        
        if (!SpeedState.getInstance().loaded) {
            // While SpeedState is not loaded the work is deferred by posting KEY_PRE_RESET after 3
            // s instead of reading unloaded levels.
            this.handler.sendEmptyMessageDelayed(KEY_PRE_RESET, 3000L);
        } else {
            ServerSession serverSession = ServerSession.getInstance();
            BasePacket prodCode = BottomSheetUtils.cachedState.product;
            
            DecimalRecord matched = null;
            // The size is read without the lock only as a shortcut; the scan itself runs while
            // holding the orders list's lock and takes the first record whose header equals the
            // product.
            int orderCount = serverSession.orders.size();
            
            if (orderCount > 0) {
                synchronized (serverSession.orders) {
                    for (DecimalRecord record : (LinkedList<DecimalRecord>) serverSession.orders) {
                        if (record.header.equals(prodCode)) {
                            matched = record;
                            break;
                        }
                    }
                }
            }
            
            SpeedState mgr = SpeedState.getInstance();
            // The index is reset to -1 first, so no match leaves both the index at -1 and the
            // selected order null.
            mgr.selectedIndex = -1;
            mgr.selectedOrder = matched;
            
            if (matched != null) {
                // The amount is scaled to an integer price before lookup. Example: amount 1.2345
                // with 2 decimals becomes 123.45, rounded HALF_UP to 123, and indexForPrice(123)
                // gives the level.
                BigDecimal scale = BigDecimal.TEN.pow(matched.header.decimals);
                mgr.selectedIndex = mgr.indexForPrice(
                        mgr.selectedOrder.amount.multiply(scale)
                                .setScale(0, RoundingMode.HALF_UP)
                                .longValue()
                );
            }
            
            SpeedBaseFragment activeSubPage = this.activeSubPage;
            activeSubPage.clearItems();
        }
    }
    
    /**
     * Merges the outstanding orders of the selected product into the price levels
     * and schedules a timer message for the given item.
     *
     * @param payload OrderItem to track timer for
     */
    public final void handlePositionUpdate(Object payload) {
        if (BottomSheetUtils.cachedState == null) {
            return;
        }
        
        // Not loaded yet: the same payload is re-posted as KEY_PROC_ERROR after 3 s, so the merge
        // is retried with it.
        if (!SpeedState.getInstance().loaded) {
            Message msg = this.handler.obtainMessage(KEY_PROC_ERROR, payload);
            this.handler.sendMessageDelayed(msg, 3000L);
            return;
        }
        
        // The payload is treated as the item to time only when it is an OrderItem; any other
        // payload, including null, merges orders without starting a timer.
        OrderItem error = null;
        if (payload instanceof OrderItem) {
            error = (OrderItem) payload;
            error.toString();
        }
        
        SpeedState mgr = SpeedState.getInstance();
        BasePacket prodCode = BottomSheetUtils.cachedState.product;
        
        // Build pending orders snapshot for matching
        ServerSession serverSession = ServerSession.getInstance();
        // The product's outstanding orders are copied while the session lock is held, and both
        // passes below work on this copy without holding it.
        ArrayList pendingList = new ArrayList();
        
        synchronized (serverSession.outstandingOrders) {
            ArrayList orders = serverSession.outstandingOrders.get(prodCode.key);
            if (orders != null) {
                pendingList.addAll(orders);
            }
        }
        
        // Remove level orders that are no longer outstanding
        ArrayList<OrderItem> purgeBuffer = null;
        // First pass: in each level, any order whose code has no outstanding entry with positive
        // quantity is removed. The buffer is cleared at the start of each level, so removals never
        // carry over between levels.
        for (int level = 0; level < mgr.levels.size(); ++level) {
            if (purgeBuffer != null) {
                purgeBuffer.clear();
            }
            
            int levelIdx = level;
            SpeedEntry entry = (SpeedEntry) mgr.levels.valueAt(levelIdx);
            
            for (int i = 0; i < entry.orders.size(); ++i) {
                OrderItem item = null;
                if (i >= 0) {
                    ArrayList list = entry.orders;
                    if (i < list.size()) {
                        item = (OrderItem) list.get(i);
                    }
                }
                
                int itemCode = item.code;
                boolean matched = false;
                int pendSize = pendingList.size();
                
                for (int j = 0; j < pendSize; ++j) {
                    OrderItem pendingItem = (OrderItem) pendingList.get(j);
                    if (pendingItem.code == itemCode && pendingItem.quantity > 0) {
                        matched = true;
                        break;
                    }
                }
                
                if (!matched) {
                    if (purgeBuffer == null) {
                        purgeBuffer = new ArrayList<>();
                    }
                    purgeBuffer.add(item);
                }
            }
            
            if (purgeBuffer != null && purgeBuffer.size() > 0) {
                entry.orders.removeAll(purgeBuffer);
            }
        }
        
        // Add or update outstanding orders in their price levels
        for (int callIdx = 0; callIdx < pendingList.size(); ++callIdx) {
            OrderItem callItem = (OrderItem) pendingList.get(callIdx);
            if (callItem.quantity <= 0) {
                continue;
            }
            
            // The level key is the parsed price mapped through indexForPrice, the same mapping
            // updateSelectedPosition uses, so both land on the same level for one price.
            int levelKey = mgr.indexForPrice(NumberFormats.parseNumber(callItem.symbol));
            SpeedEntry entry = (SpeedEntry) mgr.levels.get(levelKey);
            // A missing level is created empty with zero bid and ask counts before the order goes
            // in.
            if (entry == null) {
                entry = new SpeedEntry();
                entry.orders = new ArrayList();
                entry.bidCount = 0;
                entry.askCount = 0;
                mgr.levels.put(levelKey, entry);
            }
            
            OrderItem existing = null;
            ArrayList orders = entry.orders;
            
            // Looks for an order already in this level with the same code; the first one found is
            // used.
            int ordIdx = 0;
            while (ordIdx < orders.size()) {
                OrderItem ord = (OrderItem) orders.get(ordIdx);
                ordIdx++;
                if (ord.code != callItem.code) {
                    continue;
                }
                existing = ord;
                break;
            }
            
            if (callItem.quantity > 0) {
                if (existing != null) {
                    // A changed quantity replaces the stored order but keeps the old timestamp, so
                    // the order's age survives updates. An unchanged quantity leaves the list as
                    // it is and clears existing, marking that nothing was replaced.
                    if (existing.quantity != callItem.quantity) {
                        callItem.timestamp = existing.timestamp;
                        orders.remove(existing);
                        orders.add(callItem);
                    } else {
                        existing = null;
                    }
                } else {
                    orders.add(callItem);
                }
            } else if (existing != null) {
                orders.remove(existing);
            }
            
            // Timer management for extended HOGA
            if (FeatureFlags.extendedHoga) {
                if (existing != null && callItem.quantity <= 0) {
                    int existTimer = mgr.requestIds.get(existing.code);
                    if (existTimer > 0) {
                        mgr.requestIds.delete(existing.code);
                        this.handler.removeMessages(existTimer);
                    }
                }
                
                // A timer starts only when the payload is flagged, has positive quantity, and
                // matches this outstanding order's code.
                if (error != null && error.flagged
                        && error.quantity > 0 && error.code == callItem.code) {
                    int timerKey;
                    do {
                        // Draws keys in 20000 to 24999 until one is not already a value in
                        // requestIds, so two live timers never share a message code.
                        timerKey = mgr.random.nextInt(5000) + 20000;
                    } while (mgr.requestIds.indexOfValue(timerKey) >= 0);
                    
                    error.timestamp = System.currentTimeMillis();
                    // requestIds maps the order code to its message key, and the lookup above
                    // reads it by code, so one code holds one live timer at a time.
                    mgr.requestIds.put(error.code, timerKey);
                    // The timer fires as an empty message with that key after 8 s, handled by the
                    // fragment's message callback.
                    this.handler.sendEmptyMessageDelayed(timerKey, 8000L);
                }
            }
        }
        
        // The active page re-registers its listeners after the levels are rebuilt.
        this.activeSubPage.registerListeners();
    }
    
    public final void bindAmount(TextView view, FieldValue value) {
        // The balance and loss-cut views are always drawn in black; the others use
        // NumberFormats.setProfitText, which may color by value.
        if (view == this.evalBalanceView || view == this.lossCutView) {
            String formatted = NumberFormats.formatAmount(value);
            view.setText(formatted);
            view.setTextColor(Color.BLACK);
        } else {
            NumberFormats.setProfitText(view, value);
        }
    }
    
    @Override
    public final void onClick(View v) {
        // Temporarily disables the tapped view before acting on it.
        ViewUtils.disableViewTemporarily(v);
        
        int id = v.getId();
        
        // Buttons map to pager items 0 to 3 in the order the pages were added (quote, order,
        // state, chart), and exactly one button is left selected.
        if (id == R.id.btn_speed_hoga) {
            this.selectedButtonId = id;
            this.viewPager.setCurrentItem(0);
            this.btnHoga.setSelected(true);
            this.btnOrder.setSelected(false);
            this.btnState.setSelected(false);
            this.btnChart.setSelected(false);
        } else if (id == R.id.btn_speed_order) {
            this.selectedButtonId = id;
            this.viewPager.setCurrentItem(1);
            this.btnHoga.setSelected(false);
            this.btnOrder.setSelected(true);
            this.btnState.setSelected(false);
            this.btnChart.setSelected(false);
        } else if (id == R.id.btn_speed_state) {
            this.selectedButtonId = id;
            this.viewPager.setCurrentItem(2);
            this.btnHoga.setSelected(false);
            this.btnOrder.setSelected(false);
            this.btnState.setSelected(true);
            this.btnChart.setSelected(false);
        } else if (id == R.id.btn_speed_chart) {
            this.selectedButtonId = id;
            this.viewPager.setCurrentItem(3);
            this.btnHoga.setSelected(false);
            this.btnOrder.setSelected(false);
            this.btnState.setSelected(false);
            this.btnChart.setSelected(true);
        }
        
        // Any click, even on an unlisted id, schedules KEY_PRE_RESET after 500 ms and
        // KEY_PROC_ERROR after 600 ms. These are the codes the position methods re-post when not
        // loaded, and the first is always due 100 ms before the second.
        this.handler.sendEmptyMessageDelayed(KEY_PRE_RESET, 500L);
        this.handler.sendEmptyMessageDelayed(KEY_PROC_ERROR, 600L);
    }
    
    @Override
    public final void onEvent(Class eventType, Object source, Object data) {
        if (eventType == SessionConnectedEvent.class) {
            this.handler.sendEmptyMessage(KEY_UPDATE_PROFIT);
        } else if (eventType == ProfitUpdatedEvent.class) {
            this.handler.sendEmptyMessage(KEY_UPDATE_PROFIT);
        } else if (eventType == OrderVolumeEvent.class) {
            this.handler.obtainMessage(KEY_PROC_ORDER_RECV, source).sendToTarget();
        } else if (eventType == TossEvent.class) {
            this.handler.obtainMessage(KEY_PROC_REALTIME_RECV, source).sendToTarget();
        } else if (eventType == ContractsEvent.class) {
            this.handler.sendEmptyMessage(KEY_PRE_RESET);
        } else if (eventType == OutstandingEvent.class) {
            this.handler.obtainMessage(KEY_PROC_ERROR, source).sendToTarget();
        } else if (eventType == FeedHandler.class) {
            // The running feed tells its progress as one of the KEY_HOGA_* .. KEY_PROFIT_UPDATE codes.
            this.handler.sendEmptyMessage((Integer) data);
        }
    }
}
