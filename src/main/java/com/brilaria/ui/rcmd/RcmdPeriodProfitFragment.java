/*
 * Lets the user pick a start and end date, checks the range, and sends a per-day profit request
 * through the shared server session. The chosen dates live in static fields, so they are shared by
 * every instance and survive re-creating the fragment; when empty they default to the seven days
 * up to today. RecommendProfitEvent notifications are received only between onStart and onStop.
 * onEvent re-posts them as message 21 to a main-looper handler, so they are handled on the UI
 * thread. Date picker results come back through onDialogResult, which updates both the text view
 * and the matching static field.
 */
package com.brilaria.ui.rcmd;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.ui.MainActivity;

import unnamed.CountingList;
import unnamed.RcmdListAdapter;

public class RcmdPeriodProfitFragment extends unnamed.BaseSettingFragment implements unnamed.EventListener, android.view.View.OnClickListener, unnamed.DialogResultListener {

    /**
     * Static, so a range chosen here is still set the next time this screen is created; an empty
     * or null value means onCreateView fills in a default.
     */
    public static String startDate = "";
    public static String endDate = "";

    public TextView startDateView, endDateView;
    public TextView totalProfitView, realProfitView, feeView, depositView, bosangDepositView, eventDepositView, withdrawView, managerWithdrawView, mileageChangeView;
    public RcmdListAdapter listAdapter;
    public CountingList<unnamed.RecommendProfitItem> profitSummary = new CountingList<>();
    /**
     * Bound to the main looper, so messages posted from onEvent are handled on the UI thread by
     * the callback built with this fragment.
     */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper(), new unnamed.FragmentMessageCallback(13, this));

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final android.view.View layout = inflater.inflate(com.brilaria.taeoasset.R.layout.fragment_rcmd_period_profit, container, false);
        final int[] clickIds = {
                com.brilaria.taeoasset.R.id.tv_date_start,
                com.brilaria.taeoasset.R.id.tv_date_end,
                com.brilaria.taeoasset.R.id.btn_send_request
        };
        // All three views share this fragment as their click listener; onClick tells them apart by
        // view id.
        for (int id : clickIds) {
            (layout.findViewById(id)).setOnClickListener(this);
        }

        startDateView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_date_start);
        endDateView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_date_end);
        totalProfitView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_total_profit);
        realProfitView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_real_profit);
        feeView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_fee);
        depositView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_deposit);
        bosangDepositView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_bosangDeposit);
        eventDepositView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_event_deposit);
        withdrawView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_withdraw);
        managerWithdrawView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_managerWithdraw);
        mileageChangeView = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_total_mileage_change);

        // Only when the mileage feature is on is the header label replaced; otherwise the layout's
        // own text stays.
        if (unnamed.FeatureFlags.isMileageEnabled()) {
            final TextView tv2 = (TextView)layout.findViewById(com.brilaria.taeoasset.R.id.tv_header_mileage_change);
            tv2.setText(getString(com.brilaria.taeoasset.R.string.mileage_change));
        }

        // The default start is today minus 7 days, formatted with the shared date format; it is
        // set only when nothing was chosen before.
        if (startDate == null || startDate.length() == 0) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.add(java.util.Calendar.DATE, -7);
            startDate = unnamed.DateFormats.dateFormat.format(calendar.getTime());
        }
        startDateView.setText(startDate);
        // The default end is today, so a fresh screen covers the last week up to now.
        if (endDate == null || endDate.length() == 0) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            endDate = unnamed.DateFormats.dateFormat.format(calendar.getTime());
        }
        endDateView.setText(endDate);

        final RecyclerView rv1 = (RecyclerView)layout.findViewById(com.brilaria.taeoasset.R.id.rv_list);
        final LinearLayoutManager llm = new LinearLayoutManager(requireContext());
        rv1.setLayoutManager(llm);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = loadDrawable(com.brilaria.taeoasset.R.drawable.shape_gray_light_2dp);
        itemDecoration.setDrawable(divider);
        rv1.addItemDecoration(itemDecoration);
        rv1.setAdapter(listAdapter = new RcmdListAdapter(this, 3));

        // getActivity can return null when the fragment is detached, so the loading indicator is
        // only shown when an activity exists.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setLoadingVisible(true);
        }
        return layout;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitle(getString(com.brilaria.taeoasset.R.string.rcmd__period_profit));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration here is paired with removeListener in onStop, so events are delivered only
        // while the fragment is started.
        unnamed.ServerSession.getInstance().addListener(unnamed.RecommendProfitEvent.class, this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        unnamed.ServerSession.getInstance().removeListener(this);
    }


    // unnamed.EventListener
    @Override
    public final void onEvent(Class clsType, Object event, Object param) {
        // Only profit events are forwarded; the event object rides along as the message's obj for
        // the handler callback.
        if (clsType == unnamed.RecommendProfitEvent.class) {
            handler.obtainMessage(21, event).sendToTarget();
        }
    }


    // View.OnClickListener
    @Override
    public final void onClick(android.view.View view) {
        // The tapped view is briefly disabled before the tap is handled.
        unnamed.ViewUtils.disableViewTemporarily(view);
        int id2 = view.getId();
        if (id2 == com.brilaria.taeoasset.R.id.tv_date_start) {
            androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
            unnamed.DatePickerFragment fragment = unnamed.DatePickerFragment.newInstance(startDateView.getText().toString());
            if (fragment != null) {
                // The limit is the current time plus 10000 ms, so today stays within range while
                // later days are past it.
                fragment.maxDate = System.currentTimeMillis() + 10000;
                // onDialogResult compares this view with startDateView to decide which static date
                // field to update.
                fragment.dateView = startDateView;
                fragment.listener = this;
                fragment.show(fragmentManager, "DatePickerFragment");
            }
        }
        else if (id2 == com.brilaria.taeoasset.R.id.tv_date_end) {
            androidx.fragment.app.FragmentManager fragmentManager = getParentFragmentManager();
            unnamed.DatePickerFragment fragment = unnamed.DatePickerFragment.newInstance(endDateView.getText().toString());
            if (fragment != null) {
                fragment.maxDate = System.currentTimeMillis() + 10000;
                fragment.dateView = endDateView;
                fragment.listener = this;
                fragment.show(fragmentManager, "DatePickerFragment");
            }
        }
        else if (id2 == com.brilaria.taeoasset.R.id.btn_send_request) {
            try {
                // A text that does not match dateFormatter throws here; the outer catch logs it
                // and nothing is sent.
                java.time.LocalDate date1 = java.time.LocalDate.parse(startDateView.getText().toString(), unnamed.DateFormats.dateFormatter);
                if (date1 != null) {
                    java.time.LocalDate date2 = java.time.LocalDate.parse(endDateView.getText().toString(), unnamed.DateFormats.dateFormatter);
                    if (date2 != null) {
                        // Both dates use the same time of day, so their difference depends only on
                        // the dates chosen.
                        java.time.LocalTime time = java.time.LocalTime.now();
                        java.math.BigDecimal I1 = unnamed.TimeUtils.toTimeValue(java.time.LocalDateTime.of(date1, time));
                        java.math.BigDecimal I2 = unnamed.TimeUtils.toTimeValue(java.time.LocalDateTime.of(date2, time));
                        // A negative period means the end is before the start; the two values are
                        // then swapped so the request always goes out earliest first. Math.abs
                        // below makes a reversed range face the same limit as a forward one.
                        long period = I2.subtract(I1).longValue();
                        if (period < 0) {
                            java.math.BigDecimal temp = I1;
                            I1 = I2;
                            I2 = temp;
                        }
                        // A range longer than maxPeriodDays is refused with a message instead of
                        // being sent.
                        if (Math.abs(period) > unnamed.DateFormats.maxPeriodDays) {
                            showMessage(String.format(getString(com.brilaria.taeoasset.R.string.please_inquiry_period_days), unnamed.DateFormats.maxPeriodDays));
                        }
                        else {
                            unnamed.ServerSession session = unnamed.ServerSession.getInstance();
                            // Send failures are logged against the session, while parse errors
                            // fall to the outer catch and are logged against this fragment.
                            try {
                                unnamed.PacketBuilder request = new unnamed.PacketBuilder();
                                request.writeRcmdEachDayProfit(I1, I2);
                                session.sendPacket(request);
                            } catch (Exception e) {
                                unnamed.ErrorLogger.log(session, e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                unnamed.ErrorLogger.log(this, e);
            }
        }
    }
    // DialogResultListener :
    // Called for DatePickerFragment
    @Override
    public final void onDialogResult(unnamed.ListenerDialogFragment fragment, boolean isConfirmed) {
        // Cancelled dialogs and results from other dialog types are ignored.
        if (isConfirmed && fragment instanceof unnamed.DatePickerFragment) {
            unnamed.DatePickerFragment dateFragment = (unnamed.DatePickerFragment)fragment;
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            // Calendar months are zero-based, and this call leaves the hour and minute at the
            // current time.
            calendar.set(dateFragment.year, dateFragment.month, dateFragment.day);
            String dateStr = unnamed.DateFormats.dateFormat.format(calendar.getTime());
            dateFragment.dateView.setText(dateStr);
            // This is an identity comparison: any other date view, in practice endDateView,
            // updates endDate.
            if (dateFragment.dateView == this.startDateView) {
                startDate = dateStr;
            } else {
                endDate = dateStr;
            }
        }
    }
}
