/*
 * One RecyclerView adapter serves seven screens. Each constructor takes a specific host fragment
 * and fixes viewType to a value from 0 to 6. onCreateViewHolder, onBindViewHolder and getItemCount
 * all switch on that field and cast host back to the matching fragment type to read its public
 * list. The viewType argument that RecyclerView passes in is never consulted, so one adapter
 * instance only ever builds one row layout. Rows read the host's data at bind time, so a host
 * updates its list or selection first and then calls refresh. The Speed Hoga branch merges each
 * row's own quantities with per-row order levels and markers from the fragment's SpeedState.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.EachDayProfitFragment;
import com.brilaria.ui.TradingHistoryFragment;
import com.brilaria.ui.banking.BankingHistoryFragment;

import java.util.ArrayList;

// 화면별 목록 행을 viewType 에 따라 만들고 채우는 어댑터
public final class TradeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The fragment that owns the rows and their data. Its runtime type must match viewType,
     * because every switch branch casts it to the class chosen by the constructor, and a mismatch
     * throws ClassCastException.
     */
    public final Fragment host;
    /**
     * Taken from the host's getLayoutInflater at construction and used for every row inflation.
     */
    public final LayoutInflater inflater;
    /**
     * Fixed per instance. Values 0 to 5 select a screen, and any other value falls into the
     * default branches, which treat host as a TradingHistoryFragment.
     */
    public final int viewType;

    // Banking History
    public TradeListAdapter(BankingHistoryFragment fragment) {
        viewType = 0;
        host = fragment;
        // The constructors differ only in the fragment type and the number they store. Overload
        // resolution on the argument's static type picks the screen, so a fragment passed through
        // a wider type would not compile against these overloads.
        inflater = fragment.getLayoutInflater();
    }

    // EachDay Profit
    public TradeListAdapter(EachDayProfitFragment fragment) {
        viewType = 1;
        host = fragment;
        inflater = fragment.getLayoutInflater();
    }

    // Code Select
    public TradeListAdapter(CodeSelectFragment fragment) {
        viewType = 2;
        host = fragment;
        inflater = fragment.getLayoutInflater();
    }

    // Option Select
    public TradeListAdapter(OptionSelectFragment fragment) {
        viewType = 3;
        host = fragment;
        inflater = fragment.getLayoutInflater();
    }

    // Speed Hoga
    public TradeListAdapter(SpeedHogaFragment fragment) {
        viewType = 4;
        host = fragment;
        inflater = fragment.getLayoutInflater();
    }

    // Speed State
    public TradeListAdapter(SpeedOrderListFragment fragment) {
        viewType = 5;
        host = fragment;
        inflater = fragment.getLayoutInflater();
    }

    // Trading History
    public TradeListAdapter(TradingHistoryFragment fragment) {
        viewType = 6;
        host = fragment;
        inflater = fragment.getLayoutInflater();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView requires, and returns a holder of the
        // class that onBindViewHolder casts to for the same type. The parameter named viewType is
        // shadowed by this.viewType and has no effect.
        View view;
        switch (this.viewType) {
            case 0: {
                // Banking History
                view = inflater.inflate(R.layout.row_banking_history, parent, false);
                // For this screen the child views are found once here and stored on the holder, so
                // binding does not repeat findViewById on every scroll.
                BankingHistoryViewHolder holder = new BankingHistoryViewHolder(view);
                holder.typeView = view.findViewById(R.id.tv_column_banking_type);
                holder.requestTimeView = view.findViewById(R.id.tv_column_request_time);
                holder.requestAmountView = view.findViewById(R.id.tv_column_request_amount);
                holder.allowTimeView = view.findViewById(R.id.tv_column_allow_time);
                holder.allowAmountView = view.findViewById(R.id.tv_column_allow_amount);
                holder.memoView = view.findViewById(R.id.tv_column_memo);
                return holder;
            }
            case 1: {
                // EachDay Profit
                view = inflater.inflate(R.layout.row_eachday_profit, parent, false);
                EachDayProfitViewHolder holder = new EachDayProfitViewHolder(view);
                holder.dateView = view.findViewById(R.id.tv_column_date);
                holder.totalProfitView = view.findViewById(R.id.tv_column_total_profit);
                holder.realProfitView = view.findViewById(R.id.tv_column_real_profit);
                holder.feeView = view.findViewById(R.id.tv_column_fee);
                return holder;
            }
            case 2:
                // Code Select
                view = inflater.inflate(R.layout.row_select_code, parent, false);
                // The Code Select, Option Select, Speed Hoga and Speed State holders receive the
                // adapter itself, which their bind code uses to reach the fragment through
                // holder.adapter.host.
                return new CodeSelectViewHolder(this, view);
            case 3:
                // Option Select
                view = inflater.inflate(R.layout.row_select_option, parent, false);
                return new OptionSelectViewHolder(this, view);
            case 4:
                // Speed Hoga
                view = inflater.inflate(R.layout.row_speed_hoga, parent, false);
                return new SpeedHogaViewHolder(this, view);
            case 5:
                // Speed State
                view = inflater.inflate(R.layout.row_speed_state, parent, false);
                return new SpeedStateViewHolder(this, view);
            default: {
                // Trading History
                view = inflater.inflate(R.layout.row_trading_history, parent, false);
                TradingHistoryViewHolder holder = new TradingHistoryViewHolder(view);
                holder.timeView = view.findViewById(R.id.tv_column_time);
                holder.codeView = view.findViewById(R.id.tv_column_code);
                holder.stockView = view.findViewById(R.id.tv_column_stock);
                holder.positionTypeView = view.findViewById(R.id.tv_column_position_type);
                holder.stateView = view.findViewById(R.id.tv_column_state);
                holder.priceTypeView = view.findViewById(R.id.tv_column_price_type);
                holder.orderCountView = view.findViewById(R.id.tv_column_order_counts);
                holder.contractCountView = view.findViewById(R.id.tv_column_contract_counts);
                holder.orderPriceView = view.findViewById(R.id.tv_column_order_price);
                holder.contractPriceView = view.findViewById(R.id.tv_column_contract_price);
                holder.profitView = view.findViewById(R.id.tv_column_profit_and_loss);
                holder.feeView = view.findViewById(R.id.tv_column_fee);
                holder.totalProfitView = view.findViewById(R.id.tv_column_total_profit_and_loss);
                holder.originalOrderNumberView = view.findViewById(R.id.tv_column_original_order_number);
                holder.actorView = view.findViewById(R.id.tv_column_actor);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        switch (this.viewType) {
            case 0: {
                // Banking History
                BankingHistoryViewHolder holder = (BankingHistoryViewHolder) baseHolder;
                BankingHistoryItem item = ((BankingHistoryFragment)host).requestHolder.get(position);

                holder.typeView.setText(item.bankingType);
                holder.requestTimeView.setText(item.requestTime);
                holder.requestAmountView.setText(item.requestAmount);
                holder.allowTimeView.setText(item.allowTime);
                holder.allowAmountView.setText(item.allowAmount);
                holder.memoView.setText(item.memo);

                // Rows whose type equals the string "출금" are drawn blue and every other type red.
                // bankingType must be non-null, or equals throws.
                if (item.bankingType.equals("출금")) {
                    holder.typeView.setTextColor(Color.BLUE);
                    holder.requestAmountView.setTextColor(Color.BLUE);
                    holder.allowAmountView.setTextColor(Color.BLUE);
                } else {
                    holder.typeView.setTextColor(Color.RED);
                    holder.requestAmountView.setTextColor(Color.RED);
                    holder.allowAmountView.setTextColor(Color.RED);
                }
                return;
            }
            case 1: {
                // EachDay Profit
                EachDayProfitViewHolder holder = (EachDayProfitViewHolder) baseHolder;
                EachDayProfitItem item = ((EachDayProfitFragment)host).profitData.get(position);

                holder.dateView.setText(item.date);
                // Total and net profit go through NumberFormats.setProfitText, while the
                // commission is formatted as a plain amount.
                NumberFormats.setProfitText(holder.totalProfitView, item.profit);
                NumberFormats.setProfitText(holder.realProfitView, item.netProfit);
                String fee = NumberFormats.formatAmount(item.commission);
                // The commission is always shown unsigned: a leading minus from formatAmount is
                // stripped, so "-1500" is displayed as "1500" and a positive value is unchanged.
                if (fee.startsWith("-")) {
                    fee = fee.substring(1);
                }
                holder.feeView.setText(fee);
                return;
            }
            case 2: {
                // Code Select
                CodeSelectViewHolder holder = (CodeSelectViewHolder) baseHolder;
                SessionContext item = ((CodeSelectFragment)host).codeItems.get(position);

                TextView tvCode = holder.codeView;
                TextView tvName = holder.nameView;

                // Category 3 rows show a single centred label instead of code and name; market 4
                // appends the " / 야" suffix.
                if (item.product.category == 3) {
                    String name = "옵션";
                    if (item.market == 4)
                        name += " / 야";

                    // Gravity is set in both branches because a recycled holder may come from a
                    // row of the other kind.
                    tvCode.setGravity(Gravity.CENTER);
                    tvCode.setText(name);
                    // GONE rather than INVISIBLE lets the single label take the name's space. The
                    // else branch makes the name visible again for a recycled holder.
                    tvName.setVisibility(View.GONE);
                } else {
                    String code = item.product.code;
                    String name = item.product.name;

                    tvCode.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    tvCode.setText(code);
                    tvName.setText(name);
                    tvName.setVisibility(View.VISIBLE);
                }

                CodeSelectFragment fragment = (CodeSelectFragment) holder.adapter.host;
                View itemView = holder.itemView;
                // Only the row equal to the fragment's selectedPosition gets the selected
                // background. After changing that field, the fragment has to rebind, for example
                // through refresh, for the highlight to move.
                if (position == fragment.selectedPosition) {
                    itemView.setBackground(fragment.selectedBackground);
                } else {
                    itemView.setBackground(fragment.normalBackground);
                }
                return;
            }
            case 3: {
                // Option Select
                OptionSelectViewHolder holder = (OptionSelectViewHolder) baseHolder;
                OptionSelectFragment fragment = (OptionSelectFragment) host;
                BasePacket item = fragment.optionItems.get(position);
                // Call and put prices are looked up by the row's strike. A strike missing from
                // either lookup gives null, and that side shows empty text.
                OptionPriceInfo call = fragment.callPrices.get(item.strike);
                OptionPriceInfo put = fragment.putPrices.get(item.strike);

                holder.strikeView.setText(item.strike);

                TextView tvCall = holder.callView;
                TextView tvPut = holder.putView;

                if (call != null) {
                    // The cell shows the price followed by the change in parentheses, so price
                    // 1.25 and change 0.05 display as "1.25(0.05)".
                    tvCall.setText(call.price + "(" + call.change + ")");
                } else {
                    tvCall.setText("");
                }

                if (put != null) {
                    tvPut.setText(put.price + "(" + put.change + ")");
                } else {
                    tvPut.setText("");
                }

                OptionSelectFragment owner = (OptionSelectFragment) holder.adapter.host;
                // Highlighting needs both a chosen option and a matching position. With
                // selectedSide 2 the call and strike cells are highlighted and the put keeps its
                // normal background. With any other side the strike and put cells are highlighted
                // and the call keeps its normal background.
                if (owner.selectedOption != null && position == owner.selectedPosition) {
                    if (owner.selectedSide == 2) {
                        tvCall.setBackground(owner.highlightBackground);
                        holder.strikeView.setBackground(owner.highlightBackground);
                        tvPut.setBackground(owner.putBackground);
                    } else {
                        tvCall.setBackground(owner.callBackground);
                        holder.strikeView.setBackground(owner.highlightBackground);
                        tvPut.setBackground(owner.highlightBackground);
                    }
                } else {
                    // Unselected rows get all three default backgrounds back, undoing any
                    // highlight left on a recycled holder.
                    tvCall.setBackground(owner.callBackground);
                    holder.strikeView.setBackground(owner.strikeBackground);
                    tvPut.setBackground(owner.putBackground);
                }
                return;
            }
            case 4: {
                // Speed Hoga
                SpeedHogaViewHolder holder = (SpeedHogaViewHolder) baseHolder;
                ChangeTracker item = ((SpeedHogaFragment)host).hogaRows.get(position);
                SpeedHogaFragment fragment = (SpeedHogaFragment) holder.adapter.host;
                // yPos turns the adapter position into an absolute row index by adding the
                // fragment's scrollOffset. All SpeedState markers, the selection and the level
                // lookup are compared against yPos, so position 3 with scrollOffset 10 is row 13.
                // The row's title and quantities come from hogaRows, while markers, levels and
                // selection come from marketData.
                int yPos = position + fragment.scrollOffset;

                holder.priceView.setText(item.title);
                SpeedState session = fragment.marketData;

                // The price cell color follows this precedence: base price row first, then the
                // center row, then rows from highRow to lowRow inclusive. That range is split at
                // centerIndex into the upper and lower colors, and everything else gets the
                // default color.
                if (yPos == session.basePriceRow) {
                    holder.priceView.setBackgroundColor(fragment.basePriceColor);
                } else if (yPos == session.centerIndex) {
                    holder.priceView.setBackgroundColor(fragment.currentPriceColor);
                } else if (yPos >= session.highRow && yPos <= session.lowRow) {
                    if (yPos < session.centerIndex) {
                        holder.priceView.setBackgroundColor(fragment.upperRangeColor);
                    } else {
                        holder.priceView.setBackgroundColor(fragment.lowerRangeColor);
                    }
                } else {
                    holder.priceView.setBackgroundColor(fragment.defaultPriceColor);
                }

                // A row shows at most one mark, checked in the order high, low, open. Other rows
                // get empty text and keep whatever text color they last had, which is harmless
                // while the text is empty.
                if (yPos == session.highRow) {
                    holder.markView.setText(fragment.getString(R.string.high));
                    holder.markView.setTextColor(Color.RED);
                } else if (yPos == session.lowRow) {
                    holder.markView.setText(fragment.getString(R.string.low));
                    holder.markView.setTextColor(Color.BLUE);
                } else if (yPos == session.openRow) {
                    holder.markView.setText(fragment.getString(R.string.si));
                    holder.markView.setTextColor(Color.GREEN);
                } else {
                    holder.markView.setText("");
                }

                // The position icon appears only on the selected row, and -1 means nothing is
                // selected. It is chosen by the length of selectedOrder: length 3 shows the sell
                // icon, length 2 the buy icon, and any other length shows neither.
                if (session.selectedIndex != -1 && session.selectedIndex == yPos) {
                    int strategy = session.selectedOrder.length;
                    if (strategy == 3) {
                        holder.sellPositionIcon.setVisibility(View.VISIBLE);
                        holder.buyPositionIcon.setVisibility(View.GONE);
                    } else if (strategy == 2) {
                        holder.sellPositionIcon.setVisibility(View.GONE);
                        holder.buyPositionIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.sellPositionIcon.setVisibility(View.GONE);
                        holder.buyPositionIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.sellPositionIcon.setVisibility(View.GONE);
                    holder.buyPositionIcon.setVisibility(View.GONE);
                }

                String buyReal;
                String sellReal;
                int buyReal2;
                int sellReal2;

                // If either quantity string contains a decimal point, both are shown as they are
                // and the numeric totals start at 0. Otherwise both are parsed as ints, with empty
                // strings counting as 0 and results of 0 or less shown as empty text. A non-empty
                // string without a dot that is not an integer makes parseInt throw
                // NumberFormatException.
                if (item.currentText.contains(".") || item.currentDetail.contains(".")) {
                    buyReal = item.currentText;
                    sellReal = item.currentDetail;
                    buyReal2 = 0;
                    sellReal2 = 0;
                } else {
                    int buyInt = item.currentText.isEmpty() ? 0 : Integer.parseInt(item.currentText);
                    int sellInt = item.currentDetail.isEmpty() ? 0 : Integer.parseInt(item.currentDetail);
                    buyReal = buyInt > 0 ? String.valueOf(buyInt) : "";
                    sellReal = sellInt > 0 ? String.valueOf(sellInt) : "";
                    buyReal2 = buyInt;
                    sellReal2 = sellInt;
                }

                // Order data for the row is looked up by yPos. When there is no entry or it holds
                // no orders, both counts stay 0 and their strings end up empty.
                SpeedEntry levelInfo = (SpeedEntry) session.levels.get(yPos);
                int count = 0;
                int count2 = 0;

                if (levelInfo != null) {
                    ArrayList orders = levelInfo.orders;
                    if (orders.size() > 0) {
                        // count, shown beside the first quantity, is the number of orders at this
                        // level, but only when the first quantity string is non-empty. count2,
                        // shown beside the second quantity, is the sum of the orders' quantities.
                        // For example, orders of 2 and 5 give count 2 and count2 7.
                        int buyOrders = buyReal.length() > 0 ? orders.size() : 0;
                        int sum = 0;
                        for (Object o : orders) {
                            sum += ((OrderItem) o).quantity;
                        }

                        // With aggregateTotals on, updateTotals runs before bidCount is added to
                        // the first total (only when its string is non-empty) and askCount is
                        // added to the second. With the flag off, only the first total can change:
                        // it grows by the order count when it is below it, so 1 with 3 orders
                        // becomes 4, while 5 with 3 orders stays 5.
                        if (FeatureFlags.aggregateTotals) {
                            levelInfo.updateTotals();
                            if (buyReal.length() > 0) {
                                buyReal2 += levelInfo.bidCount;
                            }
                            sellReal2 += levelInfo.askCount;
                        } else {
                            if (buyReal.length() > 0 && buyReal2 < orders.size()) {
                                buyReal2 += orders.size();
                            }
                        }
                        count = buyOrders;
                        count2 = sum;
                    }
                }

                // A positive total replaces the display string. In the decimal case a string is
                // therefore kept as it is only when nothing was added to its total, so "1.5" with
                // three orders added and the flag off displays "3". Counts of 0 become empty
                // strings, which chooses plain text over the parenthesised form below.
                if (buyReal2 > 0) buyReal = String.valueOf(buyReal2);
                String buyOrderCount = count > 0 ? String.valueOf(count) : "";
                if (sellReal2 > 0) sellReal = String.valueOf(sellReal2);
                String sellOrderCount = count2 > 0 ? String.valueOf(count2) : "";

                // Status 3 fills the sell-side cells and blanks the buy side, and status 2 does
                // the reverse. Any other status clears all four cells and colors them by where
                // yPos falls relative to primaryMaxIndex and secondaryMinIndex.
                if (item.status == 3) {
                    if (buyOrderCount.length() > 0) {
                        SpannableStringBuilder textBuy = new SpannableStringBuilder();
                        textBuy.append(buyOrderCount);
                        textBuy.setSpan(new ForegroundColorSpan(Color.BLUE), 0, textBuy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textBuy.setSpan(new StyleSpan(Typeface.BOLD), 0, textBuy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // On the sell side the first total goes into sellCountView and the second
                        // into sellQuantityView. The order count comes first, bold blue in
                        // parentheses, so count 2 and quantity 15 display as "(2)  15".
                        builder.append("(").append(textBuy).append(")").append("  ").append(buyReal);
                        holder.sellCountView.setText(builder);
                    } else {
                        holder.sellCountView.setText(buyReal);
                    }

                    if (sellOrderCount.length() > 0) {
                        SpannableStringBuilder textSell = new SpannableStringBuilder();
                        textSell.append(sellOrderCount);
                        textSell.setSpan(new ForegroundColorSpan(Color.BLUE), 0, textSell.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textSell.setSpan(new StyleSpan(Typeface.BOLD), 0, textSell.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder builder2 = new SpannableStringBuilder();
                        builder2.append("(").append(textSell).append(")").append("  ").append(sellReal);
                        holder.sellQuantityView.setText(builder2);
                    } else {
                        holder.sellQuantityView.setText(sellReal);
                    }

                    holder.sellMarker.setVisibility(View.VISIBLE);
                    holder.sellQuantityView.setBackgroundColor(fragment.sellRowColor);
                    holder.sellCountView.setBackgroundColor(fragment.sellRowColor);
                    // The unused side is blanked and given the inactive color, so a recycled row
                    // does not keep values from a row with the other status.
                    holder.buyCountView.setText("");
                    holder.buyQuantityView.setText("");
                    holder.buyMarker.setVisibility(View.INVISIBLE);
                    holder.buyCountView.setBackgroundColor(fragment.inactiveCellColor);
                    holder.buyQuantityView.setBackgroundColor(fragment.inactiveCellColor);
                } else if (item.status == 2) {
                    if (buyOrderCount.length() > 0) {
                        SpannableStringBuilder textBuy2 = new SpannableStringBuilder();
                        textBuy2.append(buyOrderCount);
                        textBuy2.setSpan(new ForegroundColorSpan(Color.RED), 0, textBuy2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textBuy2.setSpan(new StyleSpan(Typeface.BOLD), 0, textBuy2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder builder3 = new SpannableStringBuilder();
                        // On the buy side the quantity comes first and the count follows in bold
                        // red parentheses, so quantity 15 and count 2 display as "15  (2)".
                        builder3.append(buyReal).append("  ").append("(").append(textBuy2).append(")");
                        holder.buyCountView.setText(builder3);
                    } else {
                        holder.buyCountView.setText(buyReal);
                    }

                    if (sellOrderCount.length() > 0) {
                        SpannableStringBuilder textSell2 = new SpannableStringBuilder();
                        textSell2.append(sellOrderCount);
                        textSell2.setSpan(new ForegroundColorSpan(Color.RED), 0, textSell2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textSell2.setSpan(new StyleSpan(Typeface.BOLD), 0, textSell2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder builder4 = new SpannableStringBuilder();
                        builder4.append(sellReal).append("  ").append("(").append(textSell2).append(")");
                        holder.buyQuantityView.setText(builder4);
                    } else {
                        holder.buyQuantityView.setText(sellReal);
                    }

                    holder.buyMarker.setVisibility(View.VISIBLE);
                    holder.buyCountView.setBackgroundColor(fragment.buyRowColor);
                    holder.buyQuantityView.setBackgroundColor(fragment.buyRowColor);
                    holder.sellCountView.setText("");
                    holder.sellQuantityView.setText("");
                    holder.sellMarker.setVisibility(View.INVISIBLE);
                    holder.sellQuantityView.setBackgroundColor(fragment.inactiveCellColor);
                    holder.sellCountView.setBackgroundColor(fragment.inactiveCellColor);
                } else {
                    holder.sellCountView.setText("");
                    holder.sellQuantityView.setText("");
                    holder.buyCountView.setText("");
                    holder.buyQuantityView.setText("");

                    // Rows strictly between primaryMaxIndex and secondaryMinIndex show no marker.
                    // Rows at or before primaryMaxIndex show the sell marker, and rows at or after
                    // secondaryMinIndex show the buy marker. A value of -1 switches off the sell
                    // and buy checks for that bound. For example, 9 and 11 leave only row 10 in
                    // the gap, while 9 and -1 put every row from 10 up into the first branch.
                    if (yPos > session.primaryMaxIndex && yPos < session.secondaryMinIndex) {
                        holder.sellMarker.setVisibility(View.INVISIBLE);
                        holder.buyMarker.setVisibility(View.INVISIBLE);
                        holder.sellCountView.setBackgroundColor(fragment.neutralCellColor);
                        holder.sellQuantityView.setBackgroundColor(fragment.neutralCellColor);
                        holder.buyCountView.setBackgroundColor(fragment.neutralCellColor);
                        holder.buyQuantityView.setBackgroundColor(fragment.neutralCellColor);
                    } else if (session.primaryMaxIndex != -1 && yPos <= session.primaryMaxIndex) {
                        holder.sellMarker.setVisibility(View.VISIBLE);
                        holder.buyMarker.setVisibility(View.INVISIBLE);
                        holder.sellCountView.setBackgroundColor(fragment.neutralCellColor);
                        holder.sellQuantityView.setBackgroundColor(fragment.neutralCellColor);
                        holder.buyCountView.setBackgroundColor(fragment.inactiveCellColor);
                        holder.buyQuantityView.setBackgroundColor(fragment.inactiveCellColor);
                    } else if (session.secondaryMinIndex != -1 && yPos >= session.secondaryMinIndex) {
                        holder.sellMarker.setVisibility(View.INVISIBLE);
                        holder.buyMarker.setVisibility(View.VISIBLE);
                        holder.sellCountView.setBackgroundColor(fragment.inactiveCellColor);
                        holder.sellQuantityView.setBackgroundColor(fragment.inactiveCellColor);
                        holder.buyCountView.setBackgroundColor(fragment.neutralCellColor);
                        holder.buyQuantityView.setBackgroundColor(fragment.neutralCellColor);
                    } else {
                        holder.sellMarker.setVisibility(View.INVISIBLE);
                        holder.buyMarker.setVisibility(View.INVISIBLE);
                        holder.sellCountView.setBackgroundColor(fragment.neutralCellColor);
                        holder.sellQuantityView.setBackgroundColor(fragment.neutralCellColor);
                        holder.buyCountView.setBackgroundColor(fragment.neutralCellColor);
                        holder.buyQuantityView.setBackgroundColor(fragment.neutralCellColor);
                    }
                }

                return;
            }
            case 5: {
                // Speed State
                SpeedStateViewHolder holder = (SpeedStateViewHolder) baseHolder;
                // Each element is cast to SpeedStateItem, whose kind field decides which concrete
                // type the row is read as below.
                SpeedStateItem contract = (SpeedStateItem) ((SpeedOrderListFragment)host).orders.get(position);

                TextView tvAction = holder.actionView;
                TextView tvType = holder.typeView;
                TextView tvCode = holder.codeView;
                TextView tvPrice = holder.priceView;
                TextView tvState = holder.sideView;
                TextView tvCount = holder.quantityView;
                TextView tvAmount = holder.profitView;

                View itemView = holder.itemView;
                SpeedOrderListFragment fragment = (SpeedOrderListFragment) holder.adapter.host;

                // Kind 1 items are contracts and are cast to DecimalRecord; all others are
                // cast to OrderItem, so a new kind would throw here.
                if (contract.kind == 1) {
                    // Contract rows get the contracted background and a settlement action that is
                    // enabled only when the record is valid. Outstanding orders get the other
                    // background and a cancel action that is always enabled.
                    itemView.setBackground(fragment.contractedDrawable);

                    DecimalRecord contractItem = (DecimalRecord) contract;
                    tvAction.setEnabled(contractItem.valid);
                    tvAction.setText(R.string.settlement);
                    tvType.setText(R.string.contract);
                    tvCode.setText(contractItem.header.code);
                    tvPrice.setText(contractItem.code);
                    // For contracts the side code is read from the length field and the count from
                    // flags. Side 3 is blue and any other side red, which is the same test the
                    // order branch and the trading history branch use.
                    tvState.setText(Strings.sideLabel(contractItem.length));

                    if (contractItem.length == 3) {
                        tvState.setTextColor(Color.BLUE);
                    } else {
                        tvState.setTextColor(Color.RED);
                    }

                    // Only contracts show a profit. Outstanding orders clear the amount text, so a
                    // recycled holder shows no stale figure.
                    NumberFormats.setProfitText(tvAmount, contractItem.extra);
                    int count = contractItem.flags;
                    tvCount.setText(String.valueOf(count));
                } else {
                    itemView.setBackground(fragment.outstandingDrawable);

                    OrderItem orderItem = (OrderItem) contract;
                    tvAction.setEnabled(true);
                    tvAction.setText(R.string.cancel);
                    tvType.setText(R.string.not_contract);
                    tvCode.setText(orderItem.header.code);
                    tvPrice.setText(orderItem.symbol);
                    tvState.setText(Strings.sideLabel(orderItem.side));

                    if (orderItem.side == 3) {
                        tvState.setTextColor(Color.BLUE);
                    } else {
                        tvState.setTextColor(Color.RED);
                    }

                    tvAmount.setText("");
                    int count2 = orderItem.quantity;
                    tvCount.setText(String.valueOf(count2));
                }

                return;
            }
            default: {
                // Trading History
                TradingHistoryViewHolder holder = (TradingHistoryViewHolder) baseHolder;
                TradingHistoryItem item = ((TradingHistoryFragment)host).dataHolder.get(position);

                holder.timeView.setText(item.time);
                holder.codeView.setText(item.code);
                holder.stockView.setText(item.stock);
                holder.positionTypeView.setText(Strings.sideLabel(item.positionType));
                holder.stateView.setText(item.state);

                // Position type 3 colors both the position and the state text blue, and every
                // other type colors them red.
                if (item.positionType == 3) {
                    holder.positionTypeView.setTextColor(Color.BLUE);
                    holder.stateView.setTextColor(Color.BLUE);
                } else {
                    holder.positionTypeView.setTextColor(Color.RED);
                    holder.stateView.setTextColor(Color.RED);
                }

                holder.priceTypeView.setText(item.priceType);
                holder.orderCountView.setText(String.valueOf(item.orderCount));
                holder.contractCountView.setText(String.valueOf(item.contractCount));
                holder.orderPriceView.setText(item.orderPrice);
                holder.contractPriceView.setText(item.contractPrice);
                NumberFormats.setProfitText(holder.profitView, item.profitAndLoss);
                NumberFormats.setProfitText(holder.totalProfitView, item.totalProfitAndLoss);
                // Unlike the daily profit screen, this fee keeps any sign that formatAmount
                // produces.
                holder.feeView.setText(NumberFormats.formatAmount(item.fee));

                // With leverage enabled the column shows the linked order number after a "1:"
                // prefix, so 57 displays as "1:57". Otherwise it shows the original order number,
                // and 0 is shown as empty text.
                if (FeatureFlags.isLeverageEnabled()) {
                    holder.originalOrderNumberView.setText("1:" + item.linkedOrderNumber);
                } else {
                    int orderNumber = item.originalOrderNumber;
                    if (orderNumber == 0)
                        holder.originalOrderNumberView.setText("");
                    else
                        holder.originalOrderNumberView.setText(String.valueOf(orderNumber));
                }

                holder.actorView.setText(item.actor);
                return;
            }
        }
    }

    /** Redraws every row from the host's current data. */
    public final void refresh() {
        // notifyDataSetChanged gives no per-item change detail, so RecyclerView rebinds the
        // visible rows from the host lists without insert or move animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        switch (viewType) {
            case 0: return ((BankingHistoryFragment)host).requestHolder.size();
            case 1: return ((EachDayProfitFragment)host).profitData.size();
            case 2: return ((CodeSelectFragment)host).codeItems.size();
            case 3: return ((OptionSelectFragment)host).optionItems.size();
            case 4: return ((SpeedHogaFragment)host).hogaRows.size();
            case 5: return ((SpeedOrderListFragment)host).orders.size();
            default: return ((TradingHistoryFragment)host).dataHolder.size();
        }
    }
}
