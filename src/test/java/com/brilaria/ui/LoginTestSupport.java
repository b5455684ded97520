package com.brilaria.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.PublicIpStub;
import stubs.TradingServerStub;
import unnamed.BaseActivity;
import unnamed.ErrorLogger;
import unnamed.NetworkHolder;
import unnamed.ServerSession;
import unnamed.SessionManager;

/** Shared steps of the start, login and sign-up tests: the stand-in and the main-looper wait. */
public final class LoginTestSupport {
    private LoginTestSupport() {
    }

    /** Starts the trading-server stand-in on a free port and points every server port at it. */
    public static TradingServerStub startStub() throws Exception {
        // Port 0 lets the system pick a free port, so repeated runs do not collide; every
        // ErrorLogger port below then takes the port the stub actually bound.
        TradingServerStub stub = TradingServerStub.start(0);
        ErrorLogger.serverHost = "127.0.0.1";
        ErrorLogger.serverPort = stub.port();
        ErrorLogger.accountPort = stub.port();
        ErrorLogger.serialPort = stub.port();
        // the user allows notifications, so the login screen's permission request starts nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Set only when empty, so a queue left by an earlier test in the same process is kept.
        if (NetworkHolder.requestQueue == null) {
            NetworkHolder.requestQueue = PublicIpStub.queue();
        }
        return stub;
    }

    public static void stop(TradingServerStub stub) {
        // Disconnects the client singletons, which outlive each test, before the stub stops. The
        // stub is null when startStub threw in setUp, and @After still runs.
        ServerSession.getInstance().disconnect(0);
        SessionManager.getInstance().close(0);
        if (stub != null) {
            stub.stop();
        }
    }

    /** Runs the main looper (its clock too, for delayed posts) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline is wall-clock time. Each pass moves the looper's clock 50 ms and then
        // sleeps 20 ms, so the session's own threads get real time to answer. With a condition of
        // () -> false it is a plain settle that always returns false.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The message of the alert the activity shows, or null. */
    static String alertMessage(BaseActivity activity) {
        // Reads the activity's own currentDialog, not Robolectric's latest dialog, so a dialog
        // shown by another screen is not picked up.
        Dialog dialog = activity.currentDialog;
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
