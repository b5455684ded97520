/*
 * Settings screen for overnight holding, order alert popup and sound, mileage exchange and
 * leverage change. onCreateView binds the views and restores the two alert switches from stored
 * booleans. It then attaches listeners and calls updateVisibility, which shows rows by
 * FeatureFlags and fills the visible ones from ServerSession values. onClick and onCheckedChanged
 * either write local preferences or enqueue a PacketBuilder request on the ServerSession. While
 * resumed, the fragment listens for session events and forwards them through its main-looper
 * handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.brilaria.taeoasset.R;

import java.util.ArrayList;
import java.util.Arrays;

/** 설정 - 기타 */
public final class EtcSettingFragment extends BaseSettingFragment implements EventListener, View.OnClickListener,
        DialogResultListener, CompoundButton.OnCheckedChangeListener {

    /** 오버나이트 단계인지 */
    public SwitchCompat overnightSwitch;
    /** 주문 팝업 설정 */
    public SwitchCompat orderPopupSwitch;
    /** 주문음 설정 */
    public SwitchCompat orderSoundSwitch;

    /** 적립 마일리지 E/T */
    public EditText accumulatedMileage;
    /** 교환 요청 마일리지 E/T */
    public EditText requestMileageAmount;
    /** 코스피 선물 오버나이트시 증거금 */
    public TextView kospiFuturesDeposit;
    /** 해외선물 오버나이트시 증거금 */
    public TextView foreignFuturesDeposit;
    /** 교환 가능한 마일리지 단위 */
    public TextView mileageInfoView;
    /** 현재 레버리지 */
    public TextView currentLeverage;
    /** 변경할 레버리지 Spinner */
    public AppCompatSpinner leverageSpinner;
    /** 레버리지 변경 버튼 */
    public Button changeLeverageButton;

    public LinearLayout overnightLayout;
    public LinearLayout mileageLayout;
    public LinearLayout leverageLayout;

    /**
     * Built on the main looper, so messages posted from onEvent are handled on the UI thread by
     * FragmentMessageCallback.
     */
    public final Handler handler;

    public EtcSettingFragment() {
        handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(5, this));
    }

    @SuppressLint({"SourceLockedOrientationActivity", "InflateParams", "SetTextI18n", "DefaultLocale"})
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_setting_etc, container, false);

        // The three clickable views share this fragment as click listener, and onClick tells them
        // apart by view id.
        final int[] layoutIds = {R.id.btn_request_change_mileage, R.id.btn_all_mileage, R.id.btn_request_change_leverage};
        for (int layoutId : layoutIds) {
            View layout = view.findViewById(layoutId);
            layout.setOnClickListener(this);
        }

        overnightSwitch = (SwitchCompat) view.findViewById(R.id.sw_overnight);

        orderPopupSwitch = (SwitchCompat) view.findViewById(R.id.sw_order_alert_popup);

        orderSoundSwitch = (SwitchCompat) view.findViewById(R.id.sw_order_alert_sound);

        accumulatedMileage = (EditText) view.findViewById(R.id.et_accumulated_mileage);

        requestMileageAmount = (EditText) view.findViewById(R.id.et_request_mileage_amount);

        kospiFuturesDeposit = (TextView) view.findViewById(R.id.tv_proof_kospi_futures);

        foreignFuturesDeposit = (TextView) view.findViewById(R.id.tv_proof_foreign_futures);

        mileageInfoView = (TextView) view.findViewById(R.id.tv_available_mileage_info);

        currentLeverage = (TextView) view.findViewById(R.id.tv_current_leverage);

        leverageSpinner = (AppCompatSpinner) view.findViewById(R.id.spinner_leverage);

        changeLeverageButton = (Button) view.findViewById(R.id.btn_request_change_leverage);

        accumulatedMileage.addTextChangedListener(new MileageTextWatcher(1, accumulatedMileage));
        requestMileageAmount.addTextChangedListener(new MileageTextWatcher(1, requestMileageAmount));

        // The popup preference is stored inverted: the switch is on when the stored boolean is
        // false, and onCheckedChanged writes !isChecked back under the same key. Both switches are
        // restored before their listeners are attached below, so this restore triggers no change
        // handling.
        orderPopupSwitch.setChecked(!FontRequestCallback.getBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS"));
        orderSoundSwitch.setChecked(FontRequestCallback.getBoolean("P7D5LTM8LRL5MSLTN6M5M6L6LTM6N6LRMSLTM6M7N6MWM5MVM8L6"));
        overnightLayout = view.findViewById(R.id.ll_overnight);
        mileageLayout = view.findViewById(R.id.ll_mileage);
        leverageLayout = view.findViewById(R.id.ll_leverage);

        overnightSwitch.setOnCheckedChangeListener(this);
        orderPopupSwitch.setOnCheckedChangeListener(this);
        orderSoundSwitch.setOnCheckedChangeListener(this);

        // Runs after every view is bound and the listeners are attached, because updateVisibility
        // and the update methods it calls write into those views.
        updateVisibility();

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registrations in onResume, so session events stop reaching this fragment
        // while it is paused.
        ServerSession.getInstance().removeListener(this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void onResume() {
        super.onResume();
        // Only connection and message events are registered, matching the two types onEvent
        // handles.
        ServerSession.getInstance().addListener(SessionConnectedEvent.class, this);
        ServerSession.getInstance().addListener(SessionMessageEvent.class, this);
    }

    /**
     * Dialog results are ignored.
     */
    @Override
    public final void onDialogResult(ListenerDialogFragment target, boolean selected) { }

    /**
     * Rebuilds the leverage choices. Spinner and button start disabled with no adapter, and every
     * early return below leaves them that way: leverage turned off, no supported list, or every
     * supported value equal to the current one. Nothing changes while getContext() is null.
     */
    public final void updateLeverageSpinner() {
        if (getContext() != null) {
            // 레버리지 스피너 비활성화
            leverageSpinner.setEnabled(false);
            changeLeverageButton.setEnabled(false);

            leverageSpinner.setAdapter(null);

            int currentLeverage = ServerSession.getInstance().currentLeverage;
            // Example: currentLeverage 10 shows "1 : 10".
            String leverage = "1 : " + currentLeverage;
            this.currentLeverage.setText(leverage);

            // 레버리지 사용 가능 여부 확인
            if (ServerSession.getInstance().leverageEnabled == 0) {
                // 콤보박스 사용 불가, 변경 버튼 비활성화
                return;
            }

            String supportList = ServerSession.getInstance().leverageList;
            if (null == supportList)
                supportList = "";    // 예외처리 (Null 방어로직)

            // leverageList의 첫 번째 값이 1이면 나머지 값을 지원 레버리지로 사용하고,
            // 아니면 환경 설정값의 레버리지 목록을 사용한다.
            String[] items = supportList.split(";");
            String[] supportLeverage;
            // Example: leverageList "1;10;20;50" gives support [10, 20, 50]. A list like "5;10"
            // falls through to the ENV_ENABLE_LEVERAGE setting, split the same way. An empty list
            // still splits into one empty item, so items.length is at least 1.
            if (items.length > 0 && items[0].equals("1"))
                supportLeverage = Arrays.copyOfRange(items, 1, items.length);
            else {
                String envLeverageList = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_ENABLE_LEVERAGE);
                if (null == envLeverageList) {
                    supportLeverage = null;
                } else
                    supportLeverage = envLeverageList.split(";");
            }

            if (null == supportLeverage)    // 지원 레버리지 정보 없음
                return;

            // 현재 레버리지를 제외한 변경 가능 레버리지 목록 구성
            ArrayList<String> list = new ArrayList<>();
            for (String item : supportLeverage) {
                // Entries are parsed as ints to compare them with currentLeverage. With current 10
                // and support [10, 20, 50], the spinner offers "1 : 20" and "1 : 50".
                int leverage_ = Integer.parseInt(item);
                if (leverage_ != currentLeverage)   // 현재 대상 레버리지와 다를 경우에만 병합
                    list.add("1 : " + leverage_);
            }

            if (0 == list.size())   // 스피너에 불러올 리스트 없음, 예외처리
                return;

            //활성화
            leverageSpinner.setEnabled(ServerSession.getInstance().leverageEnabled != 0);
            changeLeverageButton.setEnabled(ServerSession.getInstance().leverageEnabled != 0);

            // Spinner items are the "1 : n" labels, and onClick parses the number back out of the
            // selected label.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
            leverageSpinner.setAdapter(dataAdapter);
        }
    }

    /** 적립 마일리지 정보 갱신 */
    @SuppressLint("DefaultLocale")
    public final void updateAccumulatedMileage() {
        // This setText also reaches the MileageTextWatcher attached in onCreateView.
        accumulatedMileage.setText(String.valueOf(ServerSession.getInstance().accumulatedMileage));
        String minMileageExchangeEnableAmount = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_MIN_MILEAGE_EXCHANGE_ENABLE_AMOUNT);

        // A missing minimum-exchange setting becomes an empty string, so trim() and the format
        // string never receive null.
        if (null == minMileageExchangeEnableAmount)
            minMileageExchangeEnableAmount = "";

        mileageInfoView.setText(getString(R.string.available_mileage_info, minMileageExchangeEnableAmount.trim()));
    }

    /**
     * Shows the overnight margins for domestic and foreign futures and syncs the overnight switch
     * with the session.
     */
    @SuppressLint("DefaultLocale")
    public final void updateOvernightDeposit() {

        String futuresDeposit = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_OVERNIGHT_DEPOSIT_FUTURES);
        // With futures enabled, the configured deposit is divided by the current leverage using
        // integer division: deposit 5000000 at leverage 10 shows 500000. A missing or non-numeric
        // setting is caught and counts as 0. Without futures, the raw setting string is formatted
        // unchanged.
        if (FeatureFlags.isFuturesEnabled()) {
            long deposit = 0L;
            try {
                deposit = Long.parseLong(futuresDeposit);
            } catch (Exception e) { }
            futuresDeposit = String.valueOf(deposit / ServerSession.getInstance().currentLeverage);
        }
        futuresDeposit = NumberFormats.formatAmount(futuresDeposit);
        kospiFuturesDeposit.setText(futuresDeposit + DateFormats.amountSuffix);

        String foreignDeposit = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_OVERNIGHT_DEPOSIT_FOREIGN_FUTURES);
        if (FeatureFlags.isFuturesEnabled()) {
            long deposit = 0L;
            try {
                deposit = Long.parseLong(foreignDeposit);
            } catch (Exception e) { }
            // Same leverage division as the domestic deposit above.
            foreignDeposit = String.valueOf(deposit / ServerSession.getInstance().currentLeverage);
        }
        foreignDeposit = NumberFormats.formatAmount(foreignDeposit);
        foreignFuturesDeposit.setText(foreignDeposit + DateFormats.amountSuffix);

        // This call does reach onCheckedChanged, but no request is sent because the new state
        // already equals the session's overnightEnabled.
        overnightSwitch.setChecked(ServerSession.getInstance().overnightEnabled != 0);
    }

    /** 설정 항목별 화면 표시 여부를 갱신하고, 보이는 항목의 값을 갱신 */
    public final void updateVisibility() {
        // The overnight row needs overnightEnabled and overnightVisible, plus either overnightMode
        // 1 or a nonzero overnightAvailable from the session. Only then is its deposit refreshed.
        if (FeatureFlags.overnightEnabled) {
            if (FeatureFlags.overnightVisible) {
                if (FeatureFlags.overnightMode == 1 || ServerSession.getInstance().overnightAvailable != 0) {
                    overnightLayout.setVisibility(View.VISIBLE);
                    updateOvernightDeposit();
                } else {
                    overnightLayout.setVisibility(View.GONE);
                }
            } else {
                overnightLayout.setVisibility(View.GONE);
            }
        } else {
            overnightLayout.setVisibility(View.GONE);
        }

        if (FeatureFlags.mileageEnabled) {
            mileageLayout.setVisibility(View.VISIBLE);
        } else {
            mileageLayout.setVisibility(View.GONE);
        }
        if (FeatureFlags.isFuturesEnabled()) {
            leverageLayout.setVisibility(View.VISIBLE);
        } else {
            leverageLayout.setVisibility(View.GONE);
        }

        // Values are refreshed only for rows that were just made visible, so hidden rows never
        // read their session data.
        if (FeatureFlags.mileageEnabled) {
            updateAccumulatedMileage();
        }
        if (FeatureFlags.isFuturesEnabled()) {
            updateLeverageSpinner();
        }
    }

    @Override
    public final void onEvent(Class<?> eventType, Object sender, Object param) {
        Handler handler = this.handler;

        // Views are not touched here; the work is posted to the main-looper handler. Message 21
        // marks a connection, and message 22 carries the MsgItem. Message events whose sender is
        // not a MsgItem are dropped.
        if (eventType == SessionConnectedEvent.class) {
            handler.sendEmptyMessage(21);
        } else if (eventType == SessionMessageEvent.class) {
            if (sender instanceof MsgItem) {
                handler.obtainMessage(22, sender).sendToTarget();
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ViewUtils.disableViewTemporarily(compoundButton);

        if (compoundButton == overnightSwitch) {
            // 현재 오버나이트 스위치 상태 값과 버튼으로 변경하려는 값이 다를 경우 오버나이트 변경
            if ((ServerSession.getInstance().overnightEnabled != 0) != isChecked) {
                ServerSession session = ServerSession.getInstance();
                try {
                    PacketBuilder request = new PacketBuilder();
                    request.writeOvernightSetting(isChecked);
                    session.enqueueRequest(request);
                } catch (Exception e) {
                    ErrorLogger.log(session, e);
                }
            }
        } else if (compoundButton == orderPopupSwitch) {
            // 팝업 Setting
            FontRequestCallback.putBoolean("L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS", !isChecked);
        } else if (compoundButton == orderSoundSwitch) {
            // The sound preference is stored as is, unlike the inverted popup preference, and the
            // same value is copied into FeatureFlags.
            FontRequestCallback.putBoolean("P7D5LTM8LRL5MSLTN6M5M6L6LTM6N6LRMSLTM6M7N6MWM5MVM8L6", isChecked);
            // FeatureFlags의 orderSoundEnabled 값도 변경
            FeatureFlags.orderSoundEnabled = isChecked;
        }
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.disableViewTemporarily(v);

        int id = v.getId();
        switch (id) {
            case R.id.btn_all_mileage: {
                // 전체 버튼 눌렀을 때 > 적립 마일리지만큼 교환요청에 적어준다.
                requestMileageAmount.setText(accumulatedMileage.getText());
                return;
            }
            case R.id.btn_request_change_mileage: {
                // 교환 요청 마일리지가 최소 교환 가능 마일리지보다 적으면 확인 메시지를 표시하고, 아니면 교환 요청
                FieldValue amount = FieldValue.DEFAULT;
                FieldValue minMileageAmount = FieldValue.DEFAULT;

                // Both values start as FieldValue.DEFAULT. If reading or parsing throws, the error
                // is logged and the defaults remain for the comparison below. A missing or empty
                // minimum also stays DEFAULT.
                try {
                    String amountString = ViewUtils.digitsOnly(requestMileageAmount.getText().toString());
                    amount = new FieldValue(amountString);
                    String minMileageAmountString = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_MIN_MILEAGE_EXCHANGE_ENABLE_AMOUNT);
                    if (null != minMileageAmountString && minMileageAmountString.length() > 0) {
                        minMileageAmount = new FieldValue(minMileageAmountString);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(this, e);
                }

                // Compared as decimals when the request is decimal, otherwise as longs. Example:
                // request 5000 against minimum 10000 gives a negative result, so the check-amount
                // message shows and nothing is sent. 10000 against 10000 passes.
                if ((amount.isDecimal ? amount.decimalValue().compareTo(minMileageAmount.decimalValue()) :
                        Long.compare(amount.longValue(), minMileageAmount.longValue())) < 0) {
                    showMessage(getString(R.string.please_check_amount));
                    return;
                }

                ServerSession session = ServerSession.getInstance();
                try {
                    PacketBuilder request = new PacketBuilder();
                    request.writeMileageExchange(amount);
                    session.enqueueRequest(request);
                } catch (Exception e) {
                    ErrorLogger.log(session, e);
                    return;
                }
                // Reached only after the request was queued, because a failure returns before this
                // line.
                requireActivity().invalidateOptionsMenu();
                return;
            }

            case R.id.btn_request_change_leverage: {
                // 레버리지 변경 요청
                if (ServerSession.getInstance().leverageEnabled != 0) {
                    try {
                        // Example: the selection "1 : 20" keeps the text after ':' and trims it to
                        // "20", giving 20. A null selection or non-numeric text throws, is logged
                        // by the outer catch, and sends no request.
                        String selectItem = (String) leverageSpinner.getSelectedItem();
                        // Spinner에서 선택한 값 처리
                        // "1 : n" 형식에서 ':' 뒤의 배율 값만 추출
                        selectItem = selectItem.substring(selectItem.indexOf(":") + 1).trim();
                        int reqLeverage = Integer.parseInt(selectItem);
                        ServerSession session = ServerSession.getInstance();
                        try {
                            PacketBuilder request = new PacketBuilder();
                            request.writeChangeLeverage(reqLeverage);
                            session.enqueueRequest(request);
                        } catch (Exception e) {
                            ErrorLogger.log(session, e);
                            return;
                        }
                        requireActivity().invalidateOptionsMenu();
                    } catch (Exception e) {
                        ErrorLogger.log(this, e);
                    }
                }
                return;
            }

            default: { }
        }
    }
}
