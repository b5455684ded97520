package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

/**
 * Row of the order page's price list; tapping a row picks its price for the order.
 */
public final class SpeedOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SpeedOrderAdapter adapter;
    public final ImageView buyIcon;
    public final ImageView sellIcon;
    public final TextView leftText;
    public final TextView titleText;
    public final TextView levelText;
    public final TextView rightText;

    public SpeedOrderViewHolder(SpeedOrderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        buyIcon = itemView.findViewById(R.id.iv_buying_position);
        sellIcon = itemView.findViewById(R.id.iv_selling_position);
        leftText = itemView.findViewById(R.id.tv_column_left);
        titleText = itemView.findViewById(R.id.tv_column_price);
        levelText = itemView.findViewById(R.id.tv_column_mark);
        rightText = itemView.findViewById(R.id.tv_column_right);
        // The whole row takes the tap here, unlike the hoga row, where only the price cell does.
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        // A row without an adapter position, such as one being removed, ignores the tap.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SpeedOrderFragment fragment = adapter.fragment;
        // selectedRow is absolute. For example, row 2 with firstRowOffset 5 selects 7, and the
        // highlight is redrawn from that value.
        fragment.selectedRow = position + fragment.firstRowOffset;
        fragment.updatePriceHighlight();
    }
}
