package com.brilaria.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brilaria.taeoasset.R;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.TradingServerStub;
import unnamed.ServerSession;

/** Steps of the drawer-screen tests: log in through LoginActivity, open a drawer item, read an alert. */
public final class ScreenTestSupport {
    private ScreenTestSupport() {
    }

    /** Logs in through the login screen and returns the intent of the screen it starts. */
    static Intent login(String id, String password) throws Exception {
        // Granted on every login, as in startStub, so the login screen's permission request starts
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Clicks the login button, going through the screen's own click handling.
        login.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        assertTrue(LoginTestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 20000));
        return next[0];
    }

    public static MainActivity main(String id, String password) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, login(id, password)).setup().get();
        // Lets work posted during setup run for about 300 ms before the test uses the screen.
        LoginTestSupport.waitFor(() -> false, 300);
        return activity;
    }

    /**
     * Ends a test: the ServerSession singleton outlives the test's activity and screens, so their
     * listeners go before the next login.
     */
    static void stop(TradingServerStub stub) {
        // Cleared first. LoginTestSupport.stop then disconnects, closes the sessions and stops the
        // stub.
        ServerSession.getInstance().listeners.clear();
        LoginTestSupport.stop(stub);
    }

    /** Logs out (as stop does) to log in again against the same stand-in. */
    static void logout() {
        // Unlike stop, SessionManager stays open and the stub keeps running.
        ServerSession.getInstance().listeners.clear();
        ServerSession.getInstance().disconnect(0);
    }

    /**
     * Opens a destination through the drawer's menu (a new copy through the NavController when it is
     * already shown: the drawer would keep it) and returns its fragment once its view exists.
     */
    static <T extends Fragment> T open(MainActivity activity, int item, Class<T> type) throws Exception {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Remembered so the wait cannot return the fragment that was already shown.
        Fragment before = find(activity, Fragment.class);
        if (activity.navController.getCurrentDestination().getId() == item) {
            activity.navController.navigate(item);
        } else {
            assertTrue(drawer.getMenu().performIdentifierAction(item, 0));
        }
        Object[] found = new Object[1];
        // Also waits for the fragment's view, so callers can look up views at once.
        assertTrue(LoginTestSupport.waitFor(() -> (found[0] = find(activity, type)) != null && found[0] != before
                && ((Fragment) found[0]).getView() != null, 5000));
        return type.cast(found[0]);
    }

    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        // The nav host is the activity's primary navigation fragment, and the shown destination is
        // the host's. The result is null when either is missing or the destination is of another
        // type.
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        Fragment current = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        return type.isInstance(current) ? type.cast(current) : null;
    }

    /** Waits for a shown alert with this message and dismisses it. */
    static boolean alertShown(String message) throws Exception {
        // On a timeout it still dismisses the latest dialog, so a different alert does not block
        // the next step.
        boolean shown = LoginTestSupport.waitFor(() -> message.equals(alertText()), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
            // Lets the dismiss handling run before the caller goes on.
            LoginTestSupport.waitFor(() -> false, 100);
        }
        return shown;
    }

    public static String alertText() {
        // Sees only the latest dialog; an earlier one still showing is not read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
