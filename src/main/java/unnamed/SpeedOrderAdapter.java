/*
 * Binds each entry of the fragment's rowCache to a row_speed_order view, using the list position
 * plus the fragment's firstRowOffset as an index into the fragment's orderBook state. Binding
 * reads that state to pick the title background, a high/low/open label and a buy or sell icon. It
 * then merges the item's two quantity texts with counts from the matching order-book level and
 * styles them by the item's status. Colors, strings and data all come from the fragment, so
 * callers update rowCache or orderBook and then call refresh to redraw.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

import java.util.ArrayList;

public final class SpeedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int highlightRow = 0;
    public int scrollOffset = 0;
    public int hiddenCount = 0;
    public int selectedRow;
    /**
     * Supplies rows, colors, strings and the orderBook at bind time; the inflater is taken from it
     * once, at construction.
     */
    public final SpeedOrderFragment fragment;
    public final LayoutInflater inflater;

    public SpeedOrderAdapter(SpeedOrderFragment fragment) {
        this.fragment = fragment;
        this.inflater = fragment.getLayoutInflater();
        highlightRow = 0;
        hiddenCount = 0;
        scrollOffset = 0;
    }

    @Override
    public final int getItemCount() {
        // The count tracks rowCache directly, so refresh must follow any change to that list
        // before the next layout.
        return this.fragment.rowCache.size();
    }

    public final void refresh() {
        // Rebinds every visible row rather than only the changed ones.
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View mainView = inflater.inflate(R.layout.row_speed_order, parent, false);
        return new SpeedOrderViewHolder(this, mainView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SpeedOrderViewHolder holder = (SpeedOrderViewHolder) viewHolder;
        ChangeTracker item = (ChangeTracker) fragment.rowCache.get(position);
        ImageView viewBuy = holder.buyIcon;
        ImageView viewSell = holder.sellIcon;
        TextView priceView = holder.levelText;
        TextView viewBidSize = holder.rightText;
        TextView viewAskSize = holder.leftText;
        SpeedOrderFragment owner = holder.adapter.fragment;
        // Converts the adapter position into an orderBook index; position 3 with firstRowOffset 10
        // gives row 13, which every comparison and the levels lookup below use.
        int row = position + owner.firstRowOffset;
        TextView titleView = holder.titleText;
        titleView.setText(item.title);
        SpeedState hogaSession = owner.orderBook;
        String s = "";
        // Checks run in order: base price row, then center, then the inclusive highRow..lowRow
        // band split at the center. With highRow 5, centerIndex 12 and lowRow 20, row 8 gets
        // upRangeColor, row 15 downRangeColor and row 25 defaultColor.
        if (row == hogaSession.basePriceRow) {
            titleView.setBackgroundColor(owner.ofJunilColor);
        } else if (row == hogaSession.centerIndex) {
            titleView.setBackgroundColor(owner.currentColor);
        } else if (row >= hogaSession.highRow && row <= hogaSession.lowRow) {
            if (row < hogaSession.centerIndex) {
                titleView.setBackgroundColor(owner.upRangeColor);
            } else {
                titleView.setBackgroundColor(owner.downRangeColor);
            }
        } else {
            titleView.setBackgroundColor(owner.defaultColor);
        }
        // If rows coincide, high wins over low and low over open; other rows get empty text so a
        // recycled view drops its old label.
        if (row == hogaSession.highRow) {
            priceView.setText(owner.getString(R.string.high));
            priceView.setTextColor(Color.RED);
        } else if (row == hogaSession.lowRow) {
            priceView.setText(owner.getString(R.string.low));
            priceView.setTextColor(Color.BLUE);
        } else if (row == hogaSession.openRow) {
            priceView.setText(owner.getString(R.string.si));
            priceView.setTextColor(Color.GREEN);
        } else {
            priceView.setText(s);
        }
        // The icon side comes from the length of selectedOrder: 3 shows buy, 2 shows sell,
        // anything else neither. Every branch sets both visibilities so recycled holders are
        // reset.
        if (hogaSession.selectedIndex != -1 && hogaSession.selectedIndex == row) {
            int side = hogaSession.selectedOrder.length;
            if (side == 3) {

                viewBuy.setVisibility(View.VISIBLE);
                viewSell.setVisibility(View.GONE);
            } else if (side == 2) {
                viewBuy.setVisibility(View.GONE);
                viewSell.setVisibility(View.VISIBLE);
            } else {
                viewBuy.setVisibility(View.GONE);
                viewSell.setVisibility(View.GONE);
            }
        } else {
            viewBuy.setVisibility(View.GONE);
            viewSell.setVisibility(View.GONE);
        }

        // Decimal values are shown as they are; whole numbers are parsed so they can be added to
        String cQty = "";
        String cQty1 = "";
        int buyQuantity = 0;
        int sellQuantity = 0;
        // If either text holds a '.', both are shown verbatim and never summed; otherwise both are
        // parsed, with empty text as 0, and non-numeric text throws NumberFormatException. Zero is
        // shown as empty text.
        boolean decimal = item.currentText.contains(".") || item.currentDetail.contains(".");
        if (decimal) {
            cQty = item.currentText;
            cQty1 = item.currentDetail;
        } else {
            buyQuantity = item.currentText.isEmpty() ? 0 : Integer.parseInt(item.currentText);
            sellQuantity = item.currentDetail.isEmpty() ? 0 : Integer.parseInt(item.currentDetail);
            if (buyQuantity > 0) cQty = String.valueOf(buyQuantity);
            if (sellQuantity > 0) cQty1 = String.valueOf(sellQuantity);
        }

        // A null level leaves all order counts at zero.
        SpeedEntry info = (SpeedEntry) hogaSession.levels.get(row);

        int buyOrders = 0;
        int bidQuantity = 0;
        if (info != null) {
            ArrayList orders = info.orders;
            if (orders.size() > 0) {
                // The order count is shown only when the row already has buy text.
                if (cQty.length() > 0) buyOrders = orders.size();
                int count = orders.size();
                // Sums the quantity of every order at this level, independent of the buy text.
                for (int i = 0; i < count; i++) {
                    bidQuantity += ((OrderItem) orders.get(i)).quantity;
                }
                // With aggregateTotals on, the level's refreshed bid and ask counts are added; the
                // bid count is added only when buy text exists. Otherwise buyQuantity is raised by
                // the order count only when below it: 2 with 5 orders becomes 7, while 8 stays 8.
                if (FeatureFlags.aggregateTotals) {
                    info.updateTotals();
                    if (cQty.length() > 0) buyQuantity += info.bidCount;
                    sellQuantity += info.askCount;
                } else {
                    if (cQty.length() > 0 && buyQuantity < orders.size()) {
                        buyQuantity += orders.size();
                    }
                }
            }
        }

        // Texts are rebuilt from the adjusted totals only for whole numbers; decimal texts keep
        // their original form.
        if (buyQuantity > 0 && !decimal) cQty = String.valueOf(buyQuantity);
        String orderCountText = buyOrders > 0 ? String.valueOf(buyOrders) : "";
        if (sellQuantity > 0 && !decimal) cQty1 = String.valueOf(sellQuantity);
        String bidQuantityText = bidQuantity > 0 ? String.valueOf(bidQuantity) : "";
        int thisStatus = item.status;
        // Status 3 wraps each count in bold blue parentheses before the quantity, e.g. count "4"
        // and quantity "120" give "(4)  120", on buyingHogaColor.
        if (thisStatus == 3) {
            if (orderCountText.length() > 0) {
                SpannableStringBuilder colorString = new SpannableStringBuilder();
                colorString.append(orderCountText);
                colorString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorString.setSpan(new StyleSpan(Typeface.BOLD), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("(");
                sb.append(colorString);
                sb.append(")  ");
                sb.append(cQty);
                viewAskSize.setText(sb);
            } else {
                viewAskSize.setText(cQty);
            }
            if (bidQuantityText.length() > 0) {
                SpannableStringBuilder colorString = new SpannableStringBuilder();
                colorString.append(bidQuantityText);
                colorString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorString.setSpan(new StyleSpan(Typeface.BOLD), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("(");
                sb.append(colorString);
                sb.append(")  ");
                sb.append(cQty1);
                viewBidSize.setText(sb);
            } else {
                viewBidSize.setText(cQty1);
            }
            viewBidSize.setBackgroundColor(owner.buyingHogaColor);
            viewAskSize.setBackgroundColor(owner.buyingHogaColor);
        } else if (thisStatus == 2) {
            if (orderCountText.length() > 0) {
                SpannableStringBuilder colorString = new SpannableStringBuilder();
                colorString.append(orderCountText);
                colorString.setSpan(new ForegroundColorSpan(Color.RED), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorString.setSpan(new StyleSpan(Typeface.BOLD), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(" (");
                sb.append(colorString);
                sb.append(") ");
                sb.append(cQty);
                viewAskSize.setText(sb);
            } else {
                viewAskSize.setText(cQty);
            }

            // Same test as a non-empty bidQuantityText, since that text is set only when
            // bidQuantity is positive.
            if (bidQuantity > 0) {
                SpannableStringBuilder colorString = new SpannableStringBuilder();
                colorString.append(String.valueOf(bidQuantity));
                colorString.setSpan(new ForegroundColorSpan(Color.RED), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                colorString.setSpan(new StyleSpan(Typeface.BOLD), 0, colorString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(" (");
                sb.append(colorString);
                sb.append(") ");
                sb.append(cQty1);
                viewBidSize.setText(sb);
            } else {
                viewBidSize.setText(cQty1);
            }

            viewAskSize.setBackgroundColor(owner.sellingHogaColor);
            viewBidSize.setBackgroundColor(owner.sellingHogaColor);
        } else {
            // Any other status blanks both size texts, discarding the computed quantities, and
            // grays the cells.
            viewAskSize.setText(s);
            viewBidSize.setText(s);
            viewAskSize.setBackgroundColor(owner.grayColor);
            viewBidSize.setBackgroundColor(owner.grayColor);
        }
    }

}
