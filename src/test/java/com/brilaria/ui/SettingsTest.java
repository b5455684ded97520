package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.setting.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.TradingServerStub;
import unnamed.ChangePasswordFragment;
import unnamed.EtcSettingFragment;
import unnamed.FeatureFlags;
import unnamed.ServerSession;

/**
 * Job 13 against the trading-server stand-in: the etc. settings page sends a change and shows the
 * answer; the password page changes the password (the new one is then needed to log in) and checks
 * its input by its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private TradingServerStub stub;
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        // Started before main() so that the log-in done with these credentials has a server to
        // reach.
        stub = LoginTestSupport.startStub();
        activity = ScreenTestSupport.main("test01", "test1234");
        settings = ScreenTestSupport.open(activity, R.id.nav_settings, SettingsFragment.class);
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stop(stub);
    }

    @Test
    public void etcSettingChangesAreSentAndAnswered() throws Exception {
        // Tab index 1 of the pager is the etc. page; index 0 is the password page (see
        // passwordPage).
        settings.etcTabButton.performClick();
        assertEquals(1, settings.subPager.getCurrentItem());
        EtcSettingFragment etc = (EtcSettingFragment) settings.pagerAdapter.fragments.get(1);
        // The page's view may not exist straight after the tab switch, so this waits up to 5
        // seconds for it.
        assertTrue(LoginTestSupport.waitFor(() -> etc.getView() != null, 5000));

        // Overnight: the switch sends the change, the answer shows and the switch follows the account.
        assertEquals(View.VISIBLE, etc.overnightLayout.getVisibility());
        // The account starts with overnight off, so setChecked(true) below is a real change and
        // sends a request.
        assertFalse(etc.overnightSwitch.isChecked());
        etc.overnightSwitch.setChecked(true);
        assertTrue(ScreenTestSupport.alertShown("오버나이트가 신청되었습니다."));
        // The session's copy of the account holds 1 once overnight is on.
        assertEquals(1, ServerSession.getInstance().overnightEnabled);
        assertTrue(etc.overnightSwitch.isChecked());

        // Leverage: the spinner offers the other multipliers and the chosen one is applied.
        assertEquals("1 : 1", etc.currentLeverage.getText().toString());
        // Position 1 is expected to be the 1 : 5 multiplier, as the alert below confirms.
        etc.leverageSpinner.setSelection(1);
        etc.changeLeverageButton.performClick();
        assertTrue(ScreenTestSupport.alertShown("레버리지가 1 : 5(으)로 변경되었습니다."));
        assertEquals("1 : 5", etc.currentLeverage.getText().toString());

        // Mileage: below the minimum is refused on the spot, an allowed amount is exchanged.
        assertEquals("50,000", etc.accumulatedMileage.getText().toString());
        // 5000 is under the minimum, so the page refuses it and the mileage stays 50,000.
        etc.requestMileageAmount.setText("5000");
        etc.getView().findViewById(R.id.btn_request_change_mileage).performClick();
        assertTrue(ScreenTestSupport.alertShown(activity.getString(R.string.please_check_amount)));
        etc.requestMileageAmount.setText("20000");
        // A plain 600 ms pause: the condition is never true and the result is ignored. It lets the
        // button take a second tap.
        LoginTestSupport.waitFor(() -> false, 600);
        etc.getView().findViewById(R.id.btn_request_change_mileage).performClick();
        assertTrue(ScreenTestSupport.alertShown("마일리지 20000점이 교환되었습니다."));
        // 50,000 - 20,000 = 30,000, shown with a thousands separator.
        assertEquals("30,000", etc.accumulatedMileage.getText().toString());

        // The order sound is a local choice.
        etc.orderSoundSwitch.setChecked(!etc.orderSoundSwitch.isChecked());
        // Only the local flag is compared; no server answer is awaited for this switch.
        assertEquals(etc.orderSoundSwitch.isChecked(), FeatureFlags.orderSoundEnabled);
    }

    @Test
    public void changedPasswordIsNeededToLogIn() throws Exception {
        ChangePasswordFragment page = passwordPage();
        change(page, "test1234", "newpass9!", "newpass9!");
        assertTrue(ScreenTestSupport.alertShown("비밀번호가 변경되었습니다."));
        // Logged out, so the next check goes through the login screen with the old password.
        ScreenTestSupport.logout();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_user_id)).setText("test01");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("test1234");
        login.findViewById(R.id.tv_login).performClick();
        // Waits up to 20 seconds for the login answer, which comes from the server.
        assertTrue(LoginTestSupport.waitFor(() -> LoginTestSupport.alertMessage(login) != null, 20000));
        // startsWith, because more text may follow this message.
        assertTrue(LoginTestSupport.alertMessage(login).startsWith("비밀번호가 일치하지 않습니다."));

        Intent next = ScreenTestSupport.login("test01", "newpass9!");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordRulesRefuseBadInput() throws Exception {
        ChangePasswordFragment page = passwordPage();
        // Each row is old password, new password, confirmation and the message expected for that
        // input.
        String[][] cases = {
                {"", "abcd", "abcd", activity.getString(R.string.input_request_info)},
                {"test1234", "", "", activity.getString(R.string.input_request_info)},
                {"test1234", "abcd1", "abcd2", activity.getString(R.string.incorrect_new_password)},
                {"test1234", "abc", "abc", activity.getString(R.string.password_is_upper_4)},
                {"test1234", "비밀번호12", "비밀번호12", activity.getString(R.string.password_is_alphanumeric_and_special_char)},
        };
        for (String[] c : cases) {
            change(page, c[0], c[1], c[2]);
            // The expected message doubles as the failure text, naming the case that failed.
            assertTrue(c[3], ScreenTestSupport.alertShown(c[3]));
        }
        // The reset button clears the three fields.
        page.getView().findViewById(R.id.btn_init_all).performClick();
        assertEquals("", page.newPassword.getText().toString());
        // None of them reached the server: the old password still holds.
        ScreenTestSupport.logout();
        // Logging in with the old password still reaches MainActivity, so no refused input changed
        // it.
        assertEquals(MainActivity.class.getName(),
                ScreenTestSupport.login("test01", "test1234").getComponent().getClassName());
    }

    private ChangePasswordFragment passwordPage() throws Exception {
        // Index 0 of the pager is the password page.
        ChangePasswordFragment page = (ChangePasswordFragment) settings.pagerAdapter.fragments.get(0);
        assertTrue(LoginTestSupport.waitFor(() -> page.getView() != null, 5000));
        return page;
    }

    private static void change(ChangePasswordFragment page, String old, String password, String confirm) throws Exception {
        page.oldPassword.setText(old);
        page.newPassword.setText(password);
        page.confirmPassword.setText(confirm);
        // The button is disabled for a moment after each tap.
        LoginTestSupport.waitFor(() -> page.getView().findViewById(R.id.btn_change).isEnabled(), 2000);
        page.getView().findViewById(R.id.btn_change).performClick();
    }
}
