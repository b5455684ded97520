/*
 * Dialog for a quick order. The user picks a price from a 40-entry NumberPicker window around the
 * index passed in the arguments, adjusts separate sell and buy counts, and taps a sell or buy
 * option. onCreate sets the window start, onCreateView fills the picker from SpeedState entries,
 * and onValueChange keeps selectedPrice in step with the picker. An order tap either notifies the
 * listener at once, when a stored flag is set, or shows a ConfirmDialogFragment whose positive
 * result notifies the listener and dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brilaria.taeoasset.R;

import java.util.LinkedList;

public class SpeedOrderDialogFragment extends ListenerDialogFragment implements View.OnClickListener, DialogResultListener, NumberPicker.OnValueChangeListener {
    /**
     * Entry index of picker position 0; selectedPrice minus minPrice gives the picker position.
     */
    public int minPrice;
    /**
     * Starts at 1 and is reset to 1 on each order tap; the sell options set 3 and the buy options
     * set 2.
     */
    public int orderType = 1;
    /**
     * Set from the sell or buy count text when an order option is tapped.
     */
    public int orderPrice = 0;
    public int selectedPrice;
    public NumberPicker pricePicker;
    public TextView sellingCountView;
    public TextView buyingCountView;
    /**
     * True only for the two market-price options; it switches the confirmation's first line to the
     * market_price string.
     */
    public boolean marketPriceFlag = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_speed_order, container);
        int[] iArr = new int[]{R.id.tv_selling_market_price, R.id.tv_selling_now, R.id.tv_selling_count_minus, R.id.tv_selling_count_plus, R.id.tv_buying_market_price, R.id.tv_buying_now, R.id.tv_buying_count_minus, R.id.tv_buying_count_plus, R.id.btn_close};
        for (int i = 0; i < 9; i++) {
            inflate.findViewById(iArr[i]).setOnClickListener(this);
        }
        this.pricePicker = (NumberPicker) inflate.findViewById(R.id.np_price);
        this.sellingCountView = (TextView) inflate.findViewById(R.id.tv_selling_count_current);
        this.buyingCountView = (TextView) inflate.findViewById(R.id.tv_buying_count_current);
        SpeedState session = SpeedState.getInstance();
        LinkedList linkedList = new LinkedList();
        // Builds 40 labels from SpeedState entries minPrice to minPrice + 39, matching the picker
        // range 0 to 39.
        for (int i2 = 0; i2 < 40; i2++) {
            linkedList.add(session.getEntry(this.minPrice + i2).title);
        }
        String[] strArr = (String[]) linkedList.toArray(new String[0]);
        this.pricePicker.setDisplayedValues(strArr);
        this.pricePicker.setMinValue(0);
        this.pricePicker.setMaxValue(39);
        // Example: DataListIndex 50 gives minPrice 30, so the picker opens at position 20.
        // DataListIndex 5 gives minPrice 0 and position 5.
        this.pricePicker.setValue(this.selectedPrice - this.minPrice);
        // Without wrapping, scrolling stops at the first and last of the 40 entries.
        this.pricePicker.setWrapSelectorWheel(false);
        this.pricePicker.setOnValueChangedListener(this);
        this.sellingCountView.setText("1");
        this.buyingCountView.setText("1");
        return inflate;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(loadDrawable(R.drawable.cdr_transparent));
        }
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment listenerDialogFragment, boolean needsUpdate) {
        // A negative result leaves this dialog open so the order can be changed.
        if (needsUpdate) {
            notifyListener(true);
            dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        int countChange = 0;
        int parseInt;
        if (view.getId() != R.id.btn_close) {
            TextView tvCurrentCount = null;
            int id = view.getId();
            if (id == R.id.tv_selling_count_minus) {
                tvCurrentCount = sellingCountView;
            } else if (id == R.id.tv_selling_count_plus) {
                // Bit 1 of countChange marks an increment; the minus buttons leave it 0.
                countChange |= 1;
                tvCurrentCount = sellingCountView;
            } else if (id == R.id.tv_buying_count_minus) {
                tvCurrentCount = buyingCountView;
            } else if (id == R.id.tv_buying_count_plus) {
                tvCurrentCount = buyingCountView;
                countChange |= 1;
            }

            if (tvCurrentCount != null) {
                parseInt = Integer.parseInt(tvCurrentCount.getText()
                        .toString());
                // A count never drops below 1: plus always increments, and minus decrements only
                // from 2 upward. For example, "1" minus stays "1" and "3" minus becomes "2".
                if ((countChange & 1) != 0) {
                    parseInt++;
                } else if (parseInt > 1) {
                    parseInt--;
                }
                tvCurrentCount.setText(String.valueOf(parseInt));
                // Count buttons return here without touching the order fields.
                return;
            }

            // Reset on every tap, so an earlier market-price choice does not carry over.
            orderType = 1;
            marketPriceFlag = false;
            if (view.getId() == R.id.tv_selling_market_price) {
                orderType = 3;
                orderPrice = Integer.parseInt(sellingCountView.getText()
                        .toString());
                marketPriceFlag = true;
            } else if (view.getId() == R.id.tv_selling_now) {
                orderType = 3;
                orderPrice = Integer.parseInt(sellingCountView.getText()
                        .toString());
            } else if (view.getId() == R.id.tv_buying_market_price) {
                orderType = 2;
                orderPrice = Integer.parseInt(buyingCountView.getText()
                        .toString());
                marketPriceFlag = true;
            } else if (view.getId() == R.id.tv_buying_now) {
                orderType = 2;
                orderPrice = Integer.parseInt(buyingCountView.getText()
                        .toString());
            }
            // order_info is filled with the title of the entry at selectedPrice and with the
            // count.
            String firstRow =
                    marketPriceFlag ? getString(R.string.market_price) : getString(R.string.order_info,
                            SpeedState.getInstance().getEntry(selectedPrice).title,
                            Integer.valueOf(orderPrice));
            String message = firstRow + "\n" + getString(R.string.are_you_order);

            String popupHint = getString(R.string.how_to_turn_off_popup);
            // Two thirds of the screen height, passed to the dialog. Example: 1920 pixels gives
            // 1920 / 3 * 2 = 1280.
            int heightSegment = getResources().getDisplayMetrics().heightPixels / 3 * 2;
            // When this stored boolean is true, the confirmation is skipped and the order goes to
            // the listener at once.
            if (FontRequestCallback.getBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS")) {
                notifyListener(true);
                dismiss();
                return;
            }
            FragmentManager fm = getParentFragmentManager();
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(message, popupHint,
                    heightSegment);
            if (dialog != null) {
                dialog.listener = this;
                dialog.show(fm, "CustomDialogFragment");
            }

        } else {
            // Closing reports false to the listener before dismissing.
            notifyListener(false);
            dismiss();
        }

    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Maps the picker position back to an entry index. Example: position 7 with minPrice 30
        // gives 37.
        this.selectedPrice = this.minPrice + newVal;
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        if (getArguments() != null) {
            selectedPrice = getArguments().getInt("DataListIndex");
            // Places the index 20 entries into the 40-entry window when possible; an index below
            // 20 clamps minPrice at 0. Without arguments, both stay 0.
            minPrice = selectedPrice - 20;
            if (minPrice < 0) {
                minPrice = 0;
            }
        }
        // The second setStyle call replaces the first, so the dialog ends up with STYLE_NO_FRAME.
        setStyle(STYLE_NO_TITLE, 0);
        setStyle(STYLE_NO_FRAME, 0);
    }
}
