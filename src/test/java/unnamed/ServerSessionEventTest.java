package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A notice frame written as PacketBuilder writes frames travels through Connection.readMessage and
 * ServerSession.onReceive to a NoticeEvent listener; a listener may leave during its own call.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSessionEventTest {

    @Test
    public void newNoticeReachesListener() throws Exception {
        PacketBuilder frame = new PacketBuilder();
        frame.reset();
        frame.writeInt(0);
        frame.writeInt(ProtocolCodes.offsetBy100(2));
        frame.writeInt(ProtocolCodes.requireDecrement(2));
        frame.writeInt(NotifyType.BDN_SERVER_NOTF_NEW_NOTICE.code());
        // Room is made first because the id goes straight into the buffer, outside the builder's
        // write methods.
        frame.ensureCapacity(64);
        // Notice id 7, checked against the received notice below.
        frame.buffer.putLong(7L);
        frame.writeInt(1);
        frame.writeString("점검 안내");
        frame.writeString("내일 점검합니다.");
        frame.writeDouble(45000.5d);
        frame.finishPacket();

        // Port 0 lets the system pick a free port; the connect succeeds before accept because the
        // server socket is already listening.
        try (ServerSocket server = new ServerSocket(0);
             Socket client = new Socket("127.0.0.1", server.getLocalPort());
             Socket accepted = server.accept()) {
            // Only the bytes up to the buffer's limit are sent.
            accepted.getOutputStream().write(frame.buffer.array(), 0, frame.buffer.limit());
            accepted.getOutputStream().flush();

            Connection connection = new Connection(client);
            InboundMessage message = connection.readMessage();
            assertEquals(frame.buffer.limit() - PacketHeader.size, message.offset);

            AtomicReference<Object> received = new AtomicReference<>();
            // Keeps only the event's source, which must be the parsed NoticeInfo.
            EventListener listener = (eventType, source, data) -> received.set(source);
            ServerSession session = ServerSession.getInstance();
            session.addListener(NoticeEvent.class, listener);
            try {
                session.onReceive(message);
            } finally {
                // Removed in finally, so the shared session carries no listener into later tests.
                session.removeListener(listener);
            }

            assertTrue(received.get() instanceof NoticeInfo);
            NoticeInfo notice = (NoticeInfo) received.get();
            assertEquals(7L, notice.id);
            assertEquals("점검 안내", notice.title);
            assertEquals("내일 점검합니다.", notice.body);
            // The notice must also head the session's recent notices.
            assertEquals(notice, session.recentNotices.get(0));
        }
    }

    @Test
    public void listenerRemovingItselfLeavesTheNextOneCalled() {
        ServerSession session = ServerSession.getInstance();
        AtomicInteger calls = new AtomicInteger();
        EventListener second = (eventType, source, data) -> calls.incrementAndGet();
        EventListener first = new EventListener() {
            @Override
            public void onEvent(Class<?> eventType, Object source, Object data) {
                calls.incrementAndGet();
                // Removing itself during dispatch must neither skip the second listener nor throw.
                session.removeListener(this);
            }
        };
        session.addListener(NoticeEvent.class, first);
        session.addListener(NoticeEvent.class, second);
        try {
            session.notifyListeners(NoticeEvent.class, null, null);
        } finally {
            // First has already removed itself, so only second is left to remove.
            session.removeListener(second);
        }
        // One call from each listener.
        assertEquals(2, calls.get());
    }
}
