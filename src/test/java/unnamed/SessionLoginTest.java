package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
        TradingServerStub stub = TradingServerStub.start(0);
        ServerSession session = ServerSession.getInstance();
        try {
            ErrorLogger.serverPort = stub.port();
            CountDownLatch answered = new CountDownLatch(1);
            AtomicInteger state = new AtomicInteger();
            AtomicInteger code = new AtomicInteger();
            session.login((s, st, c, message) -> {
                state.set(st);
                code.set(c);
                answered.countDown();
            }, "test01", "test1234");

            assertTrue(answered.await(20, TimeUnit.SECONDS));
            assertEquals(2, state.get());
            assertEquals(2, code.get());
            assertNotNull(session.getEnvValue(EnvSetting.ENV_BANK));
            assertTrue(ProductRegistry.getInstance().loaded);
        } finally {
            session.disconnect(0);
            stub.stop();
        }
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TradingServerStub stub = TradingServerStub.start(0);
        ServerSession session = ServerSession.getInstance();
        try {
            ErrorLogger.serverPort = stub.port();
            CountDownLatch answered = new CountDownLatch(1);
            AtomicInteger state = new AtomicInteger();
            AtomicInteger code = new AtomicInteger();
            session.login((s, st, c, message) -> {
                state.set(st);
                code.set(c);
                answered.countDown();
            }, "test01", "wrong");

            assertTrue(answered.await(20, TimeUnit.SECONDS));
            // 14 = NET_TASK_LOGIN_ERROR: the server answered and refused the login.
            assertEquals(14, state.get());
            assertTrue(code.get() != 2);
        } finally {
            session.disconnect(0);
            stub.stop();
        }
    }
}
