package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brilaria.taeoasset.R;

/**
 * Yes/no confirmation with an optional hint line; the answer goes to the listener. position is
 * the list row the question is about, for callers that ask about one row.
 */
public class ConfirmDialogFragment extends ListenerDialogFragment implements View.OnClickListener {
    /**
     * Stays -1 until a caller sets it; this class never reads it.
     */
    public int position = -1;

    /**
     * hint may be null for none; height is the dialog height in pixels, -1 to wrap the content.
     */
    public static ConfirmDialogFragment newInstance(String message, String hint, int height) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Message", message);
        // A null hint is stored as null, which makes onCreateView hide the hint line.
        bundle.putString("Hint", hint);
        bundle.putInt("Height", height);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        Bundle bundle = requireArguments();
        ((TextView) view.findViewById(R.id.tv_message)).setText(bundle.getString("Message"));
        TextView hintView = view.findViewById(R.id.tv_hint);
        String hint = bundle.getString("Hint");
        // Only null hides the line; an empty hint still shows an empty one.
        if (hint == null) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
        }
        view.findViewById(R.id.btn_yes).setOnClickListener(this);
        view.findViewById(R.id.btn_no).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int height = requireArguments().getInt("Height");
        // Only positive heights are applied, so -1 or 0 keep the layout's size. This runs in
        // onStart, once the dialog and its window exist.
        if (height > 0 && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
    }

    @Override
    public void onClick(View view) {
        // Any button but yes answers false. The listener is told before the dialog is dismissed.
        notifyListener(view.getId() == R.id.btn_yes);
        dismiss();
    }
}
