package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.rcmd.RcmdClientInfoFragment;
import com.brilaria.ui.rcmd.RcmdClientTotalProfitFragment;
import com.brilaria.ui.rcmd.RcmdMemberContractStateFragment;
import com.brilaria.ui.rcmd.RcmdPeriodProfitFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

import stubs.TradingServerStub;
import unnamed.ProductRegistry;
import unnamed.ServerSession;
import unnamed.SessionContext;

/**
 * Job 14 against the trading-server stand-in: member test01 buys one contract, then the recommender
 * rcmd01 (service value 4, members test01 and test02) logs in and each of the four screens of the
 * drawer's recommender group lists what the stand-in computed from its members.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommenderTest {
    private TradingServerStub stub;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = LoginTestSupport.startStub();
        // Logs in without building MainActivity; the order goes straight through the session.
        ScreenTestSupport.login("test01", "test1234");
        ServerSession session = ServerSession.getInstance();
        // test01's buy of one contract. The wait below holds until the order is in the session.
        session.sendRequest(new SessionContext(ProductRegistry.getInstance().getFirst(), 2), 2, 3, "0", "1");
        assertTrue(LoginTestSupport.waitFor(() -> session.orders.size() > 0, 10000));
        // The stub keeps running, so the recommender's screens see test01's order.
        ScreenTestSupport.logout();
        activity = ScreenTestSupport.main("rcmd01", "rcmd1234");
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stop(stub);
    }

    @Test
    public void periodProfitShowsTheMembersTotalsAndDays() throws Exception {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Shown for rcmd01; drawerOpensEachDestination checks that it stays hidden for a normal
        // account.
        assertTrue(menu.findItem(R.id.nav_rcmd_group).isVisible());
        RcmdPeriodProfitFragment screen = ScreenTestSupport.open(activity, R.id.nav_rcmd_period_profit, RcmdPeriodProfitFragment.class);
        screen.getView().findViewById(R.id.btn_send_request).performClick();
        RecyclerView list = rows(screen);
        // The totals row fills the header; today's row (test01's buy and its fee) is listed.
        assertTrue(LoginTestSupport.waitFor(() -> list.getChildCount() == 1, 10000));
        // LocalDate.toString gives the ISO year-month-day form, which the row must use too.
        assertEquals(java.time.LocalDate.now().toString(), column(list, 0, 0));
        assertTrue(screen.feeView.getText().length() > 0 && !"0".equals(screen.feeView.getText().toString()));
        // With a single day, the header's fee total equals that day's fee.
        assertEquals(screen.feeView.getText().toString(), column(list, 0, 3));
    }

    @Test
    public void clientTotalProfitListsEachMember() throws Exception {
        RcmdClientTotalProfitFragment screen = ScreenTestSupport.open(activity, R.id.nav_rcmd_client_total_profit, RcmdClientTotalProfitFragment.class);
        screen.getView().findViewById(R.id.btn_send_request).performClick();
        RecyclerView list = rows(screen);
        assertTrue(LoginTestSupport.waitFor(() -> list.getChildCount() == 2, 10000));
        assertEquals("test01", column(list, 0, 0));
        assertEquals("김철수", column(list, 1, 1));
        // Only test01 (row 0) traded, so only its column 4 is non-zero.
        assertTrue(!"0".equals(column(list, 0, 4)) && "0".equals(column(list, 1, 4)));
    }

    @Test
    public void clientInfoListsTheRequestedFields() throws Exception {
        RcmdClientInfoFragment screen = ScreenTestSupport.open(activity, R.id.nav_rcmd_client_info, RcmdClientInfoFragment.class);
        // The query value matches both members, so two rows come back.
        screen.spinner.setSelection(3);
        screen.queryValueInput.setText("@example.com");
        screen.getView().findViewById(R.id.btn_send_request).performClick();
        RecyclerView list = rows(screen);
        assertTrue(LoginTestSupport.waitFor(() -> list.getChildCount() == 2, 10000));
        // Columns follow fieldList: register date, ID, name, mobile, e-mail, ...
        assertEquals(screen.fieldList.size(), ((ViewGroup) list.getChildAt(0)).getChildCount());
        assertEquals("test01", column(list, 0, 1));
        assertEquals("test02@example.com", column(list, 1, 4));
        assertEquals("1", column(list, 0, 10));
    }

    @Test
    public void memberContractStateListsMembersAndTheirContracts() throws Exception {
        RcmdMemberContractStateFragment screen = ScreenTestSupport.open(activity, R.id.nav_rcmd_member_contract_state, RcmdMemberContractStateFragment.class);
        screen.getView().findViewById(R.id.btn_send_request).performClick();
        RecyclerView list = rows(screen);
        // test01 with its one contract (a buy of one), then test02 with none.
        assertTrue(LoginTestSupport.waitFor(() -> list.getChildCount() == 3, 10000));
        assertEquals("test01", column(list, 0, 0));
        assertEquals("1", column(list, 0, 2));
        assertEquals("매수", column(list, 1, 2));
        assertEquals("1", column(list, 1, 3));
        assertEquals("test02", column(list, 2, 0));
    }

    @Test
    public void searchThatMatchesNobodyShowsAnEmptyList() throws Exception {
        RcmdClientInfoFragment info = ScreenTestSupport.open(activity, R.id.nav_rcmd_client_info, RcmdClientInfoFragment.class);
        RecyclerView infoRows = rows(info);
        search(info, "홍길동");
        // One match first, so the empty result below must clear a list that had a row.
        assertTrue(LoginTestSupport.waitFor(() -> infoRows.getChildCount() == 1, 10000));
        search(info, "없는회원");
        assertTrue(LoginTestSupport.waitFor(() -> infoRows.getChildCount() == 0, 10000));
        assertEquals(0, info.clientInfo.size());
    }

    /** Searches by name (the spinner's default) and sends once the button is enabled again. */
    private static void search(RcmdClientInfoFragment screen, String name) throws Exception {
        screen.queryValueInput.setText(name);
        // The button may still be off from the last request. The wait's result is ignored and the
        // click is sent anyway.
        LoginTestSupport.waitFor(() -> screen.getView().findViewById(R.id.btn_send_request).isEnabled(), 2000);
        screen.getView().findViewById(R.id.btn_send_request).performClick();
    }

    private static RecyclerView rows(Fragment screen) {
        return screen.getView().findViewById(R.id.rv_list);
    }

    /**
     * Assumes each row is a ViewGroup whose children are TextViews in column order.
     */
    private static String column(RecyclerView list, int row, int column) {
        return ((TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(column)).getText().toString();
    }
}
