/*
 * Runs a server connection on its own thread. connect records the host, port and session,
 * registers the session as a listener and starts a thread that runs run. Mode 0 performs only the
 * authentication exchange; any other mode also sends a login built from the session's credentials
 * and, on success, an acknowledgement. After the handshake the thread reads and dispatches packets
 * until stopped. A finally block closes the connection, clears the session and reports closure,
 * passing the last error only when the task was not stopped.
 */
package unnamed;

import android.net.TrafficStats;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

public final class SessionThread extends NetTask implements Runnable {
   public final int mode;
   /**
    * Set by connect before the thread starts and cleared in the finally block, so it is null after
    * a run ends and connect must set it again before the next run.
    */
   public ServerSession session;

   public SessionThread(int mode) {
      this.session = null;
      this.mode = mode;
   }

   /**
    * The authentication-only handshake used by mode 0; it matches the first part of run's default
    * branch, without the login step.
    */
   private void connectAndAuth() {
      try {
         this.setTimeout(25000L);
         // This is the error code reported when the handshake fails: it stays 1 for an
         // SSLException and becomes 9 for any other exception.
         int code = 1;
         try {
            // An existing connection is reused, and a new SecureConnection is opened only when
            // none is held.
            if(this.connection == null) {
               byte[] keyData = ViewUtils.dataBytes;
               this.connection = new SecureConnection(AppConfig.clientName, this.host, this.port);
            }

            PacketBuilder request = new PacketBuilder();
            request.writeAuthRequest();
            int sent = this.send(request);
            // A send length of zero or less counts as a failure and is raised with the request's
            // id.
            if(sent <= 0) {
               throw new RequestException("send length = " + sent, request.requestId);
            }

            InboundMessage reply = this.connection.read();
            if(reply == null || reply.length == 0) {
               throw new RequestException("no response", request.requestId);
            }

            // The reply must parse, be of protocol type 1 and carry auth step 2. Each failed check
            // throws, so the catch block handles every failure outcome.
            if(!reply.parseHeader(false)) {
               throw new RequestException("cannot parse protocol type", request.requestId);
            }

            if(reply.protocolType != 1) {
               throw new RequestException("protocol type is not PRTC_AUTHENTICATION, received value = ".concat(ProtocolCodes.getPrtcName(reply.protocolType)), request.requestId);
            }

            int authType = ProtocolCodes.lookupCode6(reply.body.getInt());
            if(authType != 2) {
               // result is set to 15 before the throw, so the status reported from the catch block
               // carries 15 instead of the earlier value.
               this.result = 15;
               throw new RequestException("auth type is not AUTH_PROGRAM_GUID_COMPLETED, received value = ".concat(ProtocolCodes.authStepName(authType)), request.requestId);
            }

            if(!this.session.readEnvironment(reply, false)) {
               throw new RequestException("read environment error!", request.requestId);
            }

            // On success, result becomes 2 before the session is told, and 2 is passed as the
            // status too.
            this.result = 2;
            this.session.onStatus(2, 0, "", null);
         } catch (Exception e) {
            ErrorLogger.logError(this, e);
            this.lastError = e;
            // SSL failures post event 20 and keep code 1; all other failures post event 21 and
            // report code 9.
            if(e instanceof SSLException) {
               this.postEvent(20);
            } else {
               this.postEvent(21);
               code = 9;
            }

            // State 4 makes the code below skip the read loop, although onHandshakeDone still
            // runs.
            this.state = 4;
            this.session.onStatus(this.result, code, this.statusText(), e);
         }

         // Runs after both a successful handshake and a handled failure.
         this.onHandshakeDone();
         if(!this.stopped && this.state != 4) {
            this.state = 3;
            // Dispatch incoming packets until the task is stopped.
            while(!this.stopped) {
               InboundMessage packet = this.connection.read();
               if(packet != null) {
                  this.handleMessage(packet);
               }
            }
         }

         this.state = 4;
      } catch (Exception e) {
         // An exception thrown after a stop was requested is neither logged nor stored in
         // lastError.
         if(!this.stopped) {
            ErrorLogger.logError(this, e);
            this.lastError = e;
         }
      } finally {
         // Cleanup runs on every exit path. The connection is closed and dropped, state becomes 5
         // and the session is released before listeners are notified, and a stopped task reports a
         // null error.
         this.statusText();
         Connection channel = this.connection;
         if(channel != null) {
            channel.close();
         }

         this.connection = null;
         this.state = 5;
         this.session = null;
         if(this.stopped) {
            this.notifyClosed(null);
         } else {
            this.notifyClosed(this.lastError);
         }

         this.postEvent(3);
         // Clears this thread's traffic-stats tag as the run ends.
         TrafficStats.clearThreadStatsTag();
      }
   }

