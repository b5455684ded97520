/*
 * Background login task with two protocol paths chosen by mode, each running on its own thread.
 * Mode 0 uses a plain Connection and a ConnectionManager callback; every other mode uses a
 * SecureConnection and a SessionManager callback. Both paths send a handshake and expect
 * authentication step 2, then send the login and expect step 4 with a result code. On success they
 * enter a loop that forwards each received message to the listeners until stopped. Every path then
 * closes the connection, sets state 5, clears the callback and reports through notifyError, using
 * host, port, state, result and lastError shared with NetTask.
 */
package unnamed;

import android.net.TrafficStats;

import java.nio.ByteBuffer;

import javax.net.ssl.SSLException;

public final class LoginTask extends NetTask implements Runnable {

    /**
     * Zero selects authenticate(); any other value runs the secure path in run().
     */
    public final int mode;

    /**
     * Cast to ConnectionManager in mode 0 and to SessionManager otherwise, so connect must pair
     * with mode 0 and connectWithCallback with the other modes. Set to null in each finally block.
     */
    public AuthCallback callback;

    public LoginTask(int mode) {
        super();

        this.mode = mode;
    }

    /**
     * Sets the target to serverHost and serialPort and registers the callback as a listener only
     * once, so repeated connects with the same manager add no duplicates. Calls start2 before the
     * thread begins running.
     */
    public void connect(ConnectionManager callback) {
        this.host = ErrorLogger.serverHost;
        this.port = ErrorLogger.serialPort;

        this.callback = callback;
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
        super.start2();

        new Thread(this).start();
    }

    /**
     * Same sequence as connect, but uses accountPort and a SessionManager callback.
     */
    public void connectWithCallback(SessionManager callback) {
        this.host = ErrorLogger.serverHost;
        this.port = ErrorLogger.accountPort;

        this.callback = callback;
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
        super.start2();

        new Thread(this).start();
    }

