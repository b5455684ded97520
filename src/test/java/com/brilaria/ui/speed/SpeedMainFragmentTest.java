package com.brilaria.ui.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.brilaria.ui.LoginTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.util.SparseArray;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.LoginTestSupport;
import com.brilaria.ui.MainActivity;
import com.brilaria.ui.ScreenTestSupport;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;


import stubs.TradingServerStub;
import unnamed.BasePacket;
import unnamed.BottomSheetUtils;
import unnamed.ChangeTracker;
import unnamed.ContractItem;
import unnamed.FeedHandler;
import unnamed.FontRequestCallback;
import unnamed.OrderItem;
import unnamed.ProductRegistry;
import unnamed.ServerSession;
import unnamed.SessionContext;
import unnamed.SpeedEntry;
import unnamed.SpeedState;
import unnamed.SpeedStateItem;

/**
 * Job 5 against the trading-server stand-in: the speed screen shows the balance, the chosen
 * product's order book moves with the quotes, an order from the order page shows on the state
 * page, an outstanding order can be cancelled and the chart page loads the product's chart; the
 * trade list and the feed follow a feed restart and a change of product.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedMainFragmentTest {
    /** The stored flag that skips the order confirmation dialog (key kept as the app writes it). */
    private static final String NO_CONFIRM = "L7TBN0AVI6HZHY2AN9JRIZIQN0N9IQJRHZ2AN9IQSAJRISIZISARIS";

    private TradingServerStub stub;
    private MainActivity activity;
    private SpeedMainFragment main;

    @Before
    public void setUp() throws Exception {
        stub = LoginTestSupport.startStub();
        activity = ScreenTestSupport.main("test01", "test1234");
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Opened through the navigation menu, so the fragment sits under the navigation host where
        // speedMain looks for it.
        menu.performIdentifierAction(R.id.nav_speed_main, 0);
        // The assignment inside the condition keeps main set once found; a null rootView means the
        // view is not built yet.
        assertTrue(waitFor(() -> (main = speedMain()) != null && main.rootView != null, 5000));
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(stub);
    }

    @Test
    public void speedJob() throws Exception {
        // The balance shows.
        TextView balance = main.rootView.findViewById(R.id.tv_eval_balance);
        // The balance is empty until the server's answer arrives.
        assertTrue(waitFor(() -> balance.getText().length() > 0, 10000));

        // The default product is chosen, its book is listed with selling and buying levels and
        // moves as the quotes do.
        SpeedState state = SpeedState.getInstance();
        // hasLevels needs at least one selling row (status 3) and one buying row (status 2).
        assertTrue(waitFor(() -> main.currentOrder != null && state.loaded && hasLevels(), 15000));
        assertTrue(main.hogaPage.hogaListView.getAdapter().getItemCount() > 0);
        String book = bookText();
        // Any change in centre index, price title or quantity text counts as the book moving.
        assertTrue(waitFor(() -> !bookText().equals(book), 15000));

        // A market buy from the order page is contracted and shows on the state page.
        FontRequestCallback.putBoolean(NO_CONFIRM, true);
        main.rootView.findViewById(R.id.btn_speed_order).performClick();
        // A 300 ms pause for the order page; the result is ignored.
        waitFor(() -> false, 300);
        SpeedOrderPage order = new SpeedOrderPage();
        // The row at centerIndex is the current price.
        order.select(state.centerIndex);
        ((CheckBox) order.view(R.id.cb_market_price_order)).setChecked(true);
        String balanceBefore = balance.getText().toString();
        // The count before the order, so the wait below needs a new contract.
        int contracts = ServerSession.getInstance().orders.size();
        // Robolectric's media player refuses a data source it has no info for; each source is
        // given 150 ms of sound and no preparing delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        order.view(R.id.btn_buying).performClick();
        assertTrue(waitFor(() -> ServerSession.getInstance().orders.size() > contracts, 10000));
        // The order's sound is opened from the app's assets and played.
        assertTrue(waitFor(() -> shadowOf(main.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED
                || shadowOf(main.mediaPlayer).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED, 5000));
        main.rootView.findViewById(R.id.btn_speed_state).performClick();
        // Kind 1 rows are contracts; kind 2 rows (below) are outstanding orders.
        assertTrue(waitFor(() -> countKind(1) > 0, 5000));
        assertTrue(waitFor(() -> !balance.getText().toString().equals(balanceBefore), 10000));

        // A limit buy well under the price stays outstanding; cancelling removes it.
        main.rootView.findViewById(R.id.btn_speed_order).performClick();
        waitFor(() -> false, 300);
        ((CheckBox) order.view(R.id.cb_market_price_order)).setChecked(false);
        // Twelve rows past the centre is a lower price; Math.min keeps the index on the ladder
        // when it is short.
        order.select(Math.min(state.centerIndex + 12, state.rows.size() - 1));
        // The no-confirmation flag set for the first order still applies.
        order.view(R.id.btn_buying).performClick();
        main.rootView.findViewById(R.id.btn_speed_state).performClick();
        assertTrue(waitFor(() -> countKind(2) > 0, 10000));
        int row = main.statePage.pendingCount;
        // The row at index pendingCount is taken as the new outstanding order; the cast fails if
        // it is not an OrderItem.
        int orderNo = ((OrderItem) main.statePage.orders.get(row)).code;
        // The outstanding order also sits at its price level of the book until it is cancelled.
        assertTrue(waitFor(() -> inLevels(orderNo), 5000));
        main.statePage.cancelOrderAt(row);
        // The order must leave both the state list and its price level.
        assertTrue(waitFor(() -> !hasOrder(orderNo) && !inLevels(orderNo), 10000));

        // The chart page loads the server's chart for the product.
        main.rootView.findViewById(R.id.btn_speed_chart).performClick();
        String code = BottomSheetUtils.cachedState.product.code;
        assertTrue(waitFor(() -> {
            String url = shadowOf(main.chartPage.chartWebView).getLastLoadedUrl();
            // The URL must be https, point at port 20048's xchart.html and name the current
            // product's code.
            return url != null && url.startsWith("https://") && url.contains(":20048/xchart.html")
                    && url.contains("code=" + code);
        }, 5000));
    }

    @Test
    public void feedRestartAndProductChange() throws Exception {
        SpeedState state = SpeedState.getInstance();
        assertTrue(waitFor(() -> main.currentOrder != null && state.loaded
                && main.hogaPage.recentTrades.size() > 0, 15000));
        // The feed drops the trades it kept: the trades that come after that are listed first.
        FeedHandler feed = main.currentOrder;
        feed.cancel(false);
        // A one-element array, so the lambda can hand back the trade it found.
        ContractItem[] newest = new ContractItem[1];
        assertTrue(waitFor(() -> (newest[0] = feed.trades.peekFirst()) != null
                && main.hogaPage.recentTrades.contains(newest[0]), 10000));
        // assertSame: the page must hold the very object from the feed, not an equal copy.
        assertSame(newest[0], main.hogaPage.recentTrades.peekFirst());

        // Another product on the same market takes over the feed.
        BasePacket call = ProductRegistry.getInstance().findByCode("201V3350");
        main.selectOrder(main.activeSubPage, new SessionContext(call, BottomSheetUtils.cachedState.market), false);
        // Compared by reference: the session must carry the object taken from the registry.
        assertTrue(waitFor(() -> main.currentOrder != null && main.currentOrder.session.product == call, 10000));
    }

    @Test
    public void orderPageRules() throws Exception {
        SpeedState state = SpeedState.getInstance();
        assertTrue(waitFor(() -> main.currentOrder != null && state.loaded && hasLevels(), 15000));
        main.rootView.findViewById(R.id.btn_speed_order).performClick();
        waitFor(() -> false, 300);
        SpeedOrderPage order = new SpeedOrderPage();
        TextView count = (TextView) order.view(R.id.tv_count);
        TextView price = (TextView) order.view(R.id.tv_price);

        // The count never goes under 1.
        assertEquals("1", count.getText().toString());
        order.view(R.id.btn_count_minus).performClick();
        // Minus at 1 leaves the count at 1.
        assertEquals("1", count.getText().toString());
        order.view(R.id.btn_count_plus).performClick();
        order.view(R.id.btn_count_plus).performClick();
        assertEquals("3", count.getText().toString());

        // Price +/- moves the picked row one tick up or down the ladder.
        int center = state.centerIndex;
        order.select(center);
        order.view(R.id.btn_price_plus).performClick();
        // Price plus moves to the row above (index center - 1); minus twice from there ends at
        // center + 1.
        assertEquals(center - 1, main.orderPage.selectedRow);
        // The price field shows the picked row's title.
        assertEquals(state.getEntry(center - 1).title, price.getText().toString());
        order.view(R.id.btn_price_minus).performClick();
        order.view(R.id.btn_price_minus).performClick();
        assertEquals(center + 1, main.orderPage.selectedRow);

        // Reset: count 1, no market order, the current price picked again.
        CheckBox market = (CheckBox) order.view(R.id.cb_market_price_order);
        market.setChecked(true);
        order.view(R.id.btn_init_all).performClick();
        assertEquals("1", count.getText().toString());
        assertFalse(market.isChecked());
        assertEquals(state.centerIndex, main.orderPage.selectedRow);

        // A market sell is filled at once (the order goes out with price 0 and market type 3).
        FontRequestCallback.putBoolean(NO_CONFIRM, true);
        market.setChecked(true);
        int contracts = ServerSession.getInstance().orders.size();
        order.view(R.id.btn_selling).performClick();
        assertTrue(waitFor(() -> ServerSession.getInstance().orders.size() > contracts, 10000));

        // An order the server refuses (999 contracts: not enough margin) shows the server's message.
        count.setText("999");
        order.view(R.id.btn_buying).performClick();
        // The alert text must equal the server's message exactly.
        assertTrue(waitFor(() -> "증거금이 부족합니다.".equals(ScreenTestSupport.alertText()), 10000));
    }

    /** The order page of the speed screen. */
    private final class SpeedOrderPage {
        android.view.View view(int id) {
            return main.orderPage.getView().findViewById(id);
        }

        void select(int row) {
            // Sets the picked row directly; updatePriceHighlight follows so the page shows the new
            // row.
            main.orderPage.selectedRow = row;
            main.orderPage.updatePriceHighlight();
        }
    }

    /**
     * The speed screen is a child of the primary navigation fragment. Null until both exist.
     */
    private SpeedMainFragment speedMain() {
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        if (host == null) {
            return null;
        }
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof SpeedMainFragment) {
                return (SpeedMainFragment) f;
            }
        }
        return null;
    }

    private static boolean hasLevels() {
        boolean selling = false;
        boolean buying = false;
        for (Object row : SpeedState.getInstance().rows) {
            // A level counts as selling at status 3 and as buying at status 2.
            selling |= ((ChangeTracker) row).status == 3;
            buying |= ((ChangeTracker) row).status == 2;
        }
        return selling && buying;
    }

    private static String bookText() {
        // The centre index is included, so a shift of the centre alone changes the text.
        StringBuilder text = new StringBuilder().append(SpeedState.getInstance().centerIndex);
        for (Object row : SpeedState.getInstance().rows) {
            ChangeTracker level = (ChangeTracker) row;
            // Rows with status 1 are left out of the text.
            if (level.status != 1) {
                text.append('|').append(level.title).append(':').append(level.currentText);
            }
        }
        return text.toString();
    }

    private int countKind(int kind) {
        int n = 0;
        for (Object item : main.statePage.orders) {
            if (((SpeedStateItem) item).kind == kind) {
                n++;
            }
        }
        return n;
    }

    /**
     * Looks for the order in the order list of every price level.
     */
    private static boolean inLevels(int orderNo) {
        SparseArray levels = SpeedState.getInstance().levels;
        for (int i = 0; i < levels.size(); i++) {
            for (Object item : ((SpeedEntry) levels.valueAt(i)).orders) {
                if (((OrderItem) item).code == orderNo) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasOrder(int orderNo) {
        for (Object item : main.statePage.orders) {
            // Only OrderItem rows can match; other kinds in the list are skipped.
            if (item instanceof OrderItem && ((OrderItem) item).code == orderNo) {
                return true;
            }
        }
        return false;
    }
}
