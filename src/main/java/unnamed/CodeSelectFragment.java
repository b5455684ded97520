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

/**
 * Product picker of the speed pages: lists the products the registry offers, marks the one named
 * by the "CurrentCode" and "MarketType" arguments, and hands the tapped one to the listener as
 * selectedItem.
 */
public class CodeSelectFragment extends ListenerDialogFragment implements View.OnClickListener {
    public final ArrayList<SessionContext> codeItems = new ArrayList<>();
    public int selectedPosition = -1;
    public SessionContext selectedItem;
    public Drawable selectedBackground;
    public Drawable normalBackground;
    public TradeListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_code, container, false);
        selectedBackground = loadDrawable(R.drawable.shape_gray_68_2dp);
        normalBackground = loadDrawable(R.drawable.shape_gray_light_2dp);

        // requireArguments throws when the fragment was created without arguments.
        Bundle bundle = requireArguments();
        String currentCode = bundle.getString("CurrentCode");
        int marketType = bundle.getInt("MarketType");
        // Cleared because onCreateView runs again whenever the view is recreated.
        codeItems.clear();
        for (Object target : ProductRegistry.getInstance().getTargets()) {
            SessionContext item = (SessionContext) target;
            // Rows without a product are skipped, so positions index codeItems, not the registry's
            // list.
            if (item.product == null) {
                continue;
            }
            // Both the code and the market must match. If several rows match, the last one is
            // marked; if none does, the position stays -1.
            if (item.product.code.equals(currentCode) && ProtocolCodes.getPreviousIndexChecked(item.market) == marketType) {
                selectedPosition = codeItems.size();
            }
            codeItems.add(item);
        }

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TradeListAdapter(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        return view;
    }

    /** The tapped row: hands its product to the listener and closes. */
    public final void select(int position) {
        selectedPosition = position;
        selectedItem = codeItems.get(position);
        // The listener is notified before dismissing, while selectedItem is already set.
        notifyListener(true);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Close button: the listener is told that nothing was picked, and selectedItem keeps any
        // earlier value.
        notifyListener(false);
        dismiss();
    }
}