    /**
     * Used by mode 0. The inner try covers handshake and login, and any failure there sets state 4
     * so the receive loop is skipped. The outer try covers the receive loop.
     */
    private final void authenticate() {
        // Error code reported on failure: 9 by default, changed to 1 for an SSLException.
        int error = 9;

        try {
            try {
                // A 15-second timeout bounds the handshake and login; it is cancelled once they
                // finish, whether they succeeded or failed.
                scheduleTimeout(15000L);

                // Reuses an existing connection and creates one only when none is set.
                if (connection == null)
                    connection = new Connection(host, port);

                // PHASE 1: Authenticate program GUID
                // send simple handshake and wait for AUTH_PROGRAM_GUID_COMPLETED
                // 1. send simple handshake
                PacketBuilder p1 = new PacketBuilder();
                p1.writeSimpleHandshake();
                // writePacket returns the sent length; zero or a negative value counts as a send
                // failure.
                int len = writePacket(p1);
                if (len<=0)
                    throw new CommunicationException("send length = "+len, p1.messageCode);
                // 2. wait for result = AUTH_PROGRAM_GUID_COMPLETED
                InboundMessage reader = connection.readMessage();
                // A null reader or an offset of 0 means nothing was received.
                if (reader == null || reader.offset == 0)
                    throw new CommunicationException("no response", p1.messageCode);
                if (!reader.readValue(false))
                    throw new CommunicationException("cannot parse protocol type", p1.messageCode);
                // 1 = PRTC_AUTHENTICATION
                if (reader.valueType != 1)
                    throw new CommunicationException("protocol type is not PRTC_AUTHENTICATION, received value = "+
                        ProtocolCodes.getPrtcName(reader.valueType), p1.messageCode);
                // The int after the value type is the auth step, mapped through lookupCode6; only
                // 2 is accepted after the handshake.
                int authStep = ProtocolCodes.lookupCode6(reader.buffer.getInt());
                // 2 = AUTH_PROGRAM_GUID_COMPLETED
                if (authStep != 2) {
                    // Sets result to 15 before throwing, so the catch below passes 15 to
                    // onLoginResult.
                    result = 15;
                    throw new CommunicationException("auth type is not AUTH_PROGRAM_GUID_COMPLETED, received value = "+
                        ProtocolCodes.authStepName(authStep), p1.messageCode);
                }

                // PHASE 2: Login with Serial
                // send login with Serial and wait for the result
                // 1. send login with Serial
                PacketBuilder p2 = new PacketBuilder();
                // Login packet with code 1004 and the manager's loginId and loginKey.
                p2.writeAuth(1004, ((ConnectionManager)callback).loginId, 
                                ((ConnectionManager)callback).loginKey, "");
                len = writePacket(p2);
                if (len<=0)
                    throw new CommunicationException("send length = "+len, p2.messageCode);
                // 2. wait for result = AUTH_LOGIN_RESULT
                reader = connection.readMessage();
                if (reader == null || reader.offset == 0)
                    throw new CommunicationException("no response", p2.messageCode);
                // The same ByteBuffer object as reader.buffer, so its relative getInt calls and
                // the reader's own reads share one position. Their order (auth step, skipped int,
                // result code) must follow the packet layout.
                ByteBuffer buffer = reader.buffer;
                if (!reader.readValue(false))
                    throw new CommunicationException("cannot parse protocol type", p2.messageCode);
                if (reader.valueType != 1)
                    throw new CommunicationException("protocol type is not PRTC_AUTHENTICATION, received value = "+
                        ProtocolCodes.getPrtcName(reader.valueType), p2.messageCode);
                authStep = ProtocolCodes.lookupCode6(buffer.getInt());
                // 4 = AUTH_LOGIN_RESULT
                if (authStep != 4) {
                    throw new CommunicationException("auth type is not AUTH_LOGIN_RESULT, received value = "+
                        ProtocolCodes.authStepName(authStep), p2.messageCode);
                }
                // Skips one int; the next int, mapped through mapIndexPlusOne, is the login
                // result, and 2 means accepted.
                reader.skipInt();
                int c3 = ProtocolCodes.mapIndexPlusOne(buffer.getInt());
                if (c3 != 2) {
                    // Rejected login: calls stop(14) and reports the mapped code c3 with
                    // describe() as the message.
                    stop(14);
                    ((ConnectionManager)callback).onLoginResult(result, c3, describe(), null);
                } else {
                    // Accepted login: the response is handed to handleLoginResponse and a
                    // keep-alive is sent before result 2 is reported. A failed keep-alive send is
                    // reported as a failure instead.
                    ConnectionManager.handleLoginResponse(reader);

                    PacketBuilder p3 = new PacketBuilder();
                    p3.writeKeepAlive();
                    len = writePacket(p3);
                    if (len<=0)
                        throw new CommunicationException("send length = "+len, p3.messageCode);
                    result = 2;
                    ((ConnectionManager)callback).onLoginResult(result, c3, describe(), null);
                }
            } catch (Exception e) {
                // Logs, records lastError and calls stop(21); state 4 then keeps the receive loop
                // from starting.
                ErrorLogger.logException(this, e);
                lastError = e;
                if (e instanceof SSLException)
                    error = 1;
                stop(21);
                state = 4;
                ((ConnectionManager)callback).onLoginResult(result, error, describe(), e);
            }

            cancelTimeout();
            // Enters the receive loop only if not stopped and no failure was recorded; null
            // messages are skipped. The loop ends only when stopped becomes true or a read throws
            // into the outer catch.
            if (!stopped && state != 4) {
                state = 3;
                while (!stopped) {
                    InboundMessage message = connection.readMessage();
                    if (message != null) {
                        notifyOnReceive(message);
                    }
                }
            }
            state = 4;
        } catch (Exception e) {
            // Exceptions are logged and recorded only while the task has not been stopped.
            if (!stopped) {
                ErrorLogger.logException(this, e);
                lastError = e;
            }
        } finally {
            // Cleanup order: close and drop the connection, set state 5, clear the callback.
            // notifyError receives lastError only when not stopped, otherwise null; then stop(3)
            // and clearing the thread's traffic tag.
            describe();
            if (connection != null)
                connection.close();
            connection = null;
            state = 5;
            callback = null;
            if (!stopped)
                notifyError(lastError);
            else
                notifyError(null);
            stop(3);
            TrafficStats.clearThreadStatsTag();
        }
    }

