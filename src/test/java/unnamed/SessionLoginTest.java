package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.TradingServerStub;

/**
 * ServerSession's login (SessionThread over TLS) against the stand-in: handshake, environment,
 * login result and the product code tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest {

    @Test
    public void loginReceivesEnvironmentAndCodes() throws Exception {
        // Port 0: the stub takes a free port, which login reads through stub.port().
        TradingServerStub stub = TradingServerStub.start(0);
        try {
            int[] answer = login(stub, "test1234");
            // State 2 and code 2 are what a successful login reports.
            assertEquals(2, answer[0]);
            assertEquals(2, answer[1]);
            assertNotNull(ServerSession.getInstance().getEnvValue(EnvSetting.ENV_BANK));
            assertTrue(ProductRegistry.getInstance().loaded);
        } finally {
            // Disconnected in finally, so the shared session is not left logged in for the next
            // test.
            ServerSession.getInstance().disconnect(0);
            stub.stop();
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TradingServerStub stub = TradingServerStub.start(0);
        try {
            int[] answer = login(stub, "wrong");
            // 14 = NET_TASK_LOGIN_ERROR: the server answered and refused the login.
            assertEquals(14, answer[0]);
            assertTrue(answer[1] != 2);
        } finally {
            ServerSession.getInstance().disconnect(0);
            stub.stop();
        }
    }

    /** Logs test01 in with the password and returns the state and code the session reports. */
    private static int[] login(TradingServerStub stub, String password) throws InterruptedException {
        // Set before login so the session connects to the stub's port.
        ErrorLogger.serverPort = stub.port();
        CountDownLatch answered = new CountDownLatch(1);
        // The callback writes from another thread; the latch's countDown and await make those
        // writes visible here.
        int[] answer = new int[2];
        ServerSession.getInstance().login((s, st, c, message) -> {
            answer[0] = st;
            answer[1] = c;
            answered.countDown();
        }, "test01", password);
        // Fails after 20 seconds instead of hanging when no answer comes.
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        return answer;
    }
}
