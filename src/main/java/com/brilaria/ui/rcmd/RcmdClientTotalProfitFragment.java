/*
 * Lets the user choose a lookup field and value, plus start and end dates picked through
 * DatePickerFragment dialogs, then queues a client total-profit request on the shared
 * ServerSession. The date text is kept in two TextViews. onCreateView fills them from static
 * defaults, the pickers write back to them through onDialogResult, and onClick reads and parses
 * them when sending. Before anything is sent, the range is put in order and checked against
 * DateFormats.maxPeriodDays. Events are handed to a main-looper Handler, whose
 * FragmentMessageCallback processes them.
 */
package com.brilaria.ui.rcmd;

import static unnamed.MemberType.*;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.BaseSettingFragment;
import unnamed.MemberType;
import unnamed.DateFormats;
import unnamed.DatePickerFragment;
import unnamed.ErrorLogger;
import unnamed.FeatureFlags;
import unnamed.FragmentMessageCallback;
import unnamed.PacketBuilder;
import unnamed.ClientProfitEvent;
import unnamed.ClientProfitItem;
import unnamed.CountingList;
import unnamed.RcmdListAdapter;
import unnamed.ServerSession;
import unnamed.TimeUtils;
import unnamed.ViewUtils;
import unnamed.ListenerDialogFragment;
import unnamed.DialogResultListener;
import unnamed.EventListener;

/**
 * Requests a client's total profit over a date range, looked up by ID, name, mobile or e-mail.
 * ClientProfitEvent replies are listened for only between onResume and onPause.
 */
