package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.taeoasset.R;

/**
 * Number pad for the order count: starts from the "Count" argument, the first digit replaces it,
 * and OK hands count to the listener.
 */
public class CountNumberPadDialog extends ListenerDialogFragment implements View.OnClickListener {
    private static final int[] DIGIT_IDS = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
            R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9};

    public int count;
    public boolean edited = false;
    public TextView countView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; a missing argument gives 0.
        count = requireArguments().getInt("Count");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_count_number_pad, container, false);
        countView = view.findViewById(R.id.tv_count);
        countView.setText(String.valueOf(count));
        for (int id : DIGIT_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.btn_num_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_yes).setOnClickListener(this);
        view.findViewById(R.id.btn_no).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_yes || id == R.id.btn_no) {
            notifyListener(id == R.id.btn_yes);
            dismiss();
            return;
        }
        if (id == R.id.btn_num_delete) {
            // Drops the last digit: 123 becomes 12 and 7 becomes 0.
            count /= 10;
        } else {
            for (int digit = 0; digit < DIGIT_IDS.length; digit++) {
                if (DIGIT_IDS[digit] == id) {
                    // The first digit replaces the starting count (50, then 3, gives 3). Later
                    // digits append (3, then 7, gives 37).
                    count = edited ? count * 10 + digit : digit;
                }
            }
        }
        // Delete counts as editing too, so 50, delete, 3 gives 53 rather than 3.
        edited = true;
        countView.setText(String.valueOf(count));
    }
}
