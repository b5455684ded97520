package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

/**
 * Recent trades of the hoga page (newest first), from SpeedHogaFragment.recentTrades.
 */
public final class ContractListAdapter extends RecyclerView.Adapter<ContractViewHolder> {
    public final SpeedHogaFragment fragment;

    public ContractListAdapter(SpeedHogaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ContractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = fragment.getLayoutInflater().inflate(R.layout.row_contract, parent, false);
        return new ContractViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(ContractViewHolder holder, int position) {
        // Index 0 is the newest trade, so it is drawn at the top.
        ContractItem item = fragment.recentTrades.get(position);
        holder.timeView.setText(item.time);
        holder.priceView.setText(item.price);
        holder.countView.setText(item.count);
    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so it cannot lag behind it.
        return fragment.recentTrades.size();
    }

    /**
     * Redraws every row; call after recentTrades changes, since rows read that list directly.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
