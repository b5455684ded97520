package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.banking.BankingHistoryFragment;
import com.brilaria.ui.banking.BankingRequestMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.TradingServerStub;
import unnamed.BankingHistoryItem;
import unnamed.BankingRequestFragment;
import unnamed.BottomSheetUtils;
import unnamed.ConfirmDialogFragment;
import unnamed.DateFormats;
import unnamed.NumberFormats;
import unnamed.ServerSession;
import unnamed.SessionMessageEvent;
import unnamed.TradingHistoryItem;

/**
 * Jobs 6 to 9 against the trading-server stand-in: a deposit request (and the amount check), the
 * banking history that lists it, today's trading history after an order and the daily profit with
 * its totals and period limit.
 */
@RunWith(RobolectricTestRunner.class)
public class BankingAndHistoryTest {
    private TradingServerStub stub;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = LoginTestSupport.startStub();
        activity = ScreenTestSupport.main("test01", "test1234");
    }

    @After
    public void tearDown() {
        // Runs after a failed test too, so the next setUp can start its own stub.
        LoginTestSupport.stop(stub);
    }

    @Test
    public void depositRequestIsCheckedConfirmedAndSent() throws Exception {
        BankingRequestMainFragment main = open(R.id.nav_banking_request, BankingRequestMainFragment.class);
        // Page 0 of the pager is the deposit page; its view may not exist yet, hence the wait.
        BankingRequestFragment deposit = (BankingRequestFragment) main.pagerAdapter.fragments.get(0);
        assertTrue(LoginTestSupport.waitFor(() -> deposit.getView() != null, 5000));
        // The page shows the bank of the server environment and the depositor defaults to the owner.
        assertTrue(deposit.bankNameView.getText().length() > 0);
        assertTrue(deposit.depositNameView.getText().length() > 0);

        // An amount of 0 fails its check.
        deposit.amountView.setText("0");
        deposit.getView().findViewById(R.id.btn_request_deposit).performClick();
        // The check may answer through a post, so the toast is waited for, not read at once.
        assertTrue(LoginTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
        assertEquals(activity.getString(R.string.please_check_amount), ShadowToast.getTextOfLatestToast());

        // A valid amount is confirmed and sent.
        deposit.amountView.setText("50000");
        // The field formats while typed: 50000 shows as 50,000.
        assertEquals("50,000", deposit.amountView.getText().toString());
        // A condition that never holds makes waitFor a fixed 400 ms pause.
        LoginTestSupport.waitFor(() -> false, 400);
        deposit.getView().findViewById(R.id.btn_request_deposit).performClick();
        // One-element array, so the lambda can hand out the dialog it found.
        ConfirmDialogFragment[] confirm = new ConfirmDialogFragment[1];
        assertTrue(LoginTestSupport.waitFor(() -> (confirm[0] = (ConfirmDialogFragment)
                main.getChildFragmentManager().findFragmentByTag("CustomDialogFragment")) != null, 2000));
        // Answers the dialog as confirmed without clicking its button.
        confirm[0].notifyListener(true);
        // The request is in flight; the test does not wait for its answer.
        assertTrue(ServerSession.getInstance().requestPending);

        // The output tab shows the withdrawal page.
        main.outputTabButton.performClick();
        // The output tab is page 1 of the same pager.
        assertEquals(1, main.pager.getCurrentItem());
        assertTrue(main.outputTabButton.isSelected());
    }

    @Test
    public void bankingHistoryListsTheDeposit() throws Exception {
        BankingRequestMainFragment main = open(R.id.nav_banking_request, BankingRequestMainFragment.class);
        BankingRequestFragment deposit = (BankingRequestFragment) main.pagerAdapter.fragments.get(0);
        assertTrue(LoginTestSupport.waitFor(() -> deposit.getView() != null, 5000));
        // 30000 passes the amount check; the later 1 s pause lets the request reach the stub
        // before the page is left.
        deposit.amountView.setText("30000");
        deposit.getView().findViewById(R.id.btn_request_deposit).performClick();
        ConfirmDialogFragment[] confirm = new ConfirmDialogFragment[1];
        assertTrue(LoginTestSupport.waitFor(() -> (confirm[0] = (ConfirmDialogFragment)
                main.getChildFragmentManager().findFragmentByTag("CustomDialogFragment")) != null, 2000));
        confirm[0].notifyListener(true);
        LoginTestSupport.waitFor(() -> false, 1000);

        BankingHistoryFragment history = open(R.id.nav_banking_history, BankingHistoryFragment.class);
        // The deposit page has left the screen and no longer hears the session.
        assertFalse(ServerSession.getInstance().listeners.get(SessionMessageEvent.class).contains(deposit));
        history.getView().findViewById(R.id.btn_send_request).performClick();
        // Rows come from the stub over the session, so allow up to 10 s.
        assertTrue(LoginTestSupport.waitFor(() -> history.requestHolder.size() > 0, 10000));
        RecyclerView list = history.getView().findViewById(R.id.rv_list);
        assertTrue(LoginTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0, 2000));
        // The newest row is last; it must carry the deposit type text.
        BankingHistoryItem item = history.requestHolder.get(history.requestHolder.size() - 1);
        assertEquals("입금", item.bankingType);
    }

    @Test
    public void tradingHistoryListsTodaysOrder() throws Exception {
        // An order first, so today's history has at least one row.
        placeMarketBuy();
        TradingHistoryFragment trading = open(R.id.nav_trading_history, TradingHistoryFragment.class);
        trading.getView().findViewById(R.id.btn_send_request).performClick();
        assertTrue(LoginTestSupport.waitFor(() -> trading.dataHolder.size() > 0, 10000));
        assertTrue(LoginTestSupport.waitFor(() -> trading.adapter.getItemCount() > 0, 2000));
        // Row 0 must be the product placeMarketBuy ordered.
        assertEquals(BottomSheetUtils.cachedState.product.code, trading.dataHolder.get(0).code);
        // The header shows the totals of the rows.
        long fee = 0;
        long profit = 0;
        long realProfit = 0;
        for (TradingHistoryItem item : trading.dataHolder) {
            fee += item.fee.longValue();
            profit += item.profitAndLoss.longValue();
            realProfit += item.totalProfitAndLoss.longValue();
        }
        assertEquals(NumberFormats.decimalFormat.format(fee), trading.totalFeeView.getText().toString());
        assertEquals(profit, trading.dataHolder.totalProfit);
        assertEquals(realProfit, trading.dataHolder.totalRealProfit);
    }

    @Test
    public void dailyProfitShowsTodayAndTotalsAndLimitsThePeriod() throws Exception {
        EachDayProfitFragment profit = open(R.id.nav_eachday_profit, EachDayProfitFragment.class);

        // A range longer than the limit is refused.
        Calendar start = Calendar.getInstance();
        // Five days past the limit, so the check fails whatever today's date is.
        start.add(Calendar.DATE, -(DateFormats.maxPeriodDays + 5));
        profit.startDateView.setText(DateFormats.dateFormat.format(start.getTime()));
        profit.getView().findViewById(R.id.btn_send_request).performClick();
        // The expected alert is the resource with the day limit formatted in.
        String expected = String.format(activity.getString(R.string.please_inquiry_period_days), DateFormats.maxPeriodDays);
        assertTrue(LoginTestSupport.waitFor(() -> expected.equals(ScreenTestSupport.alertText()), 2000));
        // Dismissed so the next request starts with no alert open.
        ShadowDialog.getLatestDialog().dismiss();

        // After an order, the default week up to today lists today's row and the totals.
        placeMarketBuy();
        // Puts back the default start date kept on EachDayProfitFragment.
        profit.startDateView.setText(EachDayProfitFragment.startDate);
        LoginTestSupport.waitFor(() -> false, 400);
        profit.getView().findViewById(R.id.btn_send_request).performClick();
        assertTrue(LoginTestSupport.waitFor(() -> profit.profitData.size() > 0, 10000));
        assertTrue(LoginTestSupport.waitFor(() -> profit.profitAdapter.getItemCount() > 0, 2000));
        assertTrue(profit.feeColumnView.getText().length() > 0);
        assertTrue(profit.profitColumnView.getText().length() > 0);
    }

    /** Sends a market buy of one contract of the chosen product and waits for its fill. */
    private void placeMarketBuy() throws Exception {
        assertTrue(LoginTestSupport.waitFor(() -> BottomSheetUtils.cachedState != null, 15000));
        ServerSession session = ServerSession.getInstance();
        // Counted before sending, so even a quick fill shows as growth.
        int contracts = session.orders.size();
        session.sendRequest(BottomSheetUtils.cachedState, 2, 3, "0", "1");
        assertTrue(LoginTestSupport.waitFor(() -> session.orders.size() > contracts, 10000));
    }

    /** Navigates to the destination and returns its fragment once its view exists. */
    private <T extends Fragment> T open(int destination, Class<T> type) throws Exception {
        activity.navController.navigate(destination);
        Object[] found = new Object[1];
        // Both the fragment and its view must exist; navigate only schedules the change.
        assertTrue(LoginTestSupport.waitFor(() -> (found[0] = find(type)) != null
                && ((Fragment) found[0]).getView() != null, 5000));
        return type.cast(found[0]);
    }

    private <T extends Fragment> T find(Class<T> type) {
        // Destinations live in the child manager of the primary navigation fragment, which is null
        // before the host attaches.
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        if (host == null) {
            return null;
        }
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
