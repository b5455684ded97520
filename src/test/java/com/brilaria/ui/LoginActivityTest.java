package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.brilaria.taeoasset.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import stubs.TradingServerStub;
import unnamed.BottomSheetUtils;
import unnamed.FontRequestCallback;

/** Job 2: the login rules of attemptLogin, and a login against the trading-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TradingServerStub stub;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = LoginTestSupport.startStub();
        // Granted, so onStart asks for nothing and the next started activity is the login's.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(stub);
    }

    private void login(String id, String password) {
        ((EditText) activity.findViewById(R.id.et_user_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Goes through the click handler as a user would; tests that call attemptLogin(false) skip
        // it.
        activity.findViewById(R.id.tv_login).performClick();
    }

    private boolean progressShowing() {
        // progressDialog is null until a login first shows progress.
        return activity.progressDialog != null && activity.progressDialog.isShowing();
    }

    @Test
    public void emptyIdChangesNothing() throws Exception {
        login("", "test1234");
        // A fixed 500 ms pause, so a delayed reaction would have time to appear.
        LoginTestSupport.waitFor(() -> false, 500);
        // An empty ID must cause nothing: no toast, progress, alert or next screen.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(progressShowing());
        assertNull(LoginTestSupport.alertMessage(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void threeLetterPasswordShowsToast() throws Exception {
        // A three-letter password is refused before any server call, so no progress appears.
        login("test01", "abc");
        assertTrue(LoginTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 2000));
        assertEquals(activity.getString(R.string.check_id_or_password), ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
    }

    @Test
    public void idOverTwentyAndPasswordOverTwentyShowToast() throws Exception {
        // 21 letters, one past twenty.
        activity.userIdInput.setText("abcdefghijklmnopqrstu");
        activity.passwordInput.setText("test1234");
        activity.attemptLogin(false);
        // Read with no wait, so attemptLogin must show the toast synchronously.
        assertEquals(activity.getString(R.string.check_id_or_password), ShadowToast.getTextOfLatestToast());

        // Reset so the second toast cannot pass on the first one's text.
        ShadowToast.reset();
        activity.userIdInput.setText("test01");
        activity.passwordInput.setText("abcdefghijklmnopqrstu");
        activity.attemptLogin(false);
        assertEquals(activity.getString(R.string.check_id_or_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveIdChoiceIsStored() throws Exception {
        activity.saveIdCheckBox.setChecked(true);
        login("test01", "test1234");
        // Progress showing means the click passed the checks, and the choice is stored by then.
        assertTrue(LoginTestSupport.waitFor(this::progressShowing, 2000));
        // The same (encoded) preference keys LoginActivity reads in onStart.
        assertTrue(FontRequestCallback.getBoolean("L5B34MMSC64MC4O7N5M7D6C6O7D7N5C6N7O7I6M3"));
        assertEquals("test01", FontRequestCallback.getString("N9O0EZM0DXM11NE4DY", ""));
    }

    @Test
    public void standInAccountReachesMainActivity() throws Exception {
        // Cleared so the assertion below sees only this login's value.
        BottomSheetUtils.pendingMessage = null;
        login("test01", "test1234");
        Intent[] next = new Intent[1];
        // Up to 20 s for the stub's answer and the start of MainActivity.
        assertTrue(LoginTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The public-IP service's answer is kept for the login's packets.
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), BottomSheetUtils.pendingMessage);
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        login("test01", "wrong123");
        assertTrue(LoginTestSupport.waitFor(() -> LoginTestSupport.alertMessage(activity) != null, 20000));
        // The stand-in's refusal text, with the result codes after it.
        assertTrue(LoginTestSupport.alertMessage(activity), LoginTestSupport.alertMessage(activity).startsWith("비밀번호가 일치하지 않습니다."));
        // Refused: the login screen stays and nothing else starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
