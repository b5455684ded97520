/*
 * Requests deposit and withdrawal history between two dates from the shared ServerSession. Two
 * date labels each open a DatePickerFragment that carries its label back, so one dialog callback
 * can update the right bound. The send button parses both dates and gives them the same clock
 * time. It orders them, rejects a range wider than DateFormats.maxPeriodDays with a toast, and
 * queues a banking-history packet with a type taken from the radio group. Replies come in as
 * BankingHistoryEvent events only while the fragment is started.
 */
package com.brilaria.ui.banking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import java.util.Calendar;

import unnamed.BankingHistoryEvent;
import unnamed.BankingHistoryItem;
import unnamed.BaseSettingFragment;
import unnamed.CountingList;
import unnamed.DatePickerFragment;
import unnamed.DateFormats;
import unnamed.DialogResultListener;
import unnamed.ErrorLogger;
import unnamed.EventListener;
import unnamed.FragmentMessageCallback;
import unnamed.ListenerDialogFragment;
import unnamed.PacketBuilder;
import unnamed.ServerSession;
import unnamed.TimeUtils;
import unnamed.TradeListAdapter;
import unnamed.ViewUtils;

public class BankingHistoryFragment extends BaseSettingFragment
		implements EventListener,
		View.OnClickListener, DialogResultListener
{
	/**
	 * The start and end labels hold the range in DateFormats.dateFormat, and they are read back
	 * and parsed when the request is sent.
	 */
	public TextView startDateView;
	public TextView endDateView;
	public RadioGroup bankingTypeGroup;

	public TradeListAdapter adapter;

	public CountingList<BankingHistoryItem> requestHolder = new CountingList<BankingHistoryItem>();

	/**
	 * Both bounds are static, so every instance shares them and they survive recreation;
	 * onCreateView fills them when empty.
	 */
	public static String startDate = "";
	public static String endDate = "";

	public final Handler handler;

	public BankingHistoryFragment() {
		super();
		// Messages run on the main looper through a FragmentMessageCallback built with 0 and this
		// fragment; onEvent posts message 21 here.
		this.handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(0, this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.fragment_banking_history, container, false);
		int[] btnIds = new int [] {
				R.id.tv_date_start,
				R.id.tv_date_end,
				R.id.btn_send_request
		};
		for (int id : btnIds)
			fragmentView.findViewById(id).setOnClickListener(this);

		this.startDateView = fragmentView.findViewById(R.id.tv_date_start);
		this.endDateView = fragmentView.findViewById(R.id.tv_date_end);
		this.bankingTypeGroup = fragmentView.findViewById(R.id.rg_banking_type);

		// The default range is the last seven days, e.g. opened on the 15th, start shows the 8th
		// and end shows the 15th.
		if(startDate == null || startDate.length() == 0) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -7);
			startDate = DateFormats.dateFormat.format(cal.getTime());
		}
		startDateView.setText(startDate);

		if(endDate == null || endDate.length() == 0) {
			Calendar cal = Calendar.getInstance();
			endDate = DateFormats.dateFormat.format(cal.getTime());
		}
		endDateView.setText(endDate);

		RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_list);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		decoration.setDrawable(loadDrawable(R.drawable.shape_gray_light_2dp));
		recyclerView.addItemDecoration(decoration);

		this.adapter = new TradeListAdapter(this);
		recyclerView.setAdapter(adapter);

		// The cast assumes the host is MainActivity; the loading indicator is switched on here and
		// this class never switches it off.
		MainActivity activity = (MainActivity) getActivity();
		if(activity != null) activity.setLoadingVisible(true);
		return fragmentView;
	}

	@Override
	public final void onStop() {
		super.onStop();
		// This pairs with onStart, so BankingHistoryEvent events are received only between start
		// and stop.
		ServerSession.getInstance().removeListener(this);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ServerSession.getInstance().addListener(BankingHistoryEvent.class, this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setTitle(getString(R.string.banking_history));
	}

	@Override
	public final void onDialogResult(ListenerDialogFragment fragment, boolean isSet) {
		if(isSet == false || ((fragment instanceof DatePickerFragment) == false)) return;
		DatePickerFragment datePicker = (DatePickerFragment) fragment;
		Calendar cal = Calendar.getInstance();
		cal.set(datePicker.year, datePicker.month, datePicker.day);
		String date = DateFormats.dateFormat.format(cal.getTime());
		// The picker holds the label it was opened for, so this one callback serves both bounds;
		// any label other than startDateView updates endDate.
		datePicker.dateView.setText(date);
		if (datePicker.dateView == this.startDateView) {
			startDate = date;
		} else {
			endDate = date;
		}
	}

	@Override
	public final void onEvent(Class eventClass, Object object, Object session) {
		if(eventClass == BankingHistoryEvent.class) {
			// The event payload is posted as message 21 so the handler runs it on the main thread.
			handler.obtainMessage(21, object).sendToTarget();
		}
	}

	@Override
	public final void onClick(View view) {
		// Disabling the clicked view for a while stops a quick double tap from opening two pickers
		// or sending two requests.
		ViewUtils.disableViewTemporarily(view);
		int id = view.getId();
		if (id == R.id.tv_date_start) {
			FragmentManager fragmentManager = getChildFragmentManager();
			DatePickerFragment datePicker = DatePickerFragment.newInstance(startDateView.getText().toString());
			if(datePicker == null) return;
			datePicker.maxDate = System.currentTimeMillis() + 10000L;
			// This label is how onDialogResult knows that the picker edits the start bound.
			datePicker.dateView = startDateView;
			datePicker.listener = this;
			datePicker.show(fragmentManager, "DatePickerFragment");
		} else if (id == R.id.tv_date_end) {
			FragmentManager fragmentManager = getChildFragmentManager();
			DatePickerFragment datePicker = DatePickerFragment.newInstance(endDateView.getText().toString());
			if(datePicker == null) return;
			datePicker.maxDate = System.currentTimeMillis() + 10000L;
			// This label tells onDialogResult to update endDate when the picker closes.
			datePicker.dateView = endDateView;
			datePicker.listener = this;
			datePicker.show(fragmentManager, "DatePickerFragment");
		} else if (id == R.id.btn_send_request) {
			try {
				String startDateString = startDateView.getText().toString();
				// A label that does not fit DateFormats.dateFormatter throws here; the outer catch
				// logs it and nothing is sent.
				LocalDate startDate = LocalDate.parse(startDateString, DateFormats.dateFormatter);
				if(startDate == null) return;

				String endDateString = endDateView.getText().toString();
				LocalDate endDate = LocalDate.parse(endDateString, DateFormats.dateFormatter);
				if(endDate == null) return;

				// Both dates share one LocalTime.now(), so their difference depends only on the
				// days picked and not on the clock moving between two calls.
				LocalTime todayTime = LocalTime.now();
				LocalDateTime startDateTime = LocalDateTime.of(startDate, todayTime);
				LocalDateTime endDateTime = LocalDateTime.of(endDate, todayTime);

				BigDecimal startTime = TimeUtils.toTimeValue(startDateTime);
				BigDecimal endTime = TimeUtils.toTimeValue(endDateTime);

				// The gap is end minus start, cut to a long, and it is negative when the end date
				// was picked before the start date.
				long gap = endTime.subtract(startTime).longValue();
				// keep the earlier date first
				if(gap < 0) {
					BigDecimal swap = endTime;
					endTime = startTime;
					startTime = swap;
				}
				// After the swap only the size of the gap matters for the period limit.
				gap = Math.abs(gap);
				// The gap is in whatever unit TimeUtils.toTimeValue yields; above
				// DateFormats.maxPeriodDays it shows the formatted message as a toast and sends
				// nothing.
				if(gap > DateFormats.maxPeriodDays) {
					String msg = getString(R.string.please_inquiry_period_days);
					msg = String.format(msg, DateFormats.maxPeriodDays);
					super.showToast(msg);
					return;
				}

				// Deposit sends 1 and withdraw sends 2; any other checked button, or none checked
				// (-1), keeps 3.
				int type = 3;
				int checkedId = bankingTypeGroup.getCheckedRadioButtonId();
				if (checkedId == R.id.rb_deposit) type = 1;
				else if (checkedId == R.id.rb_withdraw) type = 2;

				ServerSession session = ServerSession.getInstance();
				try {
					PacketBuilder packet = new PacketBuilder();
					packet.writeBankingHistory(startTime, endTime, type);
					session.enqueueRequest(packet);
				} catch (Exception e) {
					// Packet failures are logged against the session; date errors fall through to
					// the outer catch and are logged against this fragment.
					ErrorLogger.log(session, e);
				}
			} catch (Exception e) {
				ErrorLogger.log(this, e);
			}
		}
	}
}
