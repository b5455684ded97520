package com.brilaria.ui.flowtmp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.TradingServerStub;
import unnamed.ErrorLogger;
import unnamed.ProductRegistry;
import unnamed.ServerSession;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class FlowTmpTest {
    @Test
    public void a() throws Exception { run(); }
    @Test
    public void b() throws Exception { run(); }

    private void run() throws Exception {
        TradingServerStub stub = TradingServerStub.start(0);
        ErrorLogger.serverHost = "127.0.0.1";
        ErrorLogger.serverPort = stub.port();
        ErrorLogger.accountPort = stub.port();
        ErrorLogger.serialPort = stub.port();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText("test01");
        ((EditText) login.findViewById(R.id.et_password)).setText("test1234");
        login.findViewById(R.id.tv_login).performClick();
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (System.currentTimeMillis() < end && next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(20);
        }
        System.out.println("DBGFLOW intent=" + next + " clientId=" + ServerSession.getInstance().clientId + " conn=" + ServerSession.getInstance().isConnected() + " loaded=" + ProductRegistry.getInstance().loaded);
        ServerSession.getInstance().disconnect(0);
        SessionManager.getInstance().close(0);
        stub.stop();
    }
}
