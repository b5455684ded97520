package com.brilaria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaria.taeoasset.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.TradingServerStub;

/** Job 3: sign-up through the join connection of the trading-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {
    private TradingServerStub stub;
    private JoinActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = LoginTestSupport.startStub();
        activity = Robolectric.buildActivity(JoinActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        LoginTestSupport.stop(stub);
    }

    private String register(String id) throws Exception {
        // Cleared before each attempt, so the second register call does not read the first one's
        // dialog.
        activity.currentDialog = null;
        activity.userIdInput.setText(id);
        activity.password1Input.setText("abc12345");
        activity.password2Input.setText("abc12345");
        activity.nameInput.setText("홍길순");
        activity.emailInput.setText(id + "@example.com");
        activity.mobileNumberInput.setText("01011112222");
        activity.bankAccountNumberInput.setText("123456789");
        activity.depositOwnerNameInput.setText("홍길순");
        activity.recommenderInput.setText("");
        // Enabled by hand, so the click is not lost if the screen left the button disabled.
        activity.findViewById(R.id.btn_register).setEnabled(true);
        activity.findViewById(R.id.btn_register).performClick();
        // Sign-up travels over the join connection to the stub; allow 20 s for the answer.
        assertTrue(LoginTestSupport.waitFor(() -> LoginTestSupport.alertMessage(activity) != null, 20000));
        return LoginTestSupport.alertMessage(activity);
    }

    @Test
    public void newIdIsRegisteredAndExistingIdRefused() throws Exception {
        // A new ID succeeds; test01 already exists on the stub and is refused with the ID in the
        // text.
        assertEquals("회원가입이 완료되었습니다.", register("newuser7"));
        assertEquals("이미 사용 중인 아이디입니다: test01", register("test01"));
    }

    @Test
    public void shortIdIsRefusedOnTheScreen() throws Exception {
        activity.userIdInput.setText("abc");
        activity.findViewById(R.id.btn_register).performClick();
        // Read with no wait: the length check alerts on the screen before any server call.
        assertEquals(activity.getString(R.string.error_id_length), LoginTestSupport.alertMessage(activity));
    }
}