   @Override
   public void run() {
      // Mode 0 runs the authentication-only handshake, and every other mode runs the handshake
      // followed by the login below.
      switch(this.mode) {
      case 0:
         connectAndAuth();
         return;
      default:
         try {
            int code = 1;
            try {
               this.setTimeout(25000L);
               if(this.connection == null) {
                  byte[] keyData = ViewUtils.dataBytes;
                  this.connection = new SecureConnection(AppConfig.clientName, this.host, this.port);
               }

               PacketBuilder request = new PacketBuilder();
               request.writeAuthRequest();
               int sent = this.send(request);
               if(sent <= 0) {
                  throw new RequestException("send length = " + sent, request.requestId);
               }

               InboundMessage reply = this.connection.read();
               if(reply == null || reply.length == 0) {
                  throw new RequestException("no response", request.requestId);
               }

               if(!reply.parseHeader(false)) {
                  throw new RequestException("cannot parse protocol type", request.requestId);
               }

               if(reply.protocolType != 1) {
                  throw new RequestException("protocol type is not PRTC_AUTHENTICATION, received value = ".concat(ProtocolCodes.getPrtcName(reply.protocolType)), request.requestId);
               }

               int authType = ProtocolCodes.lookupCode6(reply.body.getInt());
               if(authType != 2) {
                  this.result = 15;
                  throw new RequestException("auth type is not AUTH_PROGRAM_GUID_COMPLETED, received value = ".concat(ProtocolCodes.authStepName(authType)), request.requestId);
               }

               if(!this.session.readEnvironment(reply, false)) {
                  throw new RequestException("read environment error!", request.requestId);
               }

               // Log in once the environment has been read.
               PacketBuilder login = new PacketBuilder();
               ServerSession current = this.session;
               // After a connection change, the login is sent once with a fixed marker in place of
               // the session id. The flag is cleared first, so the next login sends the real
               // session id.
               if(current.connectionChanged) {
                  current.connectionChanged = false;
                  login.writeLogin(1003, current.userId, current.token, "__CONN_CHANGE__");
               } else {
                  login.writeLogin(1003, current.userId, current.token, current.sessionId);
               }

               int loginSent = this.send(login);
               if(loginSent <= 0) {
                  throw new RequestException("send length = " + loginSent, login.requestId);
               }

               InboundMessage loginReply = this.connection.read();
               if(loginReply == null || loginReply.length == 0) {
                  throw new RequestException("no response", login.requestId);
               }

               ByteBuffer body = loginReply.body;
               if(!loginReply.parseHeader(false)) {
                  throw new RequestException("cannot parse protocol type", login.requestId);
               }

               if(loginReply.protocolType != 1) {
                  throw new RequestException("protocol type is not PRTC_AUTHENTICATION, received value = ".concat(ProtocolCodes.getPrtcName(loginReply.protocolType)), login.requestId);
               }

               // The login reply must be auth step 4. After advance, the reply yields the result
               // code and then the message.
               int loginAuthType = ProtocolCodes.lookupCode6(body.getInt());
               if(loginAuthType != 4) {
                  throw new RequestException("auth type is not AUTH_LOGIN_RESULT, received value = ".concat(ProtocolCodes.authStepName(loginAuthType)), login.requestId);
               }

               loginReply.advance();
               // Only result 2 takes the success branch; any other value is reported to the
               // session as a rejection.
               int result = ProtocolCodes.mapIndexPlusOne(body.getInt());
               String message = loginReply.readString();
               if(result != 2) {
                  this.postEvent(14);
                  // Result 10 stores the message's first character, or 'A' when the message is
                  // empty, under a key made of a fixed prefix and the user id.
                  if(result == 10) {
                     char first = message.length() > 0 ? message.charAt(0) : 'A';
                     byte[] keyData = ViewUtils.dataBytes;
                     String user = this.session.userId;
                     FontRequestCallback.putString("5IA02AQPSAA0B7L7A0FYL3A0FYB7L6B4A5A0_" + user, String.valueOf(first), true);
                  } else if(message.length() > 0) {
                     result = 11;
                  }

                  // The first status argument is this.result, not the login result. Because state
                  // is not 4, the thread still goes on to the read loop.
                  this.session.onStatus(this.result, result, message, null);
               } else {
                  loginReply.advance();
                  // Login data is read after advancing past the result fields, and then an
                  // acknowledgement is sent; a failed acknowledgement send throws into the catch
                  // block.
                  this.session.readLoginData(loginReply);
                  PacketBuilder ack = new PacketBuilder();
                  ack.writeAck();
                  int ackSent = this.send(ack);
                  if(ackSent <= 0) {
                     throw new RequestException("send length = " + ackSent, ack.requestId);
                  }

                  this.result = 2;
                  this.session.onStatus(2, result, message, null);
               }
            } catch (Exception e) {
               ErrorLogger.logError(this, e);
               this.lastError = e;
               if(e instanceof SSLException) {
                  this.postEvent(20);
               } else {
                  this.postEvent(21);
                  code = 9;
               }

               this.state = 4;
               this.session.onStatus(this.result, code, this.statusText(), e);
            }

            this.onHandshakeDone();
            if(!this.stopped && this.state != 4) {
               this.state = 3;
               // Dispatch incoming packets until the task is stopped.
               while(!this.stopped) {
                  InboundMessage packet = this.connection.read();
                  if(packet != null) {
                     this.handleMessage(packet);
                  }
               }
            }

            this.state = 4;
         } catch (Exception e) {
            if(!this.stopped) {
               ErrorLogger.logError(this, e);
               this.lastError = e;
            }
         } finally {
            this.statusText();
            Connection channel = this.connection;
            if(channel != null) {
               channel.close();
            }

            this.connection = null;
            this.state = 5;
            this.session = null;
            if(this.stopped) {
               this.notifyClosed(null);
            } else {
               this.notifyClosed(this.lastError);
            }

            this.postEvent(3);
            TrafficStats.clearThreadStatsTag();
         }
      }
   }

   /** Same as connect (ServerSession's name). */
   public void start(ServerSession session) {
      connect(session);
   }

   public void connect(ServerSession session) {
      // Host and port are read again from ErrorLogger's static fields on each call.
      this.host = ErrorLogger.serverHost;
      this.port = ErrorLogger.serverPort;
      this.session = session;
      // The contains check keeps the same session from being registered twice across repeated
      // connects.
      if(!this.listeners.contains(session)) {
         this.listeners.add(session);
      }

      // prepare runs on the calling thread before the worker starts, and session is already set
      // because run reads it right away.
      super.prepare();
      (new Thread(this)).start();
   }
}
