/*
 * Lets the user choose a start and end date and request per-day profit figures from the server for
 * that range. The chosen dates live in static strings, so they persist across new instances of the
 * fragment within the process. When empty they default to seven days ago and today. Date pickers
 * report back through onDialogResult, which writes the picked date into the view and the matching
 * static string. The request button parses both dates, puts them in order, checks the span against
 * DateFormats.maxPeriodDays and sends a packet through the ServerSession singleton. While resumed,
 * the fragment listens for EachDayProfitEvent and passes each one to a main-looper Handler as
 * message 21.
 */
package com.brilaria.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Calendar;

import unnamed.BaseSettingFragment;
import unnamed.DatePickerFragment;
import unnamed.DateFormats;
import unnamed.DialogResultListener;
import unnamed.EachDayProfitEvent;
import unnamed.EachDayProfitList;
import unnamed.ErrorLogger;
import unnamed.EventListener;
import unnamed.FeatureFlags;
import unnamed.FragmentMessageCallback;
import unnamed.ListenerDialogFragment;
import unnamed.PacketBuilder;
import unnamed.ServerSession;
import unnamed.TimeUtils;
import unnamed.TradeListAdapter;
import unnamed.ViewUtils;

public class EachDayProfitFragment extends BaseSettingFragment implements EventListener, View.OnClickListener, DialogResultListener
{
    /**
     * Shared by every instance for the life of the process; an empty or null value makes
     * onCreateView fill in the default.
     */
    public static String startDate = "";
    public static String endDate = "";

