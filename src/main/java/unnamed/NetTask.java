/*
 * Base of a network task that owns one connection, a dedicated send thread and a list of
 * listeners. start2 records the start time, marks the task starting and launches a SendThread.
 * postSend, scheduleTimeout and stop then post messages with what 0, 100 and -1 to that thread's
 * handler. writePacket does the actual write and flush to the connection's output stream and
 * throws when nothing was sent. Incoming data and errors fan out to listeners through
 * notifyOnReceive and notifyError, and describe turns the state, error flags and result code into
 * readable text.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

public abstract class NetTask {
     /* 넷 태스크 전송 처리 쓰레드 */
    public SendThread thread = null;
    /**
     * Wall-clock milliseconds when start2 ran; 0 until then.
     */
    public long startTime = 0;
    public Connection connection;
    public String host;
    public int port;
    public boolean sendError = false;
    public boolean timedOut = false;
    public final ArrayList<NetTaskListener> listeners = new ArrayList<>();
    // 현재 상태 : NTS_NONE
    public int state = 1;
    /**
     * Set by stop and never cleared in this class.
     */
    public boolean stopped = false;
    public Exception lastError = null;
    public int result = 1;

    // 넷 태스크 리스너의 onReceive 호출
    public final void notifyOnReceive(InboundMessage inboundMessage) {
        // A listener that throws ends delivery for the remaining listeners; the exception is
        // logged against this task rather than propagated.
        try {
            ByteBuffer buffer = inboundMessage.buffer;
            // The position is captured once and restored before each listener, so every listener
            // reads from the same starting point even if an earlier one consumed bytes.
            int position = buffer.position();
            for (int i = 0, size = listeners.size(); i < size; i++) {
                NetTaskListener listener = listeners.get(i);
                buffer.position(position);
                listener.onReceive(inboundMessage);
            }
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
    }

    // 넷 태스크 리스너의 onError 호출
    public final void notifyError(Exception exception) {
        // As in notifyOnReceive, one failing listener stops the loop and is only logged.
        try {
            for (int i = 0, size = listeners.size(); i < size; i++) {
                listeners.get(i).onError(this, exception);
            }
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
    }

    // 넷 태스크 시작
    public void start2() {
        // 현재 시간을 시작 시간으로
        startTime = System.currentTimeMillis();
        // NTS_STARTING 상태로 변경
        state = 2;
        // 태스크 전송 처리 쓰레드 시작 및 메시지 핸들러 개체 지정
        thread = new SendThread(new FragmentMessageCallback(8, this), "NetTaskSendThread_" + new Random().nextInt());
        // Until thread.handler is non-null, postSend and scheduleTimeout do nothing because of
        // their handler checks.
        thread.start();
    }

    // 메시지 핸들러로 송신 메시지 전달
    // 별도의 쓰레드에서 송신 처리함
    public final void postSend(PacketBuilder packetBuilder) {
        // Requests made when the send thread is missing, dead or has no handler are dropped
        // without error; otherwise the builder travels as the message object with what 0 and no
        // delay.
        if(thread != null && thread.isAlive() && thread.handler != null) {
            Message message = thread.handler.obtainMessage(0, packetBuilder);
            thread.handler.sendMessageDelayed(message, 0);
        }
    }

    // 패킷 송신
    public final int writePacket(PacketBuilder packetBuilder) {
        // Writes bytes 0 up to limit of the builder's backing array; a limit of 32 sends 32 bytes
        // and returns 32. A socket that is not connected yields -1 and an IOException yields 0,
        // and both end in the throw below.
        byte[] buf = packetBuilder.buffer.array();
        int length = packetBuilder.buffer.limit();
        Connection connection = this.connection;
        // 소켓이 연결되어 있지 않으면 -1, 쓰기 실패 시 0
        if (!((Socket) connection.socket).isConnected()) {
            length = -1;
        } else {
            try {
                ((BufferedOutputStream) connection.outputStream).write(buf, 0, length);
                ((BufferedOutputStream) connection.outputStream).flush();
            } catch (IOException e) {
                ErrorLogger.log(connection, e);
                length = 0;
            }
        }
        if(length <= 0) {
            // sneakyThrow lets the RequestException leave this method without a throws clause; its
            // message carries the length and the builder's description, and the builder's
            // messageCode goes to the exception.
            throw sneakyThrow(new RequestException("send length = " + length + ", " + packetBuilder.describe(), packetBuilder.messageCode));
        }
        packetBuilder.describe();
        return length;
    }


    // 메시지 핸들러에 전송 타임아웃 설정
    public final void scheduleTimeout(long delay) {
        if(thread != null && thread.isAlive() && thread.handler != null) {
            // Removing any pending what-100 message first means each call restarts the countdown
            // at delay milliseconds instead of adding a second timeout.
            if(thread.handler != null) thread.handler.removeMessages(100);
            if(thread.handler != null) thread.handler.sendEmptyMessageDelayed(100, delay);
        }
    }

    // 메시지 핸들러의 전송 타임아웃 취소
    public final void cancelTimeout() {
        if(thread != null && thread.isAlive() && thread.handler != null) {
            if(thread.handler != null) thread.handler.removeMessages(100);
        }
    }

    // 태스크 중지
    public final void stop(int result) {
        stopped = true;
        // Only the first non-none result is kept: stop(9) followed by stop(4) leaves result at 9,
        // and stop(1) never overwrites anything.
        if(this.result == 1 && result != 1) {
            this.result = result;
        }
        // Nothing in this class sets state to 3 or 5.
        state = 4; // NTS_FINISHING
        cancelTimeout();
        // 커넥션 닫기
        if(connection != null) {
            // Off the main thread the connection is closed inline; on the main thread it is handed
            // to a ConnectionTask on a new thread, so the main looper never runs the close itself.
            // connection is cleared either way, so a later stop skips this block.
            if(Looper.myLooper() != Looper.getMainLooper()) {
                connection.close();
            } else {
                Thread thread = new Thread(new ConnectionTask(10, connection));
                thread.start();
            }
            connection = null;
        }
        // The -1 message is posted with no delay; thread is cleared afterwards, so postSend and
        // the timeout methods become no-ops.
        if(this.thread != null) {
            // 전송 핸들러 중지
            if(thread.handler != null) thread.handler.sendEmptyMessageDelayed(-1, 0);
        }
        this.thread = null;
    }

    // 태스크 상태 및 파라미터 정보를 문자열로 반환
    public final String describe() {
        // Builds two or three lines: the state, then at most one condition line where timeout wins
        // over lastError and lastError over sendError, then the result name. A state outside 1 to
        // 5 throws NullPointerException. Example: state 4, timedOut true, result 9 gives
        // NetTaskState = NTS_FINISHING, Task timeout !!!, Task Result = NET_TASK_TIME_OUT.
        String fmt = "NetTaskState = ";
        switch (state) {
            case 1: fmt += "NTS_NONE"; break;
            case 2: fmt += "NTS_STARTING"; break;
            case 3: fmt += "NTS_RUNNING"; break;
            case 4: fmt += "NTS_FINISHING"; break;
            case 5: fmt += "NTS_FINISHED"; break;
            default: throw new NullPointerException();
        }
        if(timedOut) {
            fmt += "\n Task timeout !!!";
        } else {
            if(lastError != null) {
                // RequestException messages are shown bare; other exceptions are prefixed with
                // their simple class name and an exclamation mark.
                if(lastError instanceof RequestException) {
                    fmt += "\n" + lastError.getMessage();
                } else {
                    fmt += "\n" + lastError.getClass().getSimpleName() + "!, " + lastError.getMessage();
                }
            } else {
                if(sendError) fmt += "\n Packet send error !!!";
            }
        }
        fmt += "\nTask Result = ";
        switch (result) {
            case 1: fmt += "NET_TASK_NONE"; break;
            case 2: fmt += "NET_TASK_SUCCESS"; break;
            case 3: fmt += "NET_TASK_COMPLETE"; break;
            case 4: fmt += "NET_TASK_STOP_BY_USER"; break;
            case 5: fmt += "NET_TASK_STOP_FOR_NEW_START"; break;
            case 6: fmt += "NET_TASK_STOP_FOR_CLOSE_APP_BY_USER"; break;
            case 7: fmt += "NET_TASK_STOP_FOR_CLOSE_APP_BY_SERVER"; break;
            case 8: fmt += "NET_TASK_STOP_FOR_CLOSE_APP_BY_OS"; break;
            case 9: fmt += "NET_TASK_TIME_OUT"; break;
            case 10: fmt += "NET_TASK_SOCKET_CONNECTION_ERROR"; break;
            case 11: fmt += "NET_TASK_SOCKET_DISCONNECTED"; break;
            case 12: fmt += "NET_TASK_SEND_PACKET_ERROR"; break;
            case 13: fmt += "NET_TASK_GUID_ERROR"; break;
            case 14: fmt += "NET_TASK_LOGIN_ERROR"; break;
            case 15: fmt += "NET_TASK_AUTH_PROTOCOL_ERROR"; break;
            case 16: fmt += "NET_TASK_DATA_PROTOCOL_ERROR"; break;
            case 17: fmt += "NET_TASK_MSG_PROTOCOL_ERROR"; break;
            case 18: fmt += "NET_TASK_SYSTEM_ERROR"; break;
            case 19: fmt += "NET_TASK_RECONNECT_TO_OTHER_SERVER"; break;
            case 20: fmt += "NET_TASK_CONNECTION_ERROR"; break;
            case 21: fmt += "NET_TASK_EXCEPTION_ERROR"; break;
            default: fmt += "null"; break;
        }
        return fmt;
    }

    /** Same as start2. */
    public final void prepare() {
        start2();
    }

    /** Same as scheduleTimeout. */
    public final void setTimeout(long delay) {
        scheduleTimeout(delay);
    }

    /** Same as cancelTimeout. */
    public final void onHandshakeDone() {
        cancelTimeout();
    }

    /** Same as writePacket: writes on the calling thread and returns the length sent. */
    public final int send(PacketBuilder packetBuilder) {
        return writePacket(packetBuilder);
    }

    /** Same as stop. */
    public final void postEvent(int result) {
        stop(result);
    }

    /** Same as describe. */
    public final String statusText() {
        return describe();
    }

    /** Same as notifyOnReceive. */
    public final void handleMessage(InboundMessage inboundMessage) {
        notifyOnReceive(inboundMessage);
    }

    /** Same as notifyError. */
    public final void notifyClosed(Exception exception) {
        notifyError(exception);
    }

    // 선언되지 않은 예외를 그대로 호출자에게 전달
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is rethrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
