package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.rcmd.RcmdClientInfoFragment;
import com.brilaria.ui.rcmd.RcmdClientTotalProfitFragment;
import com.brilaria.ui.rcmd.RcmdMemberContractStateFragment;
import com.brilaria.ui.rcmd.RcmdPeriodProfitFragment;

/**
 * Rows of the recommender screens. mode picks the host and its list: 0 client info (one column per
 * requested field), 1 client total profit, 2 member contract state (contract and detail rows),
 * 3 period profit.
 */
public final class RcmdListAdapter extends RecyclerView.Adapter<RcmdListAdapter.RowHolder> {
    public final Fragment host;
    public final int mode;

    /**
     * host must be the fragment class that matches mode, because every count and bind casts it. A
     * mismatch throws ClassCastException on first use.
     */
    public RcmdListAdapter(Fragment host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    /** One list row: a horizontal line of fixed-width columns. */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView[] columns;

        public RowHolder(LinearLayout row, TextView[] columns) {
            super(row);
            this.columns = columns;
        }
    }

    /**
     * The count has to match the fixed indices written in onBindViewHolder: mode 1 writes 0 to 7,
     * mode 2 writes 0 to 4 and period profit writes 0 to 9.
     */
    public final int getColumnCount() {
        switch (mode) {
            // The count is taken when a holder is created, so holders made before fieldList
            // changes keep their old number of columns.
            case 0: return ((RcmdClientInfoFragment) host).fieldList.size();
            case 1: return 8;
            case 2: return 5;
            // Any mode other than 0 to 2 is treated as period profit, here and in every other
            // switch.
            default: return 10;
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to parent here, because RecyclerView adds it itself.
        LinearLayout row = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rcmd_list, parent, false);
        // 90dp per column
        int width = (int) (90 * parent.getResources().getDisplayMetrics().density);
        TextView[] columns = new TextView[getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            TextView column = new TextView(parent.getContext());
            column.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            column.setGravity(Gravity.CENTER);
            row.addView(column);
            columns[i] = column;
        }
        return new RowHolder(row, columns);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TextView[] columns = holder.columns;
        switch (mode) {
            case 0: {
                // Client info: the values come in the order of the fragment's fieldList.
                RecentClientItem item = ((RcmdClientInfoFragment) host).clientInfo.get(position);
                // A client with fewer fields than columns gets blank cells, and fields beyond the
                // column count are not shown.
                for (int i = 0; i < columns.length; i++)
                    columns[i].setText(i < item.fields.length ? item.fields[i] : "");
                return;
            }
            case 1: {
                ClientProfitItem item = ((RcmdClientTotalProfitFragment) host).totalProfit.get(position);
                columns[0].setText(item.id);
                columns[1].setText(item.name);
                NumberFormats.setProfitText(columns[2], item.profit);
                NumberFormats.setProfitText(columns[3], item.realProfit);
                NumberFormats.setProfitText(columns[4], item.fee);
                columns[5].setText(NumberFormats.formatAmount(item.deposit));
                columns[6].setText(NumberFormats.formatAmount(item.withdraw));
                // The mileage column has a header only in the mini layout.
                columns[7].setText(FeatureFlags.isMiniLayout() ? NumberFormats.formatAmount(item.mileageChange) : "");
                return;
            }
            case 2: {
                // A contract row (type 0) shows the member; each detail row (type 1) one open contract.
                RcmdMemberRow row = ((RcmdMemberContractStateFragment) host).rows.get(position);
                if (row.rowType == 0) {
                    columns[0].setText(row.contract.id);
                    columns[1].setText(row.contract.name);
                    columns[2].setText(String.valueOf(row.contract.size()));
                    // Columns 3 and 4 are cleared because a recycled holder may still show a
                    // detail row's values.
                    columns[3].setText("");
                    columns[4].setText("");
                    // The colour is reset because a recycled holder may still carry a detail row's
                    // blue or red.
                    columns[2].setTextColor(Color.BLACK);
                } else {
                    DecimalRecord detail = row.detail;
                    columns[0].setText("");
                    // A detail without a header shows an empty name.
                    columns[1].setText(detail.header != null ? detail.header.name : "");
                    columns[2].setText(Strings.sideLabel(detail.length));
                    // Only length 3 is blue, and every other value is red. The same length also
                    // picks the label text.
                    columns[2].setTextColor(detail.length == 3 ? Color.BLUE : Color.RED);
                    columns[3].setText(String.valueOf(detail.flags));
                    columns[4].setText(detail.code);
                }
                return;
            }
            default: {
                // Period profit: one day per row; the totals row was already taken off the list.
                RecommendProfitItem item = ((RcmdPeriodProfitFragment) host).profitSummary.get(position);
                columns[0].setText(item.date);
                NumberFormats.setProfitText(columns[1], item.profit);
                NumberFormats.setProfitText(columns[2], item.realProfit);
                NumberFormats.setProfitText(columns[3], item.fee);
                columns[4].setText(NumberFormats.formatAmount(item.deposit));
                columns[5].setText(NumberFormats.formatAmount(item.bosangDeposit));
                columns[6].setText(NumberFormats.formatAmount(item.eventDeposit));
                columns[7].setText(NumberFormats.formatAmount(item.withdraw));
                columns[8].setText(NumberFormats.formatAmount(item.managerWithdraw));
                // The mileage column has a header only when mileage is enabled.
                columns[9].setText(FeatureFlags.isMileageEnabled() ? NumberFormats.formatAmount(item.mileageChange) : "");
            }
        }
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0: return ((RcmdClientInfoFragment) host).clientInfo.size();
            case 1: return ((RcmdClientTotalProfitFragment) host).totalProfit.size();
            case 2: return ((RcmdMemberContractStateFragment) host).rows.size();
            default: return ((RcmdPeriodProfitFragment) host).profitSummary.size();
        }
    }

    /**
     * Rebinds every row and recounts the items. No per-item change events are sent, so rows are
     * not animated.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refresh() {
        notifyDataSetChanged();
    }
}
