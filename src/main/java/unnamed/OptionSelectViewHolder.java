package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

/**
 * Row of row_select_option: call, strike and put cells; tapping the call (side 2) or put (side 3)
 * cell selects that option.
 */
public final class OptionSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TradeListAdapter adapter;
    public final TextView callView;
    public final TextView strikeView;
    public final TextView putView;

    public OptionSelectViewHolder(TradeListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.callView = view.findViewById(R.id.tv_call);
        this.strikeView = view.findViewById(R.id.tv_strike);
        this.putView = view.findViewById(R.id.tv_put);
        this.callView.setOnClickListener(this);
        this.putView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // adapter.host must be an OptionSelectFragment, or the cast throws. Any tapped view other
        // than callView counts as side 3.
        int position = getBindingAdapterPosition();
        // NO_POSITION means the adapter is updating, so the tap is dropped.
        if (position == RecyclerView.NO_POSITION) return;
        ((OptionSelectFragment) adapter.host).select(position, view == callView ? 2 : 3);
    }
}
