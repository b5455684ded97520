/*
 * Shows a screen for one selected product. A header holds the product name, open, low, high,
 * change, change rate and the maximum sell and buy counts, and below it sit a scrolling list of
 * price rows and a short list of recent trades. Data arrives through the SpeedBaseFragment
 * callbacks such as onItemsLoaded, onDataChanged and showEmpty. These update header views directly
 * and post numbered messages (1, 2, 11, 12) to a main-looper Handler, and stopUpdates cancels all
 * four. Code, option and order dialogs report back through onDialogResult, which either switches
 * the product via the parent SpeedMainFragment or sends a new order, with a chat log line, through
 * ServerSession. The shared SpeedState, together with hogaRows and scrollOffset, decides where
 * scrollToCurrent moves the list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.speed.SpeedMainFragment;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 주문창
 */
public final class SpeedHogaFragment extends SpeedBaseFragment implements View.OnClickListener, DialogResultListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Process-wide singleton; its centerIndex, previousIndex, previousSide, currentSide,
     * scrollBase, loaded flag and entries drive empty-state refresh, scrolling and order prices
     * here.
     */
    public final SpeedState marketData = SpeedState.getInstance();

    // Hoga List
    public final ArrayList<ChangeTracker> hogaRows = new ArrayList<>();
    /**
     * Data index in marketData of the first row held in hogaRows; scrollToCurrent compares the
     * center row against it and subtracts it to turn a data index into an adapter position.
     */
    public int scrollOffset = 0;
    public SpeedLayoutManager hogaAdapterLayout;

    // 종목코드 / 종목명
    public Button codeButton;
    public ImageButton optionButton;

    public TextView infoLabelView;
    // 환율
    public TextView infoValueView;
    // 시가 / 저가 / 고가
    public TextView openPriceText, lowPriceText, highPriceText;
    // 등락폭 / 등락률
    public TextView upDownRangeText, upDownRatesText;
    // 전일종가
    public TextView priceView;
    // 틱가치
    public TextView tickValueView;
    public TextView maxSellingCountText, maxBuyingCountText;

    // Hoga Detail
    public RecyclerView hogaListView;
    public AppCompatCheckBox autoScrollCheckBox;
    public ContractListAdapter contractCountsAdapter;
    public RecyclerView contractCountsView;
    public TradeListAdapter hogaAdapter;
    /**
     * Recent trades, newest first; onItemsLoaded merges into it and trims to 8 after the first
     * fill, and loadData empties it.
     */
    public final LinkedList<ContractItem> recentTrades = new LinkedList<>();

    // Colors
    public int upperRangeColor;
    public int lowerRangeColor;
    public int basePriceColor;
    public int sellRowColor;
    public int buyRowColor;
    public int currentPriceColor;
    public int defaultPriceColor;
    public int inactiveCellColor;
    public int neutralCellColor;

    /**
     * Bound to the main looper, so every numbered message is handled on the UI thread even when a
     * callback posts it from another thread.
     */
    public final Handler messageHandler;

    public SpeedHogaFragment(final SpeedMainFragment fragment) {
        super(fragment);
        this.messageHandler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(15, this));
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent, @Nullable final Bundle state) {
        super.onCreateView(inflater, parent, state);

        // Initialize Colors
        defaultPriceColor = resolveColor(R.color.column_hoga_default);
        currentPriceColor = resolveColor(R.color.column_hoga_current);
        upperRangeColor = resolveColor(R.color.column_hoga_up_range);
        lowerRangeColor = resolveColor(R.color.column_hoga_down_range);
        basePriceColor = resolveColor(R.color.column_hoga_of_junil);
        sellRowColor = resolveColor(R.color.column_selling_5hoga);
        buyRowColor = resolveColor(R.color.column_buying_5hoga);

        inactiveCellColor = resolveColor(R.color.gray_f2);
        neutralCellColor = resolveColor(R.color.white);
        resolveColor(R.color.transparent);

        final View root = inflater.inflate(R.layout.fragment_speed_hoga, parent, false);

        // Speed Hoga
        // Checkbox - Auto Scroll
        this.autoScrollCheckBox = root.findViewById(R.id.cb_auto_scroll);
        // The listener is attached after setChecked, so this initial check does not trigger a
        // forced scroll.
        this.autoScrollCheckBox.setChecked(true);
        this.autoScrollCheckBox.setOnCheckedChangeListener(this);
        // Imageview - Open Current Hoga
        root.findViewById(R.id.iv_show_current_hoga).setOnClickListener(this);
        root.findViewById(R.id.btn_select_code).setOnClickListener(this);
        root.findViewById(R.id.btn_select_option).setOnClickListener(this);

        // Speed Hoga - Header
        this.codeButton = root.findViewById(R.id.btn_select_code);
        this.optionButton = root.findViewById(R.id.btn_select_option);
        // 두번째 줄
        this.infoLabelView = root.findViewById(R.id.tv_right_info_exchange_rate_title);
        this.infoValueView = root.findViewById(R.id.tv_right_info_exchange_rate);
        this.tickValueView = root.findViewById(R.id.tv_right_info_tick_valuation);
        this.priceView = root.findViewById(R.id.tv_right_info_junil_price);
        // 세번째 줄
        this.openPriceText = root.findViewById(R.id.tv_right_info_open);
        this.lowPriceText = root.findViewById(R.id.tv_right_info_low);
        this.highPriceText = root.findViewById(R.id.tv_right_info_high);
        this.upDownRangeText = root.findViewById(R.id.tv_right_info_up_down_range);
        this.upDownRatesText = root.findViewById(R.id.tv_right_info_up_down_rates);
        // 네번째 줄
        final TextView overnightText = root.findViewById(R.id.tv_right_info_overnight);

        final ConstraintLayout overnightLayout = root.findViewById(R.id.cl_right_info_overnight);
        // The overnight row is hidden only when the feature flag is on and the session's rule is
        // 0; otherwise it reads off when overnightEnabled is 0 and on for any other value.
        if (FeatureFlags.overnightEnabled && ServerSession.getInstance().overnightRule == 0) {
            overnightLayout.setVisibility(View.GONE);
        } else {
            overnightText.setText(ServerSession.getInstance().overnightEnabled == 0 ? getString(R.string.setting_off) : getString(R.string.setting_on));
        }

        // 실시간호가 잔량 Header
        this.maxSellingCountText = root.findViewById(R.id.tv_max_selling_count);
        this.maxBuyingCountText = root.findViewById(R.id.tv_max_buying_count);

        // Recycler - Hoga List
        final RecyclerView hogaListView = (RecyclerView) root.findViewById(R.id.rv_hoga_list_of_hoga); this.hogaListView = hogaListView;
        SpeedBaseFragment.configureRecycler(hogaListView);

        // Recycler - Contract Count List
        RecyclerView contractCountsView = root.findViewById(R.id.rv_contract_counts); this.contractCountsView = contractCountsView;

        // Kept in a field because scrollTo needs its visible range and its smooth-scroll support.
        this.hogaAdapterLayout = new SpeedLayoutManager(this, 1);
        hogaListView.setLayoutManager(hogaAdapterLayout);
        final DividerItemDecoration decorator = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        hogaListView.addItemDecoration(decorator);
        final SpeedLayoutManager countsAdapter = new SpeedLayoutManager(this, 0);
        contractCountsView.setLayoutManager(countsAdapter);
        contractCountsView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        contractCountsAdapter = new ContractListAdapter(this);
        contractCountsView.setAdapter(contractCountsAdapter);

        // Hoga List Scroll Event Listener
        hogaListView.addOnScrollListener(new RecyclerScrollListener(1, this));
        // Adapters
        hogaAdapter = new TradeListAdapter(this);
        hogaListView.setAdapter(hogaAdapter);

        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume logs the screen opening as chat text and redraws the header, then posts
        // message 11, which showEmpty also posts when the center moves.
        ServerSession.getInstance().sendChatText(getString(R.string.action_open_speed_hoga));

        refreshView();
        messageHandler.sendEmptyMessageDelayed(11, 100L);
    }

    @Override
    public final void startUpdates() {
    }

    @Override
    public final void loadData() {
        // loadData may run before onCreateView; with no list yet it does nothing.
        if (this.hogaListView == null) return;
        SpeedBaseFragment.configureRecycler(this.hogaListView);

        // Both caches are emptied so that messages 1 and 2, posted 200 ms later, start from empty
        // lists.
        hogaRows.clear();
        recentTrades.clear();

        messageHandler.sendEmptyMessageDelayed(1, 200L);
        messageHandler.sendEmptyMessageDelayed(2, 200L);
    }

    @Override
    public final void stopUpdates() {
        // Cancels pending messages, including delayed ones queued by loadData, showEmpty, onResume
        // and scrollTo; a message already being handled is not interrupted.
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(11);
        messageHandler.removeMessages(12);
    }

    @Override
    public final void onDialogResult(final ListenerDialogFragment object, final boolean result) {
        // Three dialog types report here; a false result means cancel, and every branch then does
        // nothing.
        if (object instanceof CodeSelectFragment) {
            final CodeSelectFragment codeSelectDialogFragment = (CodeSelectFragment) object;
            if (result) {
                final SessionContext item = codeSelectDialogFragment.selectedItem;
                if (item.product.category == 3) {
                    final FragmentManager manager = getParentFragmentManager();

                    // The option selector is seeded from the chosen product's market, month and
                    // sequence, with a null code and type 1; when speedListener holds an earlier
                    // option choice, its base code, option type, month and sequence replace those
                    // four.
                    int marketType = item.market;
                    String code = null;
                    int optionType = 1;
                    int month = item.product.month;
                    int monthSeq = item.product.monthSeq;
                    if (speedFragment.speedListener != null) {
                        code = speedFragment.speedListener.baseCode;
                        optionType = speedFragment.speedListener.optionType;
                        month = speedFragment.speedListener.month;
                        monthSeq = speedFragment.speedListener.monthSeq;
                    }
                    final OptionSelectFragment dialogFragment = OptionSelectFragment.newInstance(code, marketType, optionType, month, monthSeq);
                    // newInstance can return null, which shows an error message instead of a
                    // dialog.
                    if (dialogFragment == null) {
                        showMessage(getString(R.string.error_not_correct_request_info));
                    } else {
                        dialogFragment.listener = this;
                        dialogFragment.show(manager, "SelectOptionDialogFragment");
                    }
                } else {
                    // Any product category other than 3 is selected at once.
                    speedFragment.selectOrder(this, item, true);
                }
            }
        } else if (object instanceof OptionSelectFragment) {
            final OptionSelectFragment optionSelectDialogFragment = (OptionSelectFragment) object;
            if (speedFragment.currentOrder != null) {
                if (result) {
                    final BasePacket otmOptionListItem = optionSelectDialogFragment.selectedOption;
                    final SessionContext codeSelectItem = new SessionContext(otmOptionListItem, optionSelectDialogFragment.selectedMarketType);
                    // Only a choice that differs, by equals, from the current session switches the
                    // order; speedListener is then set to the chosen option, which seeds the next
                    // code-select flow.
                    if (!speedFragment.currentOrder.session.equals(codeSelectItem)) {
                        speedFragment.speedListener = otmOptionListItem;
                        speedFragment.selectOrder(this, codeSelectItem, true);
                    }
                }
            }
        } else if (object instanceof SpeedOrderDialogFragment) {
            final SpeedOrderDialogFragment orderDialogFragment = (SpeedOrderDialogFragment) object;
            if (result) {
                // Order type must be 1..3
                switch (orderDialogFragment.orderType) {
                    case 1:
                    case 2:
                    case 3:
                        break;
                    default:
                        throw null;
                }

                // The order uses the globally cached session, not speedFragment.currentOrder; with
                // no cached session nothing is sent.
                final SessionContext item = BottomSheetUtils.cachedState;
                if (item != null) {
                    final BasePacket pCode = item.product;

                    // The entry at the selected price supplies the limit price (its key) and the
                    // title sent in the chat log.
                    final ChangeTracker hogaItem = marketData.getEntry(orderDialogFragment.selectedPrice);

                    // quantity is the dialog's orderPrice as text and is passed as the last
                    // argument of both the chat log and the request.
                    String quantity = String.valueOf(orderDialogFragment.orderPrice);
                    String hPrice = hogaItem.key;
                    String hQuantity = hogaItem.title;

                    // Quote type 2 with the entry's price is the default. A market-price order
                    // sends an extra chat line, zeroes the price and title, and uses quote type 3
                    // from source 3; any other order switches the source to 1.
                    int quoteType = 2;
                    // Label of the order entry point
                    int source = 3;
                    if (orderDialogFragment.marketPriceFlag) {
                        ServerSession.getInstance().sendChatText("버튼: " + getString(R.string.market_price) + Strings.sideLabel(orderDialogFragment.orderType) + "(" + pCode.code + ")");

                        hPrice = "0";
                        quoteType = 3;
                        hQuantity = "0";
                    } else {
                        source = 1;
                    }

                    String msg;

                    // Picks the chat prefix for the source; here source is 1 ("빠른주문") for a limit
                    // order or 3 ("버튼") for a market-price order.
                    switch (source) {
                        case 1:
                            msg = "빠른주문";
                            break;
                        case 2:
                            msg = "주문";
                            break;
                        case 3:
                            msg = "버튼";
                            break;
                        case 4:
                            msg = "개별취소버튼";
                            break;
                        case 5:
                            msg = "개별청산버튼";
                            break;
                        case 6:
                            msg = "드래그";
                            break;
                        case 7:
                            msg = "MIT";
                            break;
                        case 8:
                            msg = "손실제한";
                            break;
                        case 9:
                            msg = "이익실현";
                            break;
                        default:
                            throw null;
                    }

                    // Example: a limit order gives "빠른주문: " followed by the new-order text and the
                    // quote type 2 label in brackets.
                    msg += ": " + getString(R.string.new_order) + "[" + ProtocolCodes.marketLabel(quoteType) + "]";

                    // The chat log goes out before the order request itself, and both go through
                    // the ServerSession singleton.
                    ServerSession.getInstance().sendChatMessage(msg, pCode.displayName, hQuantity, orderDialogFragment.orderType, quantity);
                    ServerSession.getInstance().sendRequest(item, orderDialogFragment.orderType, quoteType, hPrice, quantity);
                }
            }
        }
    }

    @Override
    public final void refreshView() {
        // With no cached session the header keeps its previous text.
        final SessionContext cachedState = BottomSheetUtils.cachedState;
        if (cachedState != null) {
            final String label = cachedState.getTitle() + "\n" + cachedState.getSubtitle();
            this.codeButton.setText(label);
            // INVISIBLE, unlike GONE, keeps the option button's space in the layout.
            if (cachedState.product.category == 3) {
                optionButton.setVisibility(View.VISIBLE);
            } else {
                optionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void showEmpty() {
        // Message 1 is always posted; message 11 follows after 300 ms only when the center index
        // or the side differs from the previous one.
        messageHandler.sendEmptyMessageDelayed(1, 200L);

        final SpeedState hogaData = this.marketData;
        if (hogaData.previousIndex != hogaData.centerIndex || hogaData.previousSide != hogaData.currentSide) {
            messageHandler.sendEmptyMessageDelayed(11, 300L);
        }
    }

    @Override
    public final void onItemsLoaded(final FeedHandler order) {
        // QuoteData
        final QuoteData quoteData = order.quote;
        try {
            int updn = 1;
            // Maps sign digit '0'..'5' to state 1..6, so for example '2' gives 3. Any other
            // character throws, is logged below and leaves the change views as they were, while
            // open, low and high still update.
            switch (quoteData.sign.charAt(0)) {
                case '0':
                    updn = 1;
                    break;
                case '1':
                    updn = 2;
                    break;
                case '2':
                    updn = 3;
                    break;
                case '3':
                    updn = 4;
                    break;
                case '4':
                    updn = 5;
                    break;
                case '5':
                    updn = 6;
                    break;
                default:
                    throw new CodeLookupException("not found", quoteData.sign.charAt(0));
            }
            this.upDownRangeText.setTextColor(ProtocolCodes.colorForState(updn));
            String updnStr;
            // Price type 12 is formatted through NumberFormats with the feed; other types show the
            // raw string.
            if (order.session.product.priceType == 12) {
                updnStr = ProtocolCodes.arrowForState(updn) + " " + NumberFormats.formatPrice(quoteData.change, order);
            } else {
                updnStr = ProtocolCodes.arrowForState(updn) + " " + quoteData.change;
            }
            this.upDownRangeText.setText(updnStr);
            this.upDownRatesText.setTextColor(ProtocolCodes.colorForState(updn));
            this.upDownRatesText.setText(quoteData.changeRate + "%");
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }

        // Open, High, Low
        int updn;
        // The prices' digits are compared as numbers, all at the product's precision; a value equal
        // to or below the previous close shows as state 6.
        updn = NumberFormats.parseNumber(quoteData.open) > NumberFormats.parseNumber(quoteData.prevClose) ? 3 : 6;
        this.openPriceText.setTextColor(ProtocolCodes.colorForState(updn));
        if (order.session.product.priceType == 12) {
            this.openPriceText.setText(NumberFormats.formatPrice(quoteData.open, order));
        } else {
            this.openPriceText.setText(quoteData.open);
        }
        updn = NumberFormats.parseNumber(quoteData.low) > NumberFormats.parseNumber(quoteData.prevClose) ? 3 : 6;
        this.lowPriceText.setTextColor(ProtocolCodes.colorForState(updn));
        if (order.session.product.priceType == 12) {
            this.lowPriceText.setText(NumberFormats.formatPrice(quoteData.low, order));
        } else {
            this.lowPriceText.setText(quoteData.low);
        }
        updn = NumberFormats.parseNumber(quoteData.high) > NumberFormats.parseNumber(quoteData.prevClose) ? 3 : 6;
        this.highPriceText.setTextColor(ProtocolCodes.colorForState(updn));
        if (order.session.product.priceType == 12) {
            this.highPriceText.setText(NumberFormats.formatPrice(quoteData.high, order));
        } else {
            this.highPriceText.setText(quoteData.high);
        }

        // TradeList
        final LinkedList<ContractItem> recentTrades = this.recentTrades;
        // Reads order.trades under its own monitor, so writers that lock the same list cannot
        // change it during the merge.
        synchronized (order.trades) {
            // An empty feed list returns before posting message 2.
            if (order.trades.size() == 0) {
                return;
            } else if (recentTrades.size() == 0) {
                recentTrades.addAll(order.trades);
            } else {
                final ContractItem firstTrade = recentTrades.getFirst();
                // Finds how far the feed has moved past the newest trade already shown, taking the
                // feed as newest first.
                final int index = order.trades.indexOf(firstTrade);
                // Not found: a feed shorter than 8 is prepended and then trimmed, and a longer one
                // replaces the list entirely.
                if (index == -1) {
                    if (order.trades.size() < 8) {
                        recentTrades.addAll(0, order.trades);
                        while (recentTrades.size() > 8) {
                            recentTrades.removeLast();
                        }
                    } else {
                        recentTrades.clear();
                        recentTrades.addAll(order.trades);
                    }
                } else if (index == 0) {
                    return;
                } else {
                    // Example: a feed [A, B, X, ...] with X at the front of recentTrades gives
                    // index 2; B and then A are added first, which yields [A, B, X, ...], and the
                    // list is then cut back to 8.
                    for (int idx = index - 1; idx >= 0; --idx) {
                        recentTrades.addFirst((ContractItem) order.trades.get(idx));
                    }
                    while (recentTrades.size() > 8) {
                        recentTrades.removeLast();
                    }
                }
            }
        }
        // Reached only when trades changed; message 2 is posted at once.
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    public final void clearItems() {
        // Posts message 1 after 200 ms, the same as bindViews and registerListeners.
        messageHandler.sendEmptyMessageDelayed(1, 200L);
    }

    @Override
    public final void onDataChanged(final OrderVolume item) {
        // A null volume shows 0 for both maximum counts.
        if (item == null) {
            this.maxSellingCountText.setText("0");
            this.maxBuyingCountText.setText("0");
        } else {
            this.maxSellingCountText.setText(String.valueOf(item.maxSellQty));
            this.maxBuyingCountText.setText(String.valueOf(item.maxBuyQty));
        }
    }

    @Override
    public final void bindViews() {
        messageHandler.sendEmptyMessageDelayed(1, 200L);
    }

    @Override
    public final void registerListeners() {
        messageHandler.sendEmptyMessageDelayed(1, 200L);
    }

    /**
     * Does nothing unless the call is forced or auto-scroll is on, and the shared data has loaded.
     */
    public final void scrollToCurrent(final boolean force) {
        if (force || this.autoScrollCheckBox.isChecked()) {
            final SpeedState hogaData = this.marketData;

            if (hogaData.loaded) {
                final Handler handler = this.messageHandler;
                final ArrayList<ChangeTracker> hogaRows = this.hogaRows;

                if (force || this.autoScrollCheckBox.isChecked()) {
                    final int centerRow = hogaData.centerIndex;
                    final int size = 7;
                    // Window check: with scrollOffset 0 and 40 held rows the center must lie in
                    // 7..32; outside it, message 1 is posted after 200 ms with arg1 set to 1 and
                    // no scroll happens.
                    final int end = this.scrollOffset + hogaRows.size() - size;

                    if (centerRow < size + this.scrollOffset || centerRow >= end) {
                        handler.sendMessageDelayed(this.messageHandler.obtainMessage(1, 1, 0), 200L);
                        return;
                    }
                }

                // The center row is placed 7 rows from the top, or 6 when its entry status is 3;
                // for example, center 20 with any other status gives a target of 13.
                int selectedIndex = 7 - (hogaData.getEntry(hogaData.centerIndex).status == 3 ? 1 : 0);
                int targetScroll = hogaData.centerIndex - selectedIndex;

                // The target is clamped to the range 0..scrollBase.
                if (targetScroll < 0) {
                    targetScroll = 0;
                } else {
                    final int maxScroll = hogaData.scrollBase;
                    if (targetScroll > maxScroll) {
                        targetScroll = maxScroll;
                    }
                }

                // A forced scroll whose target lies outside the held rows drops them and posts
                // message 1 at once; otherwise the data index becomes an adapter position, floored
                // at 0.
                if (force && (targetScroll < this.scrollOffset || targetScroll > this.scrollOffset + hogaRows.size())) {
                    hogaRows.clear();
                    handler.sendEmptyMessage(1);
                } else {
                    targetScroll -= this.scrollOffset;
                    if (targetScroll < 0) {
                        targetScroll = 0;
                    }
                    scrollTo(targetScroll);
                }
            }
        }
    }

    public final void scrollTo(int position) {
        // A target outside the visible range is jumped to at once, and message 12 carrying the
        // position is posted 100 ms later; a visible target is reached by a smooth scroll.
        final int first = this.hogaAdapterLayout.findFirstVisibleItemPosition();
        final int last = this.hogaAdapterLayout.findLastVisibleItemPosition();

        if (position < first || position > last) {
            this.hogaAdapterLayout.scrollToPosition(position);
            final Handler handler = this.messageHandler;
            handler.sendMessageDelayed(handler.obtainMessage(12, position, 0), 100L);
        } else {
            HogaSmoothScroller scroller;
            scroller = new HogaSmoothScroller(requireContext(), 0);
            scroller.setTargetPosition(position);
            this.hogaAdapterLayout.startSmoothScroll(scroller);
        }
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean state) {
        // Only turning auto-scroll on forces a scroll; turning it off makes later unforced
        // scrollToCurrent calls return.
        if (button == this.autoScrollCheckBox) {
            if (state) {
                scrollToCurrent(true);
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        // Disables the tapped view briefly before dispatching, so repeated taps in that window are
        // not handled.
        ViewUtils.disableViewTemporarily(view);

        switch (view.getId()) {
            case R.id.iv_show_current_hoga: {
                scrollToCurrent(true);
            }
            break;

            case R.id.btn_select_code: {
                // Both selector dialogs need a current order; without one the tap does nothing.
                final FeedHandler currentOrder = speedFragment.currentOrder;
                if (currentOrder != null) {
                    final FragmentManager manager = getParentFragmentManager();

                    final SessionContext order = currentOrder.session;
                    int marketType = order.market;
                    final String code = order.product.code;
                    final CodeSelectFragment dialogFragment = new CodeSelectFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString("CurrentCode", code);
                    // The dialog receives the current code and the market type passed through
                    // ProtocolCodes.getPreviousIndexChecked, not the raw value, and reports back
                    // to onDialogResult.
                    bundle.putInt("MarketType", ProtocolCodes.getPreviousIndexChecked(marketType));
                    dialogFragment.setArguments(bundle);
                    dialogFragment.listener = this;
                    dialogFragment.show(manager, "SelectCodeDialogFragment");
                }
                break;
            }

            case R.id.btn_select_option: {
                // 옵션 코드 선택
                final FeedHandler currentOrder = speedFragment.currentOrder;
                if (currentOrder != null) {
                    final FragmentManager manager = getParentFragmentManager();

                    final SessionContext codeSelectItem = currentOrder.session;
                    final BasePacket basePacket = codeSelectItem.product;
                    // Only category 3 products open the option selector, seeded from the current
                    // product's base code, option type, month and sequence.
                    if (basePacket.category == 3) {
                        final BasePacket optionListItem = basePacket;
                        final OptionSelectFragment dialogFragment = OptionSelectFragment.newInstance(optionListItem.baseCode, codeSelectItem.market, optionListItem.optionType, optionListItem.month, optionListItem.monthSeq);
                        if (dialogFragment == null) {
                            showMessage(getString(R.string.error_not_correct_request_info));
                        } else {
                            dialogFragment.listener = this;
                            dialogFragment.show(manager, "SelectOptionDialogFragment");
                        }
                    }
                }
                break;
            }
        }
    }

}
