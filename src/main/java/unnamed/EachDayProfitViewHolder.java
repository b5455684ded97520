package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of row_eachday_profit; TradeListAdapter looks up and assigns the views.
 */
public final class EachDayProfitViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until TradeListAdapter assigns them; the constructor looks nothing up.
     */
    public TextView dateView;
    public TextView totalProfitView;
    public TextView realProfitView;
    public TextView feeView;

    public EachDayProfitViewHolder(View itemView) {
        super(itemView);
    }
}
