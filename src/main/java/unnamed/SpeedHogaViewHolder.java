package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

/**
 * Row of row_speed_hoga in SpeedHogaFragment's order book; tapping the price opens
 * SpeedOrderDialogFragment at that price level.
 */
public final class SpeedHogaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TradeListAdapter adapter;
    public final View sellMarker;
    public final TextView sellCountView;
    public final TextView sellQuantityView;
    public final View sellPositionIcon;
    public final TextView priceView;
    public final TextView markView;
    public final View buyPositionIcon;
    public final TextView buyQuantityView;
    public final TextView buyCountView;
    public final View buyMarker;

    public SpeedHogaViewHolder(TradeListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.sellMarker = view.findViewById(R.id.v_sell_marker);
        this.sellCountView = view.findViewById(R.id.tv_sell_count);
        this.sellQuantityView = view.findViewById(R.id.tv_sell_quantity);
        this.sellPositionIcon = view.findViewById(R.id.iv_sell_position);
        this.priceView = view.findViewById(R.id.tv_hoga_price);
        this.markView = view.findViewById(R.id.tv_hoga_mark);
        this.buyPositionIcon = view.findViewById(R.id.iv_buy_position);
        this.buyQuantityView = view.findViewById(R.id.tv_buy_quantity);
        this.buyCountView = view.findViewById(R.id.tv_buy_count);
        this.buyMarker = view.findViewById(R.id.v_buy_marker);
        // Only the price cell takes taps. The quantity and count cells get no listener from this
        // holder.
        this.priceView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The position is within the shown window. For example, row 3 with scrollOffset 20 opens
        // level 23.
        int position = getBindingAdapterPosition();
        // A row being removed or not yet laid out has no position, so the tap is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        // This cast throws ClassCastException if the adapter's host is not a SpeedHogaFragment.
        SpeedHogaFragment fragment = (SpeedHogaFragment) adapter.host;
        SpeedOrderDialogFragment dialog = new SpeedOrderDialogFragment();
        Bundle args = new Bundle();
        // The dialog takes the absolute level index, so the window offset is added to the row.
        args.putInt("DataListIndex", position + fragment.scrollOffset);
        dialog.setArguments(args);
        dialog.listener = fragment;
        dialog.show(fragment.getParentFragmentManager(), "SpeedOrderDialogFragment");
    }
}
