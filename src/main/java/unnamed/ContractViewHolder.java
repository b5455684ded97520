/*
 * Holds the time, price and count text views of one contract row, looked up by id once when the
 * row is created, together with the ContractListAdapter that built it so that bind code can reach
 * back through the holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

public final class ContractViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeView;
    public final TextView priceView;
    public final TextView countView;
    public final ContractListAdapter adapter;

    // ContractListAdapter
    public ContractViewHolder(ContractListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        timeView = itemView.findViewById(R.id.tv_contract_time);
        priceView = itemView.findViewById(R.id.tv_contract_price);
        countView = itemView.findViewById(R.id.tv_contract_count);
    }

}
