package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

/**
 * Row of row_speed_state in SpeedOrderListFragment's list; the action cell settles a contract
 * (kind 1) or cancels an outstanding order (kind 2) of that row.
 */
public final class SpeedStateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TradeListAdapter adapter;
    public final TextView actionView;
    public final TextView typeView;
    public final TextView codeView;
    public final TextView priceView;
    public final TextView sideView;
    public final TextView quantityView;
    public final TextView profitView;

    public SpeedStateViewHolder(TradeListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.actionView = view.findViewById(R.id.tv_action);
        this.typeView = view.findViewById(R.id.tv_type);
        this.codeView = view.findViewById(R.id.tv_code);
        this.priceView = view.findViewById(R.id.tv_price);
        this.sideView = view.findViewById(R.id.tv_side);
        this.quantityView = view.findViewById(R.id.tv_quantity);
        this.profitView = view.findViewById(R.id.tv_profit);
        // Only the action cell reacts to taps.
        this.actionView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        // Taps on a row without a position are ignored.
        if (position == RecyclerView.NO_POSITION) return;
        SpeedOrderListFragment fragment = (SpeedOrderListFragment) adapter.host;
        // Any kind other than 1 is handled as a cancel.
        boolean settle = ((SpeedStateItem) fragment.orders.get(position)).kind == 1;
        // The setting that turns off the page's bulk confirmations also skips this one.
        if (FontRequestCallback.getBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS")) {
            if (settle) fragment.settleOrderAt(position);
            else fragment.cancelOrderAt(position);
            return;
        }
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(fragment.getString(settle ? R.string.settlement_order : R.string.cancel_order), fragment.getString(R.string.how_to_turn_off_popup), -1);
        // If newInstance gives null, nothing happens: no dialog is shown and no action is taken.
        if (dialog != null) {
            // The position travels with the dialog, so the fragment's answer acts on that row.
            dialog.position = position;
            dialog.listener = fragment;
            dialog.show(fragment.getParentFragmentManager(), settle ? "SettlementConfirmDialog" : "CancelConfirmDialog");
        }
    }
}
