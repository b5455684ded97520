/*
 * Fragment that lists a snapshot of the session's orders and outstanding orders, with buttons and
 * confirm dialogs that settle or cancel them. reloadOrders puts the entries of
 * ServerSession.orders at the front of orders and OrderItems with a non-zero messageCode after
 * them, recording the split in pendingCount. Kind-1 rows are settled as DecimalRecord and kind-2
 * rows are cancelled as OrderItem. Each action first sends a chat line through ServerSession, then
 * builds a PacketBuilder request and enqueues it, logging any exception. Confirm dialogs answer
 * through onDialogResult, which picks the action from the dialog's tag.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.speed.SpeedMainFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class SpeedOrderListFragment extends SpeedBaseFragment implements EventListener, View.OnClickListener, DialogResultListener {
    public TradeListAdapter adapter;
    public Drawable contractedDrawable;
    public Drawable outstandingDrawable;
    public Button liquidateAllButton;
    public Button cancelAllButton;
    /**
     * Rows addressed by index from dialogs and onClick. reloadOrders clears and refills this list;
     * it never replaces it, since the field is final.
     */
    public final LinkedList orders = new LinkedList();
    /**
     * Count of leading rows copied from session.orders; with 3 such rows and 2 kept outstanding
     * orders, size is 5 and size - pendingCount is 2.
     */
    public int pendingCount;
    /**
     * Bound to the main looper, so messages sent from any thread run on the UI thread; they are
     * handled by the FragmentMessageCallback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(18, this));

    public SpeedOrderListFragment(SpeedMainFragment speedMainFragment) {
        super(speedMainFragment);
        this.pendingCount = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contractedDrawable = loadDrawable(R.drawable.cdr_bg_contracted);
        this.outstandingDrawable = loadDrawable(R.drawable.cdr_bg_outstanding);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_speed_state, viewGroup, false);
        this.liquidateAllButton = (Button) inflate.findViewById(R.id.btn_liquidate_all);
        this.cancelAllButton = (Button) inflate.findViewById(R.id.btn_cancel_all);
        this.liquidateAllButton.setOnClickListener(this);
        this.cancelAllButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        TradeListAdapter tradeListAdapter = new TradeListAdapter(this);
        this.adapter = tradeListAdapter;
        recyclerView.setAdapter(tradeListAdapter);
        return inflate;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each time the fragment resumes, a chat line is sent and the list is rebuilt from the
        // session.
        ServerSession.getInstance().sendChatText(getString(R.string.action_open_speed_state));
        reloadOrders();
    }

    @Override
    public final void bindViews() {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment dialog, boolean z) {
        // Only a positive answer from a ConfirmDialogFragment acts; the tag set when the dialog
        // was shown chooses the action, and per-row actions take the row from the dialog's
        // position.
        if (!(dialog instanceof ConfirmDialogFragment)) {
            return;
        }
        ConfirmDialogFragment confirmDialog = (ConfirmDialogFragment) dialog;
        if (z) {
            String str = dialog.getTag();
            // A dialog shown without a tag has nothing to dispatch on.
            if (str == null) {
                return;
            }
            switch (str) {
                case "AllCancelConfirmDialog":
                    cancelAllOrders();
                    return;
                case "SettlementConfirmDialog":
                    settleOrderAt(confirmDialog.position);
                    return;
                case "AllSettlementConfirmDialog":
                    liquidateAllOrders();
                    return;
                case "CancelConfirmDialog":
                    cancelOrderAt(confirmDialog.position);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void refreshView() {
    }

    @Override
    public final void startUpdates() {
    }

    @Override
    public final void stopUpdates() {
    }

    @Override
    public final void onEvent(Class cls, Object obj, Object obj2) {
    }

    @Override
    public final void onItemsLoaded(FeedHandler feedHandler) {
    }

    @Override
    public final void registerListeners() {
        // Schedules message 21 after 200 ms; Handler does not merge repeats, so two calls queue
        // two messages.
        this.handler.sendEmptyMessageDelayed(21, 200L);
    }

    @Override
    public final void onDataChanged(OrderVolume item) {
    }

    @Override
    public final void showEmpty() {
    }

    @Override
    public final void clearItems() {
        this.handler.sendEmptyMessageDelayed(21, 200L);
    }

    public final void cancelOrderAt(int i) {
        // Guards against a stale position: if the list was reloaded between showing the dialog and
        // the answer, an index now past the end or on a non-order row is ignored.
        if (i < 0 || i >= this.orders.size() || ((SpeedStateItem) this.orders.get(i)).kind != 2) {
            return;
        }
        OrderItem order = (OrderItem) this.orders.get(i);
        String sb = "개별취소버튼: " + getString(R.string.cancel_order);
        // The chat line carries the product code, the side label and the order's code.
        ServerSession.getInstance().sendChatMessage(sb, order.header.code, Strings.sideLabel(order.side), 1, String.valueOf(order.code));
        ServerSession session = ServerSession.getInstance();
        try {
            PacketBuilder request = new PacketBuilder();
            request.writeOrderCancel(order);
            // Failures while building or enqueueing are logged against the session and not
            // rethrown, so the caller sees no error.
            session.enqueueRequest(request);
        } catch (Exception e) {
            ErrorLogger.logError(session, e);
        }
    }

    public final void cancelAllOrders() {
        String sb = getString(R.string.button) + ": " + getString(R.string.cancel_all_stocks);
        ServerSession.getInstance().sendChatText(sb);
        ServerSession session = ServerSession.getInstance();
        try {
            PacketBuilder request = new PacketBuilder();
            // Passes null where cancelOrderAt passes the selected order.
            request.writeOrderCancel(null);
            session.enqueueRequest(request);
        } catch (Exception e) {
            ErrorLogger.logError(session, e);
        }
    }

    public final void liquidateAllOrders() {
        String sb = getString(R.string.button) + ": " + getString(R.string.liquidate_all_stocks);
        ServerSession.getInstance().sendChatText(sb);
        ServerSession session = ServerSession.getInstance();
        try {
            PacketBuilder request = new PacketBuilder();
            // Passes null where settleOrderAt passes the selected row.
            request.writeSettlement(null);
            session.enqueueRequest(request);
        } catch (Exception e) {
            ErrorLogger.logError(session, e);
        }
    }

    public final void settleOrderAt(int i) {
        // Same stale-position guard as cancelOrderAt, but the row must be kind 1.
        if (i < 0 || i >= this.orders.size() || ((SpeedStateItem) this.orders.get(i)).kind != 1) {
            return;
        }
        DecimalRecord contract = (DecimalRecord) this.orders.get(i);
        String sb = "개별청산버튼: " + getString(R.string.settlement_order);
        // A settlement line sends the side and order code as empty strings.
        ServerSession.getInstance().sendChatMessage(sb, contract.header.code, "", 1, "");
        ServerSession session = ServerSession.getInstance();
        try {
            PacketBuilder request = new PacketBuilder();
            request.writeSettlement(contract);
            session.enqueueRequest(request);
        } catch (Exception e) {
            ErrorLogger.logError(session, e);
        }
    }

    public final void reloadOrders() {
        ServerSession session = ServerSession.getInstance();
        // The local name refers to the field's list, so clearing it empties the shown rows before
        // the refill.
        LinkedList orders = this.orders;
        orders.clear();
        int size = 0;
        // Each session collection is copied while holding its own monitor, so the copy is not
        // taken in the middle of an update by code that locks the same object.
        synchronized (session.orders) {
            orders.addAll(session.orders);
            size = session.orders.size();
        }
        // Outstanding orders follow the first `size` entries
        synchronized (session.outstandingOrders) {
            Iterator iterator = session.outstandingOrders.values().iterator();
            while (iterator.hasNext()) {
                ArrayList list = (ArrayList) iterator.next();
                int size2 = list.size();
                int i = 0;
                while (i < size2) {
                    Object obj = list.get(i);
                    i++;
                    OrderItem order = (OrderItem) obj;
                    // Outstanding orders whose messageCode is 0 are left out, so size -
                    // pendingCount counts only the kept ones.
                    if (order.messageCode != 0) {
                        orders.addLast(order);
                    }
                }
            }
        }
        // pendingCount is set only after both copies finish, and message 1 is then queued for the
        // main-thread handler.
        this.pendingCount = size;
        this.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onClick(View view) {
        // Disables the tapped view for 1000 ms to absorb repeated taps.
        ViewUtils.disableViewDelayed(view, 1000L);
        int id = view.getId();
        if (id != R.id.btn_liquidate_all && id != R.id.btn_cancel_all) {
            return;
        }
        // With no rows, neither button has anything to act on.
        if (this.orders.isEmpty()) {
            return;
        }
        // When FontRequestCallback.getBoolean is true for this key, the action runs at once
        // without a confirm dialog.
        if (FontRequestCallback.getBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS")) {
            if (id == R.id.btn_liquidate_all) {
                if (this.pendingCount <= 0) {
                    return;
                }
                // Marks each kind-1 row among the leading pendingCount rows invalid and notifies
                // that range, so the adapter rebinds those rows before the request is sent.
                for (int i = 0; i < this.pendingCount; i++) {
                    SpeedStateItem item = (SpeedStateItem) this.orders.get(i);
                    if (item.kind == 1) {
                        ((DecimalRecord) item).valid = false;
                    }
                }
                this.adapter.notifyItemRangeChanged(0, this.pendingCount);
                liquidateAllOrders();
                return;
            }
            // The cancel path needs at least one row after the leading pendingCount rows.
            if (this.orders.size() - this.pendingCount <= 0) {
                return;
            }
            cancelAllOrders();
            return;
        }
        FragmentManager dialogManager = getParentFragmentManager();
        String string;
        String string2;
        if (id == R.id.btn_liquidate_all) {
            // Session orders come first, so liquidation needs a kind-1 first row; outstanding
            // orders come last, so cancelling needs a kind-2 last row.
            if (((SpeedStateItem) this.orders.getFirst()).kind != 1) {
                return;
            }
            string = getString(R.string.are_you_liquidate_all);
            string2 = "AllSettlementConfirmDialog";
        } else {
            if (((SpeedStateItem) this.orders.getLast()).kind != 2) {
                return;
            }
            string = getString(R.string.are_you_cancel_all);
            string2 = "AllCancelConfirmDialog";
        }
        // The tag passed to show is what onDialogResult later switches on, and setting listener
        // routes the answer back to this fragment.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(string, getString(R.string.how_to_turn_off_popup), -1);
        if (dialog != null) {
            dialog.listener = this;
            dialog.show(dialogManager, string2);
        }
    }
}
