package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

/**
 * Row of row_select_code in CodeSelectFragment's list; tapping the row selects its product.
 */
public final class CodeSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TradeListAdapter adapter;
    public final TextView codeView;
    public final TextView nameView;

    public CodeSelectViewHolder(TradeListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.codeView = view.findViewById(R.id.tv_code);
        this.nameView = view.findViewById(R.id.tv_name);
        view.setOnClickListener(this);
    }

    /**
     * Rows are bound to a CodeSelectFragment host, so the cast below fails for any other host.
     */
    @Override
    public final void onClick(View view) {
        int position = getBindingAdapterPosition();
        // NO_POSITION comes while the row is being removed or the data changed since layout; such
        // a tap selects nothing.
        if (position == RecyclerView.NO_POSITION) return;
        ((CodeSelectFragment) adapter.host).select(position);
    }
}
