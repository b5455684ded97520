/*
 * Shows one day's trade history by requesting it from the shared ServerSession. The user picks a
 * date through a DatePickerFragment. The send button parses that date, joins it with the current
 * clock time, converts it with TimeUtils and queues an order-history packet. Replies come in as
 * SelectableMarker events only between onStart and onStop, and are passed to a main-looper
 * handler. The chosen date lives in a static field, so every instance shows the date picked last.
 */
package com.brilaria.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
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
import unnamed.ErrorLogger;
import unnamed.EventListener;
import unnamed.FeatureFlags;
import unnamed.FragmentMessageCallback;
import unnamed.ListenerDialogFragment;
import unnamed.OrderHistoryList;
import unnamed.PacketBuilder;
import unnamed.SelectableMarker;
import unnamed.ServerSession;
import unnamed.TimeUtils;
import unnamed.TradeListAdapter;
import unnamed.ViewUtils;

public class TradingHistoryFragment extends BaseSettingFragment
	implements EventListener,
	View.OnClickListener, DialogResultListener
{
	/**
	 * The date label is also a click target, and its text is what the send button parses, so it
	 * must stay in DateFormats.dateFormat.
	 */
	public TextView dateView;
	/**
	 * Its checked state is passed as isRawOrder to writeOrderHistory when the request is sent.
	 */
	public AppCompatCheckBox contractOrderCheckBox;

	public TextView totalProfitView;
	public TextView totalFeeView;
	public TextView totalRealProfitView;
	public TextView originalOrderHeaderView;

	public RecyclerView recyclerView;
	public TradeListAdapter adapter;

	public OrderHistoryList dataHolder = new OrderHistoryList();

	/**
	 * Static and shared by every instance, so the last picked date survives the fragment being
	 * recreated; it is empty until the first onCreateView fills it with today.
	 */
	public static String selectedDate = "";

	public final Handler handler;

	public TradingHistoryFragment() {
		super();
		// Messages are handled on the main looper by a FragmentMessageCallback built with 19 and
		// this fragment; onEvent posts message 21 here.
		this.handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(19, this));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View fragmentView = inflater.inflate(R.layout.fragment_trading_history, container, false);
		int[] btnIds = new int [] {
				R.id.tv_date,
				R.id.btn_send_request,
				R.id.cb_contract_order
		};
		// Each id must exist in the inflated layout, or findViewById returns null and
		// setOnClickListener throws.
		for (int id : btnIds)
			fragmentView.findViewById(id).setOnClickListener(this);

		this.dateView = fragmentView.findViewById(R.id.tv_date);
		this.contractOrderCheckBox = fragmentView.findViewById(R.id.cb_contract_order);

		totalProfitView = (TextView) fragmentView.findViewById(R.id.tv_info_column_total_profit);
		totalFeeView = (TextView) fragmentView.findViewById(R.id.tv_info_column_total_fee);
		totalRealProfitView = (TextView) fragmentView.findViewById(R.id.tv_info_column_total_real_profit);
		originalOrderHeaderView = (TextView) fragmentView.findViewById(R.id.tv_header_column_original_order_number);
		// With leverage enabled, the original-order column header shows the leverage label
		// instead.
		if(FeatureFlags.isLeverageEnabled()) {
			originalOrderHeaderView.setText(getString(R.string.leverage));
		}

		// Default to today in the shared display format, so the date text can always be parsed
		// back with DateFormats.dateFormatter when the request is sent.
		if(selectedDate == null || selectedDate.length() == 0) {
			Calendar cal = Calendar.getInstance();
			selectedDate = DateFormats.dateFormat.format(cal.getTime());
		}
		dateView.setText(selectedDate);

		this.recyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_list);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		decoration.setDrawable(loadDrawable(R.drawable.shape_gray_68_2dp));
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
		// This pairs with the registration in onStart, so events reach this fragment only while it
		// is started.
		ServerSession.getInstance().removeListener(this);
	}

	@Override
	public final void onStart() {
		super.onStart();
		ServerSession.getInstance().addListener(SelectableMarker.class, this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.setTitle(getString(R.string.trading_history));
	}

	@Override
	public final void onDialogResult(ListenerDialogFragment fragment, boolean isSet) {
		// Cancelled dialogs and any other dialog type are ignored; Calendar.set takes a zero-based
		// month, so the picker's month must already be in that form.
		if(isSet == false || ((fragment instanceof DatePickerFragment) == false)) return;
		DatePickerFragment datePicker = (DatePickerFragment) fragment;
		Calendar cal = Calendar.getInstance();
		cal.set(datePicker.year, datePicker.month, datePicker.day);
		String date = DateFormats.dateFormat.format(cal.getTime());
		this.dateView.setText(date);
		selectedDate = date;
	}

	@Override
	public final void onEvent(Class eventClass, Object object, Object session) {
		if(eventClass == SelectableMarker.class) {
			// Only SelectableMarker events are forwarded, and the payload is posted as message 21
			// so it is handled on the main thread rather than the caller's.
			handler.obtainMessage(21, object).sendToTarget();
		}
	}

	@Override
	public final void onClick(View view) {
		// Each click first disables the clicked view for a while through ViewUtils, so a quick
		// double tap cannot fire the same action twice.
		ViewUtils.disableViewTemporarily(view);
		int id = view.getId();
		if (id == R.id.tv_date) {
			FragmentManager fragmentManager = getChildFragmentManager();
			// The picker opens on the date currently shown; if newInstance returns null, nothing
			// opens.
			DatePickerFragment datePicker = DatePickerFragment.newInstance(dateView.getText().toString());
			if(datePicker == null) return;
			// Ten seconds past now keeps today selectable while blocking later days.
			datePicker.maxDate = System.currentTimeMillis() + 10000L;
			datePicker.listener = this;
			datePicker.show(fragmentManager, "DatePickerFragment");
		} else if (id == R.id.btn_send_request) {
			try {
				String dateString = dateView.getText().toString();
				// If the label does not match DateFormats.dateFormatter, LocalDate.parse throws
				// DateTimeParseException, the outer catch logs it and no request is sent.
				LocalDate targetDate = LocalDate.parse(dateString, DateFormats.dateFormatter);
				if(targetDate == null) return;

				// The chosen day takes the current time of day, e.g. picking a date at 14:05 sends
				// that date at 14:05, and TimeUtils turns this into the number the packet carries.
				LocalDateTime dateTime = LocalDateTime.of(targetDate, LocalTime.now());
				BigDecimal bigDecimal = TimeUtils.toTimeValue(dateTime);

				ServerSession session = ServerSession.getInstance();
				boolean isRawOrder = contractOrderCheckBox.isChecked();
				try {
					PacketBuilder packet = new PacketBuilder();
					packet.writeOrderHistory(bigDecimal, isRawOrder);
					session.enqueueRequest(packet);
				} catch (Exception e) {
					ErrorLogger.log(session, e);
				}
			} catch (Exception e) {
				ErrorLogger.log(this, e);
			}
		}
	}
}
