/*
 * Drives a speed-order screen made of a RecyclerView of price rows from the shared SpeedState, a
 * selected price row, a quantity field, and buy and sell buttons that send an order through
 * ServerSession. selectedRow indexes orderBook.rows and is read by updatePriceHighlight,
 * confirmOrder and submitOrder, while orderType is set by the buy or sell button just before
 * submitting. The code, option, quantity and confirmation dialogs report back through
 * onDialogResult because each gets this fragment as its listener. Delayed refresh and scroll work
 * is posted as numbered messages on handler, and stopUpdates removes those codes.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.speed.SpeedMainFragment;

import java.util.ArrayList;

public final class SpeedOrderFragment extends SpeedBaseFragment implements View.OnClickListener,
        DialogResultListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Singleton row model; its rows, centerIndex, scrollBase, previous/current index and side, and
     * loaded flag drive selection, highlighting and scrolling.
     */
    public final SpeedState orderBook = SpeedState.getInstance();
    public Button selectCodeButton;
    public ImageButton selectOptionButton;
    public TextView maxSellingText;
    public TextView maxBuyingText;
    public TextView countText;
    public TextView priceText;

    /**
     * Order side handed to the server: it starts at 1, and the buy button sets 2 and the sell
     * button 3 before an order is sent.
     */
    public int orderType = 1;
    /**
     * Index into orderBook.rows of the chosen price, or -1 for none. Every reader rechecks it
     * against rows.size() before use.
     */
    public int selectedRow = -1;
    public SpeedLayoutManager layoutManager;
    /**
     * scrollToCurrent treats rowCache as a window of rowCache.size() rows starting at orderBook
     * index firstRowOffset, so a list position equals an orderBook index minus firstRowOffset.
     */
    public final ArrayList rowCache = new ArrayList();
    public int firstRowOffset = 0;

    public RecyclerView recyclerView;
    public SpeedOrderAdapter adapter;

    public int defaultColor;
    public int currentColor;
    public int upRangeColor;
    public int downRangeColor;
    public int ofJunilColor;
    public int sellingHogaColor;
    public int buyingHogaColor;
    public int grayColor;
    public AppCompatCheckBox marketPriceCheckBox;
    public AppCompatCheckBox autoScrollCheckBox;
    public Drawable lightGrayBackground;

    /**
     * Bound to the main looper so posted messages run on the UI thread; FragmentMessageCallback
     * receives every message this fragment posts.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(17, this));

    public SpeedOrderFragment(SpeedMainFragment fragment) {
        super(fragment);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_speed_order, container, false);
        defaultColor = resolveColor(R.color.column_hoga_default);
        currentColor = resolveColor(R.color.column_hoga_current);
        upRangeColor = resolveColor(R.color.column_hoga_up_range);
        downRangeColor = resolveColor(R.color.column_hoga_down_range);
        ofJunilColor = resolveColor(R.color.column_hoga_of_junil);
        sellingHogaColor = resolveColor(R.color.column_selling_5hoga);
        buyingHogaColor = resolveColor(R.color.column_buying_5hoga);
        grayColor = resolveColor(R.color.gray_f2);
        resolveColor(R.color.white);
        resolveColor(R.color.transparent);
        lightGrayBackground = loadDrawable(R.drawable.light_gray_box_selector);

        int widthRateId = R.dimen.order_hoga_width_rate;
        // Each listed control, including the quantity text and the market-price checkbox,
        // dispatches to onClick, which branches on the view id.
        for (int id : new int[]{
                R.id.iv_show_current_hoga,
                R.id.btn_select_code,
                R.id.btn_select_option,
                R.id.btn_init_all,
                R.id.btn_price_minus,
                R.id.btn_price_plus,
                R.id.btn_count_minus,
                R.id.btn_count_plus,
                R.id.tv_count,
                R.id.cb_market_price_order,
                R.id.btn_buying,
                R.id.btn_selling
        }) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The left column gets widthRate times the screen width and the right one the remainder; a
        // rate of 0.4 on a 1080-pixel screen gives 432 and 648 pixels. The -1 height is
        // MATCH_PARENT.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(widthRateId, typedValue, true);
        float widthRate = typedValue.getFloat();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int leftWidth = (int) (widthRate * (float) displayMetrics.widthPixels);
        LinearLayout leftLayout = view.findViewById(R.id.ll_body_left);
        leftLayout.setLayoutParams(new LinearLayout.LayoutParams(leftWidth, -1));
        ConstraintLayout rightLayout = view.findViewById(R.id.cl_body_right);
        rightLayout.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels - leftWidth, -1));

        autoScrollCheckBox = view.findViewById(R.id.cb_auto_scroll);
        // Checking the box before attaching the listener keeps onCheckedChanged from firing a
        // forced scroll during setup.
        autoScrollCheckBox.setChecked(true);
        autoScrollCheckBox.setOnCheckedChangeListener(this);
        selectCodeButton = view.findViewById(R.id.btn_select_code);
        selectOptionButton = view.findViewById(R.id.btn_select_option);
        maxSellingText = view.findViewById(R.id.tv_max_selling_count);
        maxBuyingText = view.findViewById(R.id.tv_max_buying_count);
        countText = view.findViewById(R.id.tv_count);
        priceText = view.findViewById(R.id.tv_price);
        marketPriceCheckBox = view.findViewById(R.id.cb_market_price_order);
        recyclerView = view.findViewById(R.id.rv_hoga_list_of_order);
        SpeedBaseFragment.configureRecycler(recyclerView);
        layoutManager = new SpeedLayoutManager(this, 0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerScrollListener(2, this));
        adapter = new SpeedOrderAdapter(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the header and the delayed message 11 are
        // renewed each time the fragment returns to the foreground.
        ServerSession.getInstance().sendChatText(getString(R.string.action_open_speed_order));
        refreshView();
        handler.sendEmptyMessageDelayed(11, 100L);
    }

    @Override
    public final void loadData() {
        // Returns early before onCreateView has run, while the views are still null.
        if (recyclerView == null) return;
        SpeedBaseFragment.configureRecycler(recyclerView);
        // Dropping the cached rows and the selection forces a reload through message 1.
        // updatePriceHighlight then blanks the price field because selectedRow is -1.
        rowCache.clear();
        handler.sendEmptyMessageDelayed(1, 200L);
        selectedRow = -1;
        updatePriceHighlight();
    }

    @Override
    public final void stopUpdates() {
        // Cancels every message code this fragment posts, so no pending refresh or scroll runs
        // after updates stop.
        handler.removeMessages(1);
        handler.removeMessages(11);
        handler.removeMessages(12);
        handler.removeMessages(13);
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment dialog, boolean confirmed) {
        if (dialog instanceof CodeSelectFragment) {
            CodeSelectFragment codeDialog = (CodeSelectFragment) dialog;
            if (confirmed) {
                SessionContext session = codeDialog.selectedItem;
                // Option products (kind 3) need a second step: an option dialog opens instead of
                // an immediate switch. It is prefilled from speedFragment.speedListener when one
                // exists, otherwise from the chosen product's month and sequence with a null code
                // and type 1.
                if (session.product.kind == 3) {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    int market = session.market;
                    BasePacket packet = session.product;
                    int type = 1;
                    int month = packet.month;
                    int monthSeq = packet.monthSeq;
                    String code = null;
                    BasePacket speedListener = speedFragment.speedListener;
                    if (speedListener != null) {
                        code = speedListener.baseCode;
                        type = speedListener.optionType;
                        month = speedListener.month;
                        monthSeq = speedListener.monthSeq;
                    }
                    OptionSelectFragment optionDialog = OptionSelectFragment.newInstance(code, market, type, month, monthSeq);
                    if (optionDialog == null) {
                        showMessage(getString(R.string.error_not_correct_request_info));
                        return;
                    }
                    optionDialog.listener = this;
                    optionDialog.show(fragmentManager, "SelectOptionDialogFragment");
                    return;
                }
                // Any other product kind switches the order screen directly.
                speedFragment.selectOrder(this, session, true);
            }
        } else if (dialog instanceof OptionSelectFragment) {
            // An option result is ignored while no order is active.
            FeedHandler newOrder = speedFragment.currentOrder;
            if (newOrder != null) {
                OptionSelectFragment optionDialog = (OptionSelectFragment) dialog;
                if (confirmed) {
                    SessionContext newSession = new SessionContext(optionDialog.selectedOption, optionDialog.selectedMarketType);
                    SessionContext currentSession = newOrder.session;
                    // Only a session different from the current one causes a switch. The chosen
                    // option is also stored as speedListener, so the next option dialog starts
                    // from it.
                    if (!currentSession.equals(newSession)) {
                        SpeedMainFragment fragment = this.speedFragment;
                        fragment.speedListener = optionDialog.selectedOption;
                        fragment.selectOrder(this, newSession, true);
                    }
                }
            }
        } else if (dialog instanceof CountNumberPadDialog) {
            if (confirmed) {
                CountNumberPadDialog numberPad = (CountNumberPadDialog) dialog;
                countText.setText(String.valueOf(numberPad.count));
            }
        } else if (dialog instanceof ConfirmDialogFragment) {
            String tag = dialog.getTag();
            if (tag != null) {
                // The tag matches the one confirmOrder uses, so only the order confirmation
                // submits.
                if (tag.equals("OrderConfirmDialog") && confirmed) {
                    submitOrder();
                }
            }
        }
    }

    @Override
    public final void startUpdates() {
    }

    @Override
    public final void refreshView() {
        // The header follows BottomSheetUtils.cachedState and is left unchanged while that is
        // null. INVISIBLE keeps the option button's space, so the layout does not shift.
        SessionContext selected = BottomSheetUtils.cachedState;
        if (selected == null) return;

        String codeName = selected.getTitle() + "\n" + selected.getSubtitle();
        selectCodeButton.setText(codeName);
        if (selected.product.kind == 3) {
            selectOptionButton.setVisibility(View.VISIBLE);
        } else {
            selectOptionButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void showEmpty() {
        // Message 1 is always posted; messages 13 and 11 follow only when the center row index or
        // side differs from the previous values.
        handler.sendEmptyMessage(1);
        SpeedState orderList = this.orderBook;
        if (orderList.previousIndex == orderList.centerIndex && orderList.previousSide == orderList.currentSide) {
            return;
        }
        handler.sendEmptyMessage(13);
        handler.sendEmptyMessageDelayed(11, 100L);
    }

    @Override
    public final void onItemsLoaded(FeedHandler feedHandler) {
    }

    @Override
    public final void clearItems() {
        handler.sendEmptyMessageDelayed(1, 200L);
    }

    @Override
    public final void onDataChanged(OrderVolume data) {
        // With no volume data both maximum counts show 0.
        if (data == null) {
            maxSellingText.setText("0");
            maxBuyingText.setText("0");
            return;
        }
        maxSellingText.setText(String.valueOf(data.maxSellQty));
        maxBuyingText.setText(String.valueOf(data.maxBuyQty));
    }

    @Override
    public final void bindViews() {
        handler.sendEmptyMessageDelayed(1, 200L);
    }

    @Override
    public final void registerListeners() {
        handler.sendEmptyMessageDelayed(1, 200L);
    }

    /**
     * 주문 전송
     */
    public final void submitOrder() {
        // Does nothing without a valid selected row or a cached session, and strips the quantity
        // to its digits before sending. A limit order uses marketType 2, with the row key as price
        // and its title in the chat text. A checked market-price box sends price "0", shows "0"
        // and uses marketType 3. The chat message goes out before the order request.
        if (this.selectedRow < 0 || this.selectedRow >= this.orderBook.rows.size()) {
            return;
        }
        SessionContext session = BottomSheetUtils.cachedState;
        if (session == null) {
            return;
        }

        ChangeTracker item = this.orderBook.getEntry(this.selectedRow);
        String count = ViewUtils.digitsOnly(this.countText.getText().toString());
        String price_val = item.key;
        String price_name = item.title;
        int marketType = 2;
        if (this.marketPriceCheckBox.isChecked()) {
            price_val = "0";
            price_name = price_val;
            marketType = 3;
        }
        String prefix = "주문: " + getString(R.string.new_order) + "[" + ProtocolCodes.marketLabel(marketType) + "]";
        ServerSession.getInstance().sendChatMessage(prefix, session.product.displayName, price_name, this.orderType, count);
        ServerSession.getInstance().sendRequest(session, this.orderType, marketType, price_val, count);
    }


    /**
     * 현재가 행이 목록 위쪽에서 약 7행 아래에 보이도록 스크롤
     */
    public final void scrollToCurrent(boolean force) {
        // Without force it acts only while auto-scroll is on, and never before orderBook has
        // loaded.
        if (!force && !this.autoScrollCheckBox.isChecked()) {
            return;
        }
        if (!this.orderBook.loaded) {
            return;
        }

        SpeedState orderList = this.orderBook;
        if (force || this.autoScrollCheckBox.isChecked()) {
            int targetRow = orderList.centerIndex;
            int firstRow = this.firstRowOffset;
            // The center row must sit at least 7 rows inside both ends of the cached window. With
            // firstRowOffset 100 and 50 cached rows, center indexes 107 to 142 pass; anything else
            // asks for a reload (message 1, arg1 1) after 200 ms instead of scrolling.
            int lastRow = this.rowCache.size() + firstRow - 7;
            if (targetRow < 7 + firstRow || targetRow >= lastRow) {
                handler.sendMessageDelayed(handler.obtainMessage(1, 1, 0), 200L);
                return;
            }
        }

        // The target top row is 7 rows above center, or 6 when the center entry has status 3,
        // clamped to 0..scrollBase. Center 120 gives 113, which is list position 13 with
        // firstRowOffset 100.
        int offset = 7 - (orderList.getEntry(orderList.centerIndex).status == 3 ? 1 : 0);
        int scrollIndex = orderList.centerIndex - offset;
        if (scrollIndex < 0) {
            scrollIndex = 0;
        } else if (scrollIndex > orderList.scrollBase) {
            scrollIndex = orderList.scrollBase;
        }

        if (force) {
            int firstRow = this.firstRowOffset;
            // A forced scroll whose target lies outside the cached window drops the cache and
            // reloads at once.
            if (scrollIndex < firstRow || scrollIndex > this.rowCache.size() + firstRow) {
                rowCache.clear();
                handler.sendEmptyMessage(1);
                return;
            }
        }

        int result = scrollIndex - this.firstRowOffset;
        if (result < 0) {
            result = 0;
        }
        scrollToPosition(result);
    }

    /**
     * 주문 확인 다이얼로그 표시
     */
    public final void confirmOrder() {
        // Uses the same guards as submitOrder but parses countText with Integer.parseInt directly,
        // so the field must hold a plain integer here. The dialog tag must stay
        // "OrderConfirmDialog" because onDialogResult checks it.
        if (this.selectedRow < 0 || this.selectedRow >= this.orderBook.rows.size()) {
            return;
        }
        if (BottomSheetUtils.cachedState == null) {
            return;
        }

        ChangeTracker item = this.orderBook.getEntry(this.selectedRow);
        String name = item.title;
        int quantity = Integer.parseInt(this.countText.getText().toString());

        // With the market-price box checked, the market-price text replaces the price and quantity
        // summary.
        String message = this.marketPriceCheckBox.isChecked()
                ? getString(R.string.market_price)
                : getString(R.string.order_info, item.title, quantity);
        message = message + '\n' + getString(R.string.are_you_order);
        String postMessage = getString(R.string.how_to_turn_off_popup);

        FragmentManager fragmentManager = getParentFragmentManager();
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(message, postMessage, -1);
        if (dialog != null) {
            dialog.listener = this;
            dialog.show(fragmentManager, "OrderConfirmDialog");
        }
    }

    /**
     * 보이는 범위 안이면 부드럽게, 아니면 바로 해당 위치로 스크롤
     */
    public final void scrollToPosition(int position) {
        // A target outside the visible range is reached by an unanimated jump plus message 12
        // carrying the position after 100 ms. A visible target is reached with HogaSmoothScroller
        // instead.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (position < firstVisible || position > lastVisible) {
            layoutManager.scrollToPosition(position);
            Handler handler = this.handler;
            handler.sendMessageDelayed(handler.obtainMessage(12, position, 0), 100L);
            return;
        }
        HogaSmoothScroller scroller = new HogaSmoothScroller(requireContext(), 0);
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    /**
     * 선택된 가격 셀의 배경 색상과 텍스트 업데이트
     */
    public final void updatePriceHighlight() {
        // The background shows where the selection lies against the center row: currentColor on
        // it, upRangeColor for smaller indexes and downRangeColor for larger ones. Center 10 with
        // selection 8 gives upRangeColor. An out-of-range selection is reset to -1 with empty text
        // and the light gray box.
        if (this.selectedRow >= 0 && this.selectedRow < this.orderBook.rows.size()) {
            ChangeTracker item = this.orderBook.getEntry(this.selectedRow);
            this.priceText.setText(item.title);
            if (this.selectedRow == this.orderBook.centerIndex) {
                this.priceText.setBackgroundColor(this.currentColor);
            } else if (this.selectedRow < this.orderBook.centerIndex) {
                this.priceText.setBackgroundColor(this.upRangeColor);
            } else {
                this.priceText.setBackgroundColor(this.downRangeColor);
            }
        } else {
            this.selectedRow = -1;
            this.priceText.setText("");
            this.priceText.setBackground(this.lightGrayBackground);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppCompatCheckBox checkBox = this.autoScrollCheckBox;
        // Only turning auto-scroll on forces a scroll to the center row; turning it off does
        // nothing.
        if (buttonView == checkBox && isChecked) {
            scrollToCurrent(true);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_show_current_hoga) {
            ViewUtils.disableViewTemporarily(view);
            scrollToCurrent(true);

        } else if (id == R.id.btn_select_code) {
            ViewUtils.disableViewTemporarily(view);
            // Nothing opens without an active order. The dialog receives the current product code
            // and a market type derived from the session's market.
            FeedHandler feedHandler = speedFragment.currentOrder;
            if (feedHandler == null) return;

            FragmentManager fragmentManager = getParentFragmentManager();
            SessionContext order = feedHandler.session;
            String code = order.product.code;
            int marketType = ProtocolCodes.getPreviousIndexChecked(order.market);
            CodeSelectFragment dialog = new CodeSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("CurrentCode", code);
            bundle.putInt("MarketType", marketType);
            dialog.setArguments(bundle);
            dialog.listener = this;
            dialog.show(fragmentManager, "SelectCodeDialogFragment");

        } else if (id == R.id.btn_select_option) {
            ViewUtils.disableViewTemporarily(view);
            FeedHandler feedHandler = speedFragment.currentOrder;
            if (feedHandler == null) return;

            FragmentManager fragmentManager = getParentFragmentManager();
            SessionContext order = feedHandler.session;
            BasePacket packet = order.product;
            int marketType, type, category;
            String code;
            // The option dialog opens only for products with category 3, prefilled from the
            // product's base code, option type, month and sequence.
            if (packet.category == 3) {
                BasePacket itemData = packet;
                code = itemData.baseCode;
                marketType = order.market;
                type = itemData.optionType;
                category = itemData.month;
                OptionSelectFragment dialog = OptionSelectFragment.newInstance(code, marketType, type, category, itemData.monthSeq);
                if (dialog == null) {
                    showMessage(getString(R.string.error_not_correct_request_info));
                    return;
                }
                dialog.listener = this;
                dialog.show(fragmentManager, "SelectOptionDialogFragment");
            }

        } else {
            int quantity;
            if (id == R.id.btn_count_minus) {
                // The quantity never drops below 1, while the plus button has no upper bound.
                quantity = Integer.parseInt(countText.getText().toString()) - 1;
                if (quantity < 1) {
                    quantity = 1;
                }

                countText.setText(String.valueOf(quantity));
            } else if (id == R.id.btn_count_plus) {
                quantity = Integer.parseInt(countText.getText().toString()) + 1;
                countText.setText(String.valueOf(quantity));

            } else {
                SpeedState orderList = this.orderBook;
                // Minus moves the selection one row toward the end of the list and plus one row
                // toward the start, each clamped to the rows. Both need an existing selection.
                if (id == R.id.btn_price_minus) {
                    if (this.selectedRow != -1 && orderList.rows.size() != 0) {
                        this.selectedRow++;
                        if (this.selectedRow >= orderList.rows.size()) {
                            this.selectedRow = orderList.rows.size() - 1;
                        }
                        this.updatePriceHighlight();
                    }

                } else if (id == R.id.btn_price_plus) {
                    if (this.selectedRow != -1) {
                        this.selectedRow--;
                        if (this.selectedRow < 0) {
                            this.selectedRow = 0;
                        }
                        this.updatePriceHighlight();
                    }

                } else if (id == R.id.tv_count) {
                    FragmentManager fragmentManager = getParentFragmentManager();
                    quantity = Integer.parseInt(countText.getText().toString());
                    // The number pad starts from the current count, raised to 1 if it is not
                    // positive.
                    if (quantity <= 0) {
                        quantity = 1;
                    }
                    CountNumberPadDialog dialog = new CountNumberPadDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Count", quantity);
                    dialog.setArguments(bundle);
                    dialog.listener = this;
                    dialog.show(fragmentManager, "CountNumberPadDialogFragment");

                } else if (id == R.id.btn_init_all) {
                    // Resetting selects the center row, so a price is chosen again right after
                    // reset.
                    countText.setText("1");
                    marketPriceCheckBox.setChecked(false);
                    selectedRow = orderList.centerIndex;
                    updatePriceHighlight();

                } else if (id == R.id.btn_buying) {
                    // The button stays disabled for one second. The boolean flag read by
                    // FontRequestCallback.getBoolean decides between sending at once and asking
                    // through confirmOrder.
                    ViewUtils.disableViewDelayed(view, 1000L);
                    orderType = 2;
                    if (FontRequestCallback.getBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS")) {
                        submitOrder();
                    } else {
                        confirmOrder();
                    }

                } else if (id == R.id.btn_selling) {
                    ViewUtils.disableViewDelayed(view, 1000L);
                    // Same flow as buying, with orderType 3.
                    orderType = 3;
                    if (FontRequestCallback.getBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS")) {
                        submitOrder();
                    } else {
                        confirmOrder();
                    }
                }
            }
        }
    }
}
