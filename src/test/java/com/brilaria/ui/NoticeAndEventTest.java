package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;

import stubs.TradingServerStub;
import unnamed.EnvSetting;
import unnamed.EventDateUtil;
import unnamed.ServerSession;

/**
 * Jobs 10 to 12 against the trading-server stand-in: the notice list and its dialog, the client
 * event's index entry (and its wrong_price rule), the investing event's period and application
 * (and the messages that say why it cannot be applied).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndEventTest {
    private TradingServerStub stub;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // ScreenTestSupport.main logs in as test01 and returns MainActivity once it has settled.
        stub = LoginTestSupport.startStub();
        activity = ScreenTestSupport.main("test01", "test1234");
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stop(stub);
    }

    @Test
    public void noticeListShowsNoticesOpensOneAndTakesNewOnes() throws Exception {
        NoticeListFragment list = ScreenTestSupport.open(activity, R.id.nav_notice_list, NoticeListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.rv_list);
        // The stub starts with two notices, so the list must show exactly two rows.
        assertTrue(LoginTestSupport.waitFor(() -> rows.getChildCount() == 2, 5000));
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_column_title);
        // Row 0 is the session's first notice, so the list keeps the session's order.
        assertEquals(ServerSession.getInstance().notices.get(0).title, title.getText().toString());

        rows.getChildAt(0).performClick();
        assertTrue(LoginTestSupport.waitFor(() ->
                list.getParentFragmentManager().findFragmentByTag("NoticeDialogFragment") != null, 3000));
        // The click records the notice it opened.
        assertEquals(ServerSession.getInstance().notices.get(0), list.selectedNotice);

        // A notice posted while the list is shown joins it at the top.
        stub.postNotice("긴급 공지", "새 공지입니다.", false);
        // Two stub notices plus the one just posted. The new one must be at index 0.
        assertTrue(LoginTestSupport.waitFor(() -> list.noticeAdapter.getItemCount() == 3, 10000));
        assertEquals("긴급 공지", list.noticeItems.get(0).title);
    }

    @Test
    public void clientEventSendsIndexAndShowsTheAnswer() throws Exception {
        ClientEventFragment event = ScreenTestSupport.open(activity, R.id.nav_client_event, ClientEventFragment.class);
        // The server's event info fills the entry lines of both products.
        assertTrue(LoginTestSupport.waitFor(() -> event.hsiEnterPriceView.getText().toString().startsWith("현재가"), 10000));
        // Both lines come from the same server answer, so once hsi is filled kospi needs no wait.
        assertTrue(event.kospiEnterPriceView.getText().toString().startsWith("현재가"));

        event.kospiEnterIndexView.setText("352.5");
        event.kospiEnterButton.performClick();
        assertTrue(LoginTestSupport.waitFor(() -> ScreenTestSupport.alertText() != null
                && ScreenTestSupport.alertText().endsWith("신청이 접수되었습니다."), 10000));
        // The answer quotes the index that was sent.
        assertTrue(ScreenTestSupport.alertText().contains("352.5"));
        // The page goes in as it is, with the assets as its base for BDNBorder.css.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(event.bodyWebView).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("마지막 응모가격은") && page.data.contains("352.5"));
    }

    @Test
    public void clientEventRejectsIndexesThatAreNotPositive() throws Exception {
        ClientEventFragment event = ScreenTestSupport.open(activity, R.id.nav_client_event, ClientEventFragment.class);
        String wrongPrice = activity.getString(R.string.wrong_price);
        // Empty, zero, negative and non-numeric input all give the same wrong_price alert. The
        // input is the assert message, so a failure names it. alertShown dismisses each alert, so
        // the next pass sees a fresh one.
        for (String index : new String[]{"", "0", "-3", "abc"}) {
            event.hsiEnterIndexView.setText(index);
            event.hsiEnterButton.performClick();
            assertTrue(index, ScreenTestSupport.alertShown(wrongPrice));
        }
    }

    @Test
    public void investingEventShowsPeriodAndAppliesDuringIt() throws Exception {
        InvestingEventFragment event = ScreenTestSupport.open(activity, R.id.nav_investing_event, InvestingEventFragment.class);
        ServerSession session = ServerSession.getInstance();
        // The begin date is stored in PARSE_FORMAT and shown in DISPLAY_FORMAT.
        String begin = session.getEnvValue(EnvSetting.ENV_INVESTING_EVENT_BEGIN);
        assertEquals(LocalDate.parse(begin, EventDateUtil.PARSE_FORMAT).format(EventDateUtil.DISPLAY_FORMAT),
                event.startDateText.getText().toString());
        assertEquals(session.getEnvValue(EnvSetting.ENV_INVESTING_EVENT_INFO), event.bodyText.getText().toString());
        // During the event a user may only withdraw: join is off, apply is on.
        assertFalse(event.joinButton.isEnabled());
        assertTrue(event.applyButton.isEnabled());

        event.applyButton.performClick();
        assertTrue(ScreenTestSupport.alertShown("모의투자 대회 참가 취소 신청이 접수되었습니다."));
    }

    @Test
    public void investingEventSaysWhyItCannotBeApplied() throws Exception {
        ServerSession session = ServerSession.getInstance();
        // Not active: the not-apply-period message.
        session.environment.put(EnvSetting.ENV_INVESTING_EVENT_ACTIVE, "0");
        InvestingEventFragment event = ScreenTestSupport.open(activity, R.id.nav_investing_event, InvestingEventFragment.class);
        assertEquals(activity.getString(R.string.investing_not_apply_period), event.applyInfoText.getText().toString());
        assertFalse(event.applyButton.isEnabled());

        // Active and within the period, a model account cannot apply.
        session.environment.put(EnvSetting.ENV_INVESTING_EVENT_ACTIVE, "1");
        // Set back to 1 below before the last case.
        session.loginStatus = 4;
        InvestingEventFragment model = ScreenTestSupport.open(activity, R.id.nav_investing_event, InvestingEventFragment.class);
        assertEquals(activity.getString(R.string.investing_cannot_apply_during_event_period),
                model.applyInfoText.getText().toString());
        assertFalse(model.applyButton.isEnabled());

        // Before the period a user may join: join is offered and checked.
        session.loginStatus = 1;
        // A begin three days ahead puts today before the period.
        session.environment.put(EnvSetting.ENV_INVESTING_EVENT_BEGIN, LocalDate.now().plusDays(3).format(EventDateUtil.PARSE_FORMAT));
        InvestingEventFragment before = ScreenTestSupport.open(activity, R.id.nav_investing_event, InvestingEventFragment.class);
        assertTrue(before.joinButton.isEnabled() && before.joinButton.isChecked());
        assertTrue(before.applyButton.isEnabled());
    }
}
