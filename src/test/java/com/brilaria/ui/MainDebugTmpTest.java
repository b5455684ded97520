package com.brilaria.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.brilaria.taeoasset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.TradingServerStub;
import unnamed.ConnectionChangeEvent;
import unnamed.ErrorLogger;
import unnamed.ProductInfo;
import unnamed.ServerSession;

@RunWith(RobolectricTestRunner.class)
public class MainDebugTmpTest {
    @Test
    public void debug() throws Exception {
        TradingServerStub stub = LoginTestSupport.startStub();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText("test01");
        ((EditText) login.findViewById(R.id.et_password)).setText("test1234");
        login.attemptLogin(false);
        Intent[] next = new Intent[1];
        LoginTestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 20000);
        LoginTestSupport.waitFor(() -> ServerSession.getInstance().isConnected(), 5000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        LoginTestSupport.waitFor(() -> false, 300);
        ServerSession s = ServerSession.getInstance();
        System.out.println("DBGM lookup=" + ProductInfo.lookup(s.userId) + " user=" + s.userId + " token=" + s.token);
        s.notifyListeners(ConnectionChangeEvent.class, null, null);
        for (int i = 0; i < 20; i++) {
            LoginTestSupport.waitFor(() -> false, 500);
            System.out.println("DBGM t=" + i + " conn=" + s.isConnected() + " act=" + (s.activity == activity) + " cb=" + s.callback + " sid=" + s.sessionId
                + " finishing=" + activity.isFinishing() + " dlg=" + ShadowDialog.getLatestDialog());
        }
        LoginTestSupport.stop(stub);
    }
}
