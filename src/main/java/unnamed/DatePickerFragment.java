/*
 * Dialog that lets the user pick one date and hands it back through the listener mechanism of
 * ListenerDialogFragment. newInstance turns a date string into Year, Month and Day arguments.
 * onCreate copies those into the public fields, and onCreateView starts the DatePicker from the
 * fields with this fragment as its change listener. The first date change overwrites the fields,
 * notifies the listener with true and dismisses the dialog, so the picked date is read from year,
 * month and day.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaria.taeoasset.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends ListenerDialogFragment implements DatePicker.OnDateChangedListener{

    public int year;
    public int month;
    public int day;

    public TextView dateView = null;

    /**
     * Read only in onCreateView, so setting a limit after the view is created has no effect.
     */
    public long maxDate = 0;
    public long minDate = 0;


    /**
     * Returns null when a non-empty date does not parse with DateFormats.dateFormat. Null or empty
     * input starts the picker on today's date.
     */
    public static DatePickerFragment newInstance(String date) {

        Calendar calendar = Calendar.getInstance();

        if (date != null && date.length() > 0) {
            try {
                Date parsedDate = DateFormats.dateFormat.parse(date);
                if (parsedDate == null)
                    return null;
                calendar.setTime(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0. DatePicker.init uses the same
        // numbering, so no adjustment is made.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("Year", year);
        args.putInt("Month", month);
        args.putInt("Day", day);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_date_picker, container);

        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // Uses the values copied in onCreate. Passing this makes onDateChanged run on every change
        // the user makes.
        datePicker.init(year, month, day, this);

        // Limits are applied only when positive, so the default 0 leaves the picker unbounded on
        // that side.
        if (maxDate > 0) datePicker.setMaxDate(maxDate);
        if (minDate > 0) datePicker.setMinDate(minDate);

        return view;
    }

    @Override
    public final void onViewCreated(View view) {

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both the back button and a tap outside the dialog cancel it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.cdr_transparent);
            }
        }
    }

    @Override
    public final void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {

        this.year = year;
        this.month = month;
        this.day = dayOfMonth;

        // The listener is notified before dismiss, when the fields already hold the new date.
        notifyListener(true);
        dismiss();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields stay at 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            year = arguments.getInt("Year");
            month = arguments.getInt("Month");
            day = arguments.getInt("Day");
        }
    }
}
