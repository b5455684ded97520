/*
 * Shows the investing-event screen. It fills the begin and end dates, the balance and the body
 * text from ServerSession environment values. It then enables or disables the join and not-join
 * radio buttons and the apply button from the login status, the event-active flag and whether
 * today falls inside the event period. A tap on apply reads the checked radio button and enqueues
 * a PacketBuilder request carrying 0 or 1 through the shared ServerSession. While the fragment is
 * resumed, each SpeedEventListener event is forwarded to a main-looper handler, so that work runs
 * on the UI thread.
 */
package com.brilaria.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.brilaria.taeoasset.R;

import java.time.LocalDate;
import java.time.LocalDateTime;

import unnamed.EnvSetting;
import unnamed.EventListener;
import unnamed.FragmentMessageCallback;
import unnamed.NumberFormats;
import unnamed.BaseSettingFragment;
import unnamed.DateFormats;
import unnamed.ErrorLogger;
import unnamed.PacketBuilder;
import unnamed.ServerSession;
import unnamed.SpeedEventListener;
import unnamed.EventDateUtil;
import unnamed.TimeUtils;

public class InvestingEventFragment extends BaseSettingFragment implements EventListener, View.OnClickListener {
    private static final int LOGIN_MODEL_USER = 1;
    private static final int LOGIN_MODEL_ADMIN = 4;
    /**
     * The message what value used when a SpeedEventListener event is handed to the handler.
     */
    private static final int MESSAGE_ORDER_SPEED_INFO_UPDATE = 21;

    public RadioGroup joinTypeGroup;
    public AppCompatRadioButton notJoinButton;
    public AppCompatRadioButton joinButton;
    public TextView applyButton;
    public TextView applyInfoText;
    public TextView startDateText;
    public TextView endDateText;
    public TextView bodyText;
    public TextView balanceText;

    /**
     * 1 means join and 0 means not join; it is set from the login status in onCreateView and
     * overwritten from the radio group on each apply tap.
     */
    public int selectedJoinType = 0;

