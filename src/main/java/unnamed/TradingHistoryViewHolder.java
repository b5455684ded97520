package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of row_trading_history; TradeListAdapter looks up and assigns the views.
 */
public final class TradingHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView timeView;
    public TextView codeView;
    public TextView stockView;
    public TextView positionTypeView;
    public TextView stateView;
    public TextView priceTypeView;
    public TextView orderCountView;
    public TextView contractCountView;
    public TextView orderPriceView;
    public TextView contractPriceView;
    public TextView profitView;
    public TextView feeView;
    public TextView totalProfitView;
    public TextView originalOrderNumberView;
    public TextView actorView;

    /**
     * Every view field starts null and stays null until TradeListAdapter assigns it after
     * construction.
     */
    public TradingHistoryViewHolder(View itemView) {
        super(itemView);
    }
}
