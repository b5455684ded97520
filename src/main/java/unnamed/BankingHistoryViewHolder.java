package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of row_banking_history; TradeListAdapter looks up and assigns the views.
 */
public final class BankingHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView typeView;
    public TextView requestTimeView;
    public TextView requestAmountView;
    public TextView allowTimeView;
    public TextView allowAmountView;
    public TextView memoView;

    /**
     * The text views stay null until the adapter assigns them.
     */
    public BankingHistoryViewHolder(View itemView) {
        super(itemView);
    }
}
