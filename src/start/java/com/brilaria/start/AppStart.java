package com.brilaria.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.IntroActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PublicIpStub;
import stubs.TradingServerStub;
import unnamed.ErrorLogger;
import unnamed.NetworkHolder;

/**
 * The start. Android hosts this app; here Robolectric is that host. Runs the real IntroActivity
 * against the trading-server stand-in (stubs/), lets its start-up go on to the login screen, and,
 * given -Dstart.id and -Dstart.password, logs in through LoginActivity. It prints which screen is
 * showing after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TradingServerStub stub = TradingServerStub.start(0);
		// The stub's real port goes into all three ErrorLogger ports, so every connection the app
		// opens reaches the stub.
		ErrorLogger.serverPort = stub.port();
		ErrorLogger.accountPort = stub.port();
		ErrorLogger.serialPort = stub.port();
		// The public-IP lookup answers from a stub queue, not the network.
		NetworkHolder.requestQueue = PublicIpStub.queue();
		try {
			// the user allows notifications when the splash asks
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
			// setup() takes the activity through create, start and resume, as a launch would.
			Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
			showing(screen);
			screen = next(screen);
			showing(screen);
			String id = System.getProperty("start.id");
			// No login without start.id, or when no screen followed the splash in time.
			if (screen != null && id != null) {
				((EditText) screen.findViewById(R.id.et_user_id)).setText(id);
				((EditText) screen.findViewById(R.id.et_password)).setText(System.getProperty("start.password", ""));
				screen.findViewById(R.id.tv_login).performClick();
				showing(next(screen));
			}
		} finally {
			// Stops the stub even when a step throws, freeing its port.
			stub.stop();
		}
	}

	/** Runs the main looper until the screen starts another one, and starts that one as Android would. */
	private static Activity next(Activity screen) throws Exception {
		// Each screen gets 20 seconds; after that next returns null.
		long end = System.currentTimeMillis() + 20000;
		while (screen != null && System.currentTimeMillis() < end) {
			// Advancing the looper clock runs due delayed posts; the real sleep lets background
			// threads answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent intent = shadowOf(screen).getNextStartedActivity();
			if (intent != null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// Built with the same intent, so the new screen sees the extras its starter put
				// in.
				return Robolectric.buildActivity(type, intent).setup().get();
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void showing(Activity screen) {
		System.out.println("showing: " + (screen == null ? "no new screen" : screen.getClass().getSimpleName()));
	}
}