    /**
     * Runs on the main looper, so events posted from onEvent are handled on the UI thread.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(4, this));

    public TextView startDateView;
    public TextView endDateView;
    public RecyclerView profitListView;
    public TextView profitColumnView;
    public TextView realProfitColumnView;
    public TextView feeColumnView;
    public TradeListAdapter profitAdapter;
    public EachDayProfitList profitData;

    public EachDayProfitFragment()
    {
        profitData = new EachDayProfitList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;
        int[] buttonIds;
        Calendar calendar;
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_eachday_profit, container, false);

        // All three controls go to onClick, which branches on the view id.
        buttonIds = new int[] { R.id.tv_date_start, R.id.tv_date_end, R.id.btn_send_request };

        for (int i = 0; i < buttonIds.length; i++)
        {
            view.findViewById(buttonIds[i]).setOnClickListener(this);
        }

        this.startDateView = (TextView) view.findViewById(R.id.tv_date_start);
        this.endDateView = (TextView) view.findViewById(R.id.tv_date_end);
        this.profitColumnView = (TextView) view.findViewById(R.id.tv_info_column_profit);
        this.realProfitColumnView = (TextView) view.findViewById(R.id.tv_info_column_real_profit);
        this.feeColumnView = (TextView) view.findViewById(R.id.tv_info_column_fee);

        // Example: opened on the 20th with no saved date, the start becomes the 13th; Calendar.add
        // carries the change across month and year boundaries.
        if ((startDate == null) || (startDate.length() == 0)) {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            startDate = DateFormats.dateFormat.format(calendar.getTime());
        }

        startDateView.setText(startDate);

        if ((endDate == null) || (endDate.length() == 0))
        {
            calendar = Calendar.getInstance();
            endDate = DateFormats.dateFormat.format(calendar.getTime());
        }

        endDateView.setText(endDate);

        profitListView = (RecyclerView) view.findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        profitListView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(loadDrawable(R.drawable.shape_gray_light_2dp));

        profitListView.addItemDecoration(dividerDecoration);

        this.profitAdapter = new TradeListAdapter(this);

        profitListView.setAdapter(this.profitAdapter);

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setLoadingVisible(true);
        }

        return view;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        ServerSession.getInstance().removeListener(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Listens only while resumed; onPause removes the listener.
        ServerSession.getInstance().addListener(EachDayProfitEvent.class, this);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        setTitle(getString(R.string.eachday_profit));
    }

    @Override
    public final void onDialogResult(ListenerDialogFragment dialog, boolean okClicked)
    {
        // Cancel, or a dialog other than a date picker, changes nothing. The month is passed
        // straight to Calendar.set, which counts months from 0. The picker's dateView decides
        // which static date is updated, and any view other than startDateView updates endDate.
        if (okClicked && (dialog instanceof DatePickerFragment)) {
            DatePickerFragment datePicker = (DatePickerFragment)dialog;
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.year, datePicker.month, datePicker.day);
            String strDate = DateFormats.dateFormat.format(calendar.getTime());
            datePicker.dateView.setText(strDate);
            if (datePicker.dateView == this.startDateView) {
                startDate = strDate;
            } else {
                endDate = strDate;
            }
        }
    }

    @Override
    public final void onEvent(Class dispatcher, Object arg0, Object arg1) {
        // Forwards profit events as message 21 with arg0; arg1 is ignored.
        if (dispatcher == EachDayProfitEvent.class) {
            messageHandler.obtainMessage(21, arg0).sendToTarget();
        }
    }

    @Override
    public final void onClick(View v)
    {
        DatePickerFragment dialog;
        FragmentManager fragmentManager;
        LocalDate stateDate;
        // This local hides the static endDate field inside onClick, so the field is not touched
        // here.
        LocalDate endDate;
        LocalTime currentTime;

        // Hides the keyboard on every click before branching.
        ViewUtils.hideKeyboard(v);
        int clickId = v.getId();

        if (clickId == R.id.tv_date_start)
        {
            fragmentManager = getFragmentManager();
            dialog = DatePickerFragment.newInstance(startDateView.getText().toString());
            if (dialog != null)
            {
                // 40 days back
                if (FeatureFlags.restrictDateRange) {
                    dialog.minDate = System.currentTimeMillis() - 3456000000L;
                }
                // The upper bound is now plus ten seconds, so today can be picked and later days
                // cannot.
                dialog.maxDate = System.currentTimeMillis() + 10000;
                dialog.dateView = startDateView;
                dialog.listener = this;
                dialog.show(fragmentManager, "DatePickerFragment");
            }
        }
        else if (clickId == R.id.tv_date_end)
        {
            fragmentManager = getFragmentManager();
            dialog = DatePickerFragment.newInstance(endDateView.getText().toString());
            if (dialog != null)
            {
                // 40 days back
                if (FeatureFlags.restrictDateRange) {
                    dialog.minDate = System.currentTimeMillis() - 3456000000L;
                }

                dialog.maxDate = System.currentTimeMillis() + 10000;
                // dateView tells onDialogResult which field and static date to update.
                dialog.dateView = endDateView;
                dialog.listener = this;
                dialog.show(fragmentManager, "DatePickerFragment");
            }
        }
        else if (clickId == R.id.btn_send_request)
        {
            try
            {
                // LocalDate.parse throws on text that does not match DateFormats.dateFormatter
                // instead of returning null; that exception reaches the outer catch and is logged.
                stateDate = LocalDate.parse(startDateView.getText().toString(), DateFormats.dateFormatter);
                if (stateDate == null)
                {
                    return;
                }

                endDate = LocalDate.parse(endDateView.getText().toString(), DateFormats.dateFormatter);
                if (endDate != null)
                {
                    // Both dates get the same current time of day, so the difference between the
                    // converted values depends only on the dates.
                    currentTime = LocalTime.now();
                    BigDecimal startDateDecimal = TimeUtils.toTimeValue(LocalDateTime.of(stateDate, currentTime));
                    BigDecimal endDateDecimal = TimeUtils.toTimeValue(LocalDateTime.of(endDate, currentTime));
                    long periodDays = endDateDecimal.subtract(startDateDecimal).longValue();

                    // A reversed range is accepted: the values are swapped so the smaller one is
                    // sent first, and the span is checked as an absolute value. Example: a
                    // difference of -3 swaps the two, and 3 is checked against the limit.
                    if (periodDays < 0)
                    {
                        BigDecimal swapTemp = startDateDecimal;
                        startDateDecimal = endDateDecimal;
                        endDateDecimal = swapTemp;
                    }

                    periodDays = Math.abs(periodDays);

                    // A span over the limit shows a message with the limit filled in and sends
                    // nothing.
                    if (periodDays > DateFormats.maxPeriodDays) {
                        showMessage(String.format(getString(R.string.please_inquiry_period_days), DateFormats.maxPeriodDays));
                        return;
                    }

                    ServerSession serverSession = ServerSession.getInstance();
                    try
                    {
                        PacketBuilder packet = new PacketBuilder();
                        packet.writeEachDayProfit(startDateDecimal, endDateDecimal);
                        serverSession.sendPacket(packet);
                    }
                    catch (Exception e)
                    {
                        // Send failures are logged against the session; parse failures go to the
                        // outer catch instead.
                        ErrorLogger.log(serverSession, e);
                    }
                }
            }
            catch (Exception ex)
            {
                ErrorLogger.log(this, ex);
            }
        }
    }
}