    public final void run() {
        // Mode 0 delegates entirely to authenticate(); every other mode continues with the secure
        // flow below.
        switch (mode) {
            case 0: 
                authenticate();
                return;
            default:
        }

        int error = 9;

        try {
            // A 25-second timeout bounds this path; it is cancelled only when the receive loop is
            // entered.
            scheduleTimeout(25000L);

            if (connection == null) {
                // Creates a SecureConnection using AppConfig.clientName when no connection exists
                // yet.
                connection = new SecureConnection(AppConfig.clientName, host, port);
            }
            PacketBuilder p1 = new PacketBuilder();
            p1.writeHandshake();
            int len = writePacket(p1);
            if (len<=0)
                throw new CommunicationException("send length = "+len, p1.messageCode);
            // 2. wait for result = AUTH_PROGRAM_GUID_COMPLETED
            InboundMessage reader = connection.readMessage();
            if (reader == null || reader.offset == 0)
                throw new CommunicationException("no response", p1.messageCode);
            if (!reader.readValue(false))
                throw new CommunicationException("cannot parse protocol type", p1.messageCode);
            if (reader.valueType != 1)
                throw new CommunicationException("protocol type is not PRTC_AUTHENTICATION, received value = "+
                    ProtocolCodes.getPrtcName(reader.valueType), p1.messageCode);
            int valName = ProtocolCodes.lookupCode6(reader.buffer.getInt());
            if (valName != 2) {
                result = 15;
                throw new CommunicationException("auth type is not AUTH_PROGRAM_GUID_COMPLETED, received value = "+
                    ProtocolCodes.authStepName(valName), p1.messageCode);
            }

            // PHASE 2: Login
            // send login and wait for the result
            // 1. send login
            PacketBuilder p2 = new PacketBuilder();
            // Login code 1002, as opposed to 1004 in mode 0.
            p2.writeAuth(1002, ((SessionManager)callback).loginId, 
                            ((SessionManager)callback).loginKey, "");
            len = writePacket(p2);
            if (len<=0)
                throw new CommunicationException("send length = "+len, p2.messageCode);
            // 2. wait for result = AUTH_LOGIN_RESULT
            reader = connection.readMessage();
            if (reader == null || reader.offset == 0)
                throw new CommunicationException("no response", p2.messageCode);
            ByteBuffer buffer = reader.buffer;
            if (!reader.readValue(false))
                throw new CommunicationException("cannot parse protocol type", p2.messageCode);
            if (reader.valueType != 1)
                throw new CommunicationException("protocol type is not PRTC_AUTHENTICATION, received value = "+
                    ProtocolCodes.getPrtcName(reader.valueType), p2.messageCode);
            int rawAuthStep = buffer.getInt();
            valName = ProtocolCodes.lookupCode6(rawAuthStep);
            if (valName != 4) {
                throw new CommunicationException("auth type is not AUTH_LOGIN_RESULT, received value = "+
                    ProtocolCodes.authStepName(valName), p2.messageCode);
            }
            reader.skipInt();
            int c3 = ProtocolCodes.mapIndexPlusOne(buffer.getInt());
            // In this path the string after the result code is read and passed to the callback as
            // the message, whereas mode 0 passes describe().
            String msg = reader.readString();
            if (c3 != 2) {
                stop(14);
                // A rejected login sets state 4 here so the receive loop below is skipped.
                state = 4;
                ((SessionManager)callback).onLoginResult(result, c3, msg, null);
            } else {
                result = 2;
                ((SessionManager)callback).onLoginResult(result, c3, msg, null);
            }

            if (!stopped && state != 4) {
                state = 3;
                cancelTimeout();
                while (true) {
                    if (stopped)
                        break;

                    InboundMessage reader4 = connection.readMessage();
                    if (reader4 != null) {
                        notifyOnReceive(reader4);
                    }
                }
            }
            state = 4;

        } catch (Exception e) {
            // Reports only if not stopped: an SSLException gives error 1 and stop(20), any other
            // exception gives stop(21).
            if (!stopped) {
                ErrorLogger.logException(this, e);
                lastError = e;
                if (e instanceof SSLException) {
                    error = 1;
                    stop(20);
                }
                else { 
                    stop(21);
                }
                ((SessionManager)callback).onLoginResult(result, error, describe(), e);
            }

        } finally {
            describe();
            // A timeout or send error triggers a further report with code 9. It must stay before
            // callback is cleared below.
            if (timedOut || sendError) {
                ((SessionManager)callback).onLoginResult(result, 9, describe(), null);
            }
            if (connection != null)
                connection.close();
            connection = null;
            state = 5;
            callback = null;
            if (!stopped)
                notifyError(lastError);
            else
                notifyError(null);
            stop(3);
            TrafficStats.clearThreadStatsTag();
        }
    }
}