    /**
     * Bound to the main looper, so messages posted from onEvent are handled by the
     * FragmentMessageCallback on the UI thread, whatever thread calls onEvent.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new FragmentMessageCallback(6, this));

    public InvestingEventFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_investing_event, container, false);

        bodyText = view.findViewById(R.id.tv_investing_body);
        joinTypeGroup = view.findViewById(R.id.rg_join_type);
        notJoinButton = view.findViewById(R.id.rb_not_join);
        joinButton = view.findViewById(R.id.rb_join);
        applyButton = view.findViewById(R.id.tv_apply);
        applyInfoText = view.findViewById(R.id.tv_apply_info);
        startDateText = view.findViewById(R.id.tv_date_start);
        endDateText = view.findViewById(R.id.tv_date_end);
        balanceText = view.findViewById(R.id.tv_investing_balance);
        view.findViewById(R.id.tv_apply).setOnClickListener(this);

        bodyText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        bodyText.setScrollbarFadingEnabled(false);

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setLoadingVisible(true);
        }

        String startDate = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_BEGIN);
        // An empty begin value leaves the start label as the layout set it; a non-empty one must
        // match PARSE_FORMAT or LocalDate.parse throws.
        if ( 0 < startDate.length() ) {
            LocalDate startDateType = LocalDate.parse(startDate, EventDateUtil.PARSE_FORMAT);
            startDateText.setText( startDateType.format(EventDateUtil.DISPLAY_FORMAT) );
        }

        String endDate = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_END);
        if ( 0 < endDate.length() ) {
            LocalDate endDateType = LocalDate.parse(endDate, EventDateUtil.PARSE_FORMAT);
            endDateText.setText( endDateType.format(EventDateUtil.DISPLAY_FORMAT) );
        }

        //모델모드 / 유저모드에 따라 진용면 처리.
        if ( LOGIN_MODEL_USER == ServerSession.getInstance().loginStatus ) {
            // A user starts with join preselected and the admin status starts with not join; any
            // other status has all three controls disabled here.
            selectedJoinType = 1;
        } else if ( ServerSession.getInstance().loginStatus == LOGIN_MODEL_ADMIN ) {
            selectedJoinType = 0;
        } else {
            notJoinButton.setEnabled(false);
            joinButton.setEnabled(false);
            applyButton.setEnabled(false);
        }

        //이벤트 신청 가능여부
        if (!NumberFormats.parseFlag(ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_ACTIVE))) {
            // When the active flag parses false the whole form is locked whatever the login
            // status, and selectedJoinType keeps its earlier value, so a user still sees join
            // checked.
            notJoinButton.setEnabled(false);
            joinButton.setEnabled(false);
            applyButton.setEnabled(false);
            applyInfoText.setText(R.string.investing_not_apply_period);
        } else
        {
            //이벤트 기간 조회.
            LocalDateTime now = LocalDateTime.now(DateFormats.zone);
            // 07시 이전은 전날로 계산
            if (0 <= now.getHour() && now.getHour() < 7) {
                // Hours 0 to 6 count as the previous day: at 03:00 the date compared is the day
                // before, while at 07:00 it is the same day.
                now = now.minusDays(1);
            }
            // Compared as plain integers against the begin and end settings, so both must use the
            // same numeric date form as toDateInt.
            int date = TimeUtils.toDateInt(now);
            // A begin or end value that fails to parse stays 0; with start 0 the lower bound holds
            // for any non-negative date, while with end 0 the range test fails for any positive
            // date, so the in-period rules below are skipped.
            int startDateInt = 0;
            int endDateInt = 0;
            String startDateStr = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_BEGIN);
            String endDateStr = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_END);
            try {
                startDateInt = Integer.parseInt(startDateStr);
            } catch (Exception e) {
            }
            try {
                endDateInt = Integer.parseInt(endDateStr);
            } catch (Exception e) {
            }
            //이벤트 기간내이면.
            if (startDateInt <= date && date <= endDateInt) {
                //모델은 이벤트 참가 신청 및 취소가 안된다.
                if (ServerSession.getInstance().loginStatus == LOGIN_MODEL_ADMIN) {
                    // Inside the period the admin status is fully locked and shows its own info
                    // text instead of the not-active one.
                    notJoinButton.setEnabled(false);
                    joinButton.setEnabled(false);
                    applyButton.setEnabled(false);
                    applyInfoText.setText(R.string.investing_cannot_apply_during_event_period);
                } else if ( ServerSession.getInstance().loginStatus == LOGIN_MODEL_USER ) {
                    // Inside the period a user is switched to not join and can no longer pick
                    // join, but not join and apply stay enabled, so the only value left to send is
                    // 0.
                    selectedJoinType = 0;
                    joinButton.setEnabled(false);
                }
            }
        }

        if (selectedJoinType == 1) {
            // Only join is ever checked here; for 0 no button is checked by this code, and onClick
            // reads an unchecked group as 0 because its ID does not match rb_join.
            joinButton.setChecked(true);
        }

        // The raw balance setting is passed through NumberFormats.formatAmount before it is shown.
        String balanceText2 = NumberFormats.formatAmount(ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_BALANCE));
        balanceText.setText(balanceText2);

        String bodyStr = ServerSession.getInstance().getEnvValue(EnvSetting.ENV_INVESTING_EVENT_INFO);
        bodyText.setText(bodyStr);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(getString(R.string.investing_event));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so speed events only reach the handler while
        // the fragment is resumed.
        ServerSession.getInstance().addListener(SpeedEventListener.class, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServerSession.getInstance().removeListener(this);
    }

    @Override
    public void onEvent(final Class<?> type, final Object object1, final Object object2) {
        if (type == SpeedEventListener.class) {
            // Only object1 is forwarded, as the message obj; object2 and events of any other type
            // are dropped.
            Message message = handler.obtainMessage(MESSAGE_ORDER_SPEED_INFO_UPDATE, object1);
            message.sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_apply) {
            ServerSession session = ServerSession.getInstance();
            int openedOrderCount = session.orders.size();
            int pendingOrderCount = session.outstandingOrders.size();

            // Read from the radio group at click time, so the value set in onCreateView is only the initial
            // state.
            if ( joinTypeGroup.getCheckedRadioButtonId() == R.id.rb_join ) {
                selectedJoinType = 1;
            } else {
                selectedJoinType = 0;
            }

            try {
                // Any exception while building or enqueueing the packet is caught and passed to
                // ErrorLogger with the session instead of leaving the click handler.
                PacketBuilder packet = new PacketBuilder();
                packet.writeClientEventApplyCode(selectedJoinType);
                session.enqueueRequest(packet);
            } catch (Exception e) {
                ErrorLogger.logException(session, e);
            }
        }
    }
}
