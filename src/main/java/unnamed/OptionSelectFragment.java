package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Option picker: one row per strike of the month's calls and puts (ProductRegistry groups), the
 * chosen call (side 2) or put (side 3) goes to the listener as selectedOption with
 * selectedMarketType.
 */
public class OptionSelectFragment extends ListenerDialogFragment implements View.OnClickListener {
    public final ArrayList<BasePacket> optionItems = new ArrayList<>();
    public final ArrayList<BasePacket> putItems = new ArrayList<>();
    public final HashMap<String, OptionPriceInfo> callPrices = new HashMap<>();
    public final HashMap<String, OptionPriceInfo> putPrices = new HashMap<>();
    public BasePacket selectedOption;
    public int selectedMarketType;
    public int selectedPosition = -1;
    public int selectedSide;
    public Drawable highlightBackground;
    public Drawable callBackground;
    public Drawable putBackground;
    public Drawable strikeBackground;
    public RecyclerView recyclerView;
    public TradeListAdapter adapter;

    /**
     * Returns null when the registry has no options for month and monthSeq. code and optionType
     * name the option shown so far (code null for none).
     */
    public static OptionSelectFragment newInstance(String code, int marketType, int optionType, int month, int monthSeq) {
        ProductRegistry registry = ProductRegistry.getInstance();
        ArrayList calls = registry.findGroup(month, monthSeq);
        ArrayList puts = registry.findBranch(month, monthSeq);
        // Needs both lists and at least one call. An empty put list still passes and gives rows
        // with no put.
        if (calls == null || puts == null || calls.isEmpty()) {
            return null;
        }
        OptionSelectFragment fragment = new OptionSelectFragment();
        fragment.selectedMarketType = marketType;
        for (Object call : calls) {
            BasePacket item = (BasePacket) call;
            BasePacket put = null;
            // The last put with a matching strike wins. A strike with no put adds null to
            // putItems, so both lists keep one entry per row.
            for (Object candidate : puts) {
                if (item.strike.equals(((BasePacket) candidate).strike)) {
                    put = (BasePacket) candidate;
                }
            }
            // A null code matches no row, because equals(null) is false, and selectedPosition then
            // stays -1.
            if (item.code.equals(code) || (put != null && put.code.equals(code))) {
                // size() before the add is the index this row gets.
                fragment.selectedPosition = fragment.optionItems.size();
                // optionType is stored as given; it is not checked against the side that matched.
                fragment.selectedSide = optionType;
            }
            fragment.optionItems.add(item);
            fragment.putItems.add(put);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_option, container, false);
        highlightBackground = loadDrawable(R.drawable.shape_gray_68_2dp);
        callBackground = loadDrawable(R.drawable.shape_gray_light_2dp);
        putBackground = loadDrawable(R.drawable.shape_gray_light_2dp);
        strikeBackground = loadDrawable(R.drawable.shape_gray_light_2dp);
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TradeListAdapter(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        // Posted rather than run now, so it runs after the list view is attached.
        if (selectedPosition >= 0) {
            recyclerView.post(new CallbackTask(this, selectedPosition, 3));
        }
        return view;
    }

    /** Brings the row of the option shown so far into view. */
    public final void select(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** A tapped call (side 2) or put (side 3) cell: hands that option to the listener and closes. */
    public final void select(int position, int side) {
        // Any side other than 2 reads the put list. A row without a put gives null, and the tap is
        // ignored.
        BasePacket option = side == 2 ? optionItems.get(position) : putItems.get(position);
        if (option == null) {
            return;
        }
        selectedPosition = position;
        selectedSide = side;
        selectedOption = option;
        // true hands a choice to the listener; onClick passes false, which means closed without a
        // choice.
        notifyListener(true);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the close button uses this listener, so any click here closes without a choice.
        notifyListener(false);
        dismiss();
    }
}