public
class RcmdClientTotalProfitFragment extends BaseSettingFragment implements EventListener,
                                                                           View.OnClickListener,
                                                                           DialogResultListener {
    public CountingList<ClientProfitItem> totalProfit = new CountingList<>();
    public AppCompatSpinner spinner;
    public EditText queryValueInput;
    public TextView startDateView, endDateView;
    /**
     * Static, so the defaults computed the first time onCreateView runs are kept for every later
     * instance in the process. They are filled only when empty, and picking a new date changes the
     * TextViews, not these fields.
     */
    public static String startDate = "", endDate = "";
    public RcmdListAdapter adapter;
    /**
     * Bound to the main looper, so events from other threads are handled on the UI thread by the
     * FragmentMessageCallback.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(11, this));

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        View root = inflater.inflate(R.layout.fragment_rcmd_client_total_profit, container, false);

        // Both date views and the send button share onClick, which dispatches on the view id.
        for (int id : new int[]{R.id.tv_date_start, R.id.tv_date_end,
                R.id.btn_send_request})
            root.findViewById(id).setOnClickListener(this);
        startDateView = root.findViewById(R.id.tv_date_start);
        endDateView = root.findViewById(R.id.tv_date_end);
        spinner = root.findViewById(R.id.spinner_query_field);
        queryValueInput = root.findViewById(R.id.et_query_value);

        // The mileage-change header gets its text only in the mini layout.
        if (FeatureFlags.isMiniLayout())
            ((TextView) root.findViewById(R.id.tv_header_mileage_change)).setText(getString(R.string.mileage_change));

        // On first use the range defaults to seven days before today through today, both formatted
        // with DateFormats.dateFormat.
        if (startDate == null || startDate.length() == 0) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -7);
            startDate = DateFormats.dateFormat.format(cal.getTime());
        }
        startDateView.setText(startDate);
        if (endDate == null || endDate.length() == 0) {
            Calendar cal = Calendar.getInstance();
            endDate = DateFormats.dateFormat.format(cal.getTime());
        }
        endDateView.setText(endDate);

        // Label order matters: index 0 is ID, 1 is name, 2 is mobile and 3 is email. onClick
        // compares the selected text against these strings.
        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.id));
        labels.add(getString(R.string.name));
        labels.add(getString(R.string.handphone));
        labels.add(getString(R.string.email));
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(requireContext(), R.layout.spinner_item_mini, labels);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_mini);
        spinner.setAdapter(spinnerAdapter);
        // Preselects the name label, matching the cc_name default used in onClick.
        spinner.setSelection(1);

        RecyclerView list = root.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(loadDrawable(R.drawable.shape_gray_light_2dp));
        list.addItemDecoration(itemDecoration);
        list.setAdapter(adapter = new RcmdListAdapter(this, 1));

        final MainActivity mainActivity = (MainActivity) getActivity();
        if (null != mainActivity) {
            mainActivity.setLoadingVisible(true);
        }
        return root;
    }

    @Override
    public final void onPause() {
        super.onPause();
        ServerSession.getInstance().removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered only while resumed, so ClientProfitEvent replies that arrive during a pause
        // are not delivered here.
        ServerSession.getInstance().addListener(
                ClientProfitEvent.class, this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        setTitle(getString(R.string.rcmd_client_total_profit));
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment dialog, boolean confirmed) {
        // Only a confirmed DatePickerFragment changes anything, and cancelling leaves the date
        // text as it was. The formatted date goes to whichever TextView onClick stored in
        // dateView, so this one callback serves both pickers.
        if (confirmed && dialog instanceof DatePickerFragment) {
            final DatePickerFragment dialogFragment = (DatePickerFragment) dialog;
            final Calendar cal = Calendar.getInstance();
            cal.set(dialogFragment.year, dialogFragment.month, dialogFragment.day);
            final String dateStr = DateFormats.dateFormat.format(cal.getTime());
            dialogFragment.dateView.setText(dateStr);
        }
    }

    @Override
    public final void onEvent(Class eventClass, Object event, Object session) {
        if (eventClass == ClientProfitEvent.class) {
            // Forwards the event as message 21 so that it is handled on the main thread.
            handler.obtainMessage(21, event).sendToTarget();
        }
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.disableViewTemporarily(v);
        final int id = v.getId();
        if (id == R.id.tv_date_start) {
            final FragmentManager fm = getParentFragmentManager();
            // The picker opens on the date currently shown. If newInstance returns null, no dialog
            // appears and the date stays unchanged.
            final DatePickerFragment startDialog = DatePickerFragment.newInstance(startDateView.getText().toString());
            if (null != startDialog) {
                // Caps the picker at the current time plus 10000 ms, and sets listener to this so
                // that the result comes back through onDialogResult.
                startDialog.maxDate = System.currentTimeMillis() + 10000;
                startDialog.dateView = startDateView;
                startDialog.listener = this;
                startDialog.show(fm, "DatePickerFragment");
            }
        } else if (id == R.id.tv_date_end) {
            final FragmentManager fm2 = getParentFragmentManager();
            final DatePickerFragment endDialog = DatePickerFragment.newInstance(endDateView.getText().toString());
            if (null != endDialog) {
                endDialog.maxDate = System.currentTimeMillis() + 10000;
                endDialog.dateView = endDateView;
                endDialog.listener = this;
                endDialog.show(fm2, "DatePickerFragment");
            }
        } else if (id == R.id.btn_send_request) {
            try {
                // Starts as cc_name, and any label other than ID, mobile or email keeps it. For
                // example, the mobile label sends cc_mobile.
                MemberType queryField = cc_name;
                String selected = (String) spinner.getSelectedItem();
                if (selected.equals(getString(R.string.id)))
                    queryField = cc_id;
                else if (selected.equals(getString(R.string.handphone)))
                    queryField = cc_mobile;
                else if (selected.equals(getString(R.string.email)))
                    queryField = cc_email;

                final String queryValue = queryValueInput.getText().toString().trim();
                final LocalDate from, to;
                final String startDate = startDateView.getText().toString();
                // Parsing uses DateFormats.dateFormatter. Text that does not match throws, the
                // outer catch logs the exception, and no request is sent.
                from = LocalDate.parse(startDate, DateFormats.dateFormatter);
                if (null == from)
                    return;
                final String endDate = endDateView.getText().toString();
                to = LocalDate.parse(endDate, DateFormats.dateFormatter);
                if (null == to)
                    return;
                // Both ends use the same time of day, so the difference between them comes only
                // from the dates.
                LocalTime now = LocalTime.now();
                BigDecimal startDate_ = TimeUtils.toTimeValue(LocalDateTime.of(from, now));
                BigDecimal endDate_ = TimeUtils.toTimeValue(LocalDateTime.of(to, now));
                // Taken before any swap, so the sign shows whether the range was entered
                // backwards.
                long dateDiff = endDate_.subtract(startDate_).longValue();
                // A reversed range is swapped rather than rejected, so the packet always gets the
                // earlier bound as its start.
                if (dateDiff < 0) {
                    BigDecimal tmp = startDate_;
                    startDate_ = endDate_;
                    endDate_ = tmp;
                }
                // Math.abs applies the length check to either order. An over-long range shows the
                // message filled in with maxPeriodDays and returns before any packet is built.
                if (Math.abs(dateDiff) > DateFormats.maxPeriodDays) {
                    showMessage(String.format(
                            getString(R.string.please_inquiry_period_days),
                            DateFormats.maxPeriodDays));
                    return;
                }
                final ServerSession session = ServerSession.getInstance();
                // Errors while building or queuing are logged against the session. The outer catch
                // logs parse or selection errors against the fragment.
                try {
                    final PacketBuilder packet = new PacketBuilder();
                    packet.writeClientTotalProfit(queryField, queryValue, startDate_, endDate_);
                    session.enqueueRequest(packet);
                } catch (Exception e) {
                    ErrorLogger.logException(session, e);
                }
            } catch (Exception e) {
                ErrorLogger.logException(this, e);
            }
        }
    }
}
