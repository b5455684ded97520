package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.brilaria.it1.session.SessionService;
import com.brilaria.taeoasset.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stubs.TradingServerStub;
import unnamed.LoadingDialog;
import unnamed.ServerSession;

/**
 * Jobs 4 and 15: MainActivity after a login against the stand-in (drawer, header, notices, logout)
 * and the SessionService it starts in the background. MainActivity is destroyed here only after a
 * logout: any other last onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TradingServerStub stub;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = LoginTestSupport.startStub();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText("test01");
        ((EditText) login.findViewById(R.id.et_password)).setText("test1234");
        // Calls the login method directly; ScreenTestSupport.login clicks the button instead.
        login.attemptLogin(false);
        // One-element holder because the lambda cannot assign a local. getNextStartedActivity
        // removes what it returns, so the intent must be kept from the poll that found it.
        Intent[] next = new Intent[1];
        assertTrue(LoginTestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 20000));
        // The session thread marks the connection up just after it reports the login; on a device
        // that happens long before MainActivity.onStart checks it.
        assertTrue(LoginTestSupport.waitFor(() -> ServerSession.getInstance().isConnected(), 5000));
        // Built from the intent LoginActivity started, so MainActivity gets the same extras as
        // after a real login.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        activity = controller.get();
        // Lets work posted during setup run for about 300 ms before the screen is checked.
        LoginTestSupport.waitFor(() -> false, 300);
        // The screen must still be up after that settle.
        assertFalse(activity.isFinishing());
    }

    @After
    public void tearDown() {
        // ScreenTestSupport.stop also clears the session's listeners, which LoginTestSupport.stop
        // does not.
        ScreenTestSupport.stop(stub);
    }

    @Test
    public void drawerOpensEachDestination() throws Exception {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        int[] ids = {R.id.nav_speed_main, R.id.nav_banking_request, R.id.nav_banking_history,
                R.id.nav_trading_history, R.id.nav_eachday_profit, R.id.nav_investing_event,
                R.id.nav_client_event, R.id.nav_notice_list, R.id.nav_settings,
                R.id.nav_rcmd_period_profit, R.id.nav_rcmd_client_total_profit, R.id.nav_rcmd_client_info,
                R.id.nav_rcmd_member_contract_state};
        // Counts only the items that actually opened. The minimum of five below keeps the test
        // from passing when every item is skipped.
        int opened = 0;
        for (int id : ids) {
            MenuItem item = menu.findItem(id);
            assertNotNull(item);
            // Items hidden or disabled by the menu rules are not offered.
            if (!item.isVisible() || !item.isEnabled() || isInHiddenGroup(menu, id)) {
                continue;
            }
            assertTrue(menu.performIdentifierAction(id, 0));
            // Gives the navigation transaction time to run before the destination is read.
            LoginTestSupport.waitFor(() -> false, 200);
            assertEquals(id, activity.navController.getCurrentDestination().getId());
            opened++;
        }
        assertTrue(opened >= 5);
        // A normal account does not see the recommender group.
        assertFalse(menu.findItem(R.id.nav_rcmd_group).isVisible());
    }

    /**
     * True only for an item inside the recommender submenu while that group is hidden. Items of a
     * shown group are still opened.
     */
    private static boolean isInHiddenGroup(Menu menu, int id) {
        MenuItem group = menu.findItem(R.id.nav_rcmd_group);
        return !group.isVisible() && group.getSubMenu() != null && group.getSubMenu().findItem(id) != null;
    }

    @Test
    public void headerShowsDisplayName() {
        TextView userInfo = activity.userInfoText;
        // The header must show the name the session received at login, not a fixed text.
        String name = ServerSession.getInstance().displayName;
        assertNotNull(name);
        assertEquals(name, userInfo.getText().toString());
    }

    @Test
    public void noticeFromStandInOpensNoticeDialog() throws Exception {
        // The shown screen's notice dialog is tagged "New_NoticeDialogFragment". The notice list
        // uses "NoticeDialogFragment".
        stub.postNotice("점검 안내", "오늘 밤 점검합니다.", false);
        assertTrue(LoginTestSupport.waitFor(() ->
                activity.getSupportFragmentManager().findFragmentByTag("New_NoticeDialogFragment") != null, 10000));
    }

    @Test
    public void logoutOpensLoginScreen() {
        activity.userInfoText.getRootView().findViewById(R.id.tv_logout).performClick();
        // Null when the click started nothing; the next line then throws instead of failing an
        // assert.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The finished activity is destroyed while the login screen opens: the process goes on.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void stopStartsSessionServiceAndResumeStopsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Going to the background starts SessionService. Robolectric only records the intent, so
        // the service is built from it below.
        controller.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SessionService.class.getName(), started.getComponent().getClassName());
        assertNotNull(activity.sessionTimeoutReceiver);

        // create() runs the service's start-up, which posts notification 102 checked below.
        ServiceController<SessionService> service = Robolectric.buildService(SessionService.class, started).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(102);
        assertNotNull(notification);
        assertEquals(R.mipmap.ic_alarm_white, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.connected_session_will_be_terminated),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Back in the foreground the activity stops the service again.
        controller.restart().resume();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(SessionService.class.getName(), stopped.getComponent().getClassName());
        // Ends the service so it does not run on into the next test.
        service.destroy();
    }

    @Test
    public void sessionTimeoutBroadcastEndsMainActivity() {
        // The timeout receiver exists once the activity has stopped, as the service test asserts.
        controller.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        Intent timeout = new Intent("com.brilaria.taeoasset.SessionService.timeout");
        // Limits the broadcast to the app's own package.
        timeout.setPackage(app.getPackageName());
        app.sendBroadcast(timeout);
        // Delivers the broadcast, which is queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
    @Test
    public void loadingShowsOneDialogAtMost() {
        activity.setLoadingVisible(true);
        LoadingDialog first = activity.loadingDialog;
        // A second show while one is up keeps the same dialog. Hiding dismisses it and clears the
        // field.
        activity.setLoadingVisible(true);
        assertSame(first, activity.loadingDialog);
        assertTrue(first.isShowing());
        activity.setLoadingVisible(false);
        assertFalse(first.isShowing());
        assertNull(activity.loadingDialog);
    }

    @Test
    public void serverErrorShowsAlertAndFinishes() {
        activity.showServerErrorAndFinish("알림", "서버 오류", 14);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The session is already down while the alert is still up. The activity finishes only once
        // the alert goes.
        assertFalse(ServerSession.getInstance().isConnected());
        alert.dismiss();
        // Runs the dismiss handling that the activity posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
