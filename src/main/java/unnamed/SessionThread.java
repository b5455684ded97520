package unnamed;

import android.net.TrafficStats;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

/**
 * Runs one network session on its own thread; mode 0 only authenticates, any other mode also logs
 * in after authentication.
 */
public final class SessionThread extends NetTask implements Runnable {
   public final int mode;
   public ServerSession session;

   public SessionThread(int mode) {
      this.session = null;
      this.mode = mode;
   }

   /**
    * Sequence is connect, send auth request, check the reply, then read packets until stopped; the
    * finally block always tears down and reports closure.
    */
   private void connectAndAuth() {
      try {
         this.scheduleTimeout(25000L);
         int code = 1;
         try {
            // An existing connection is reused; a new channel is opened only when none is set.
            if(this.connection == null) {
               byte[] keyData = ViewUtils.dataBytes;
               this.connection = new SecureConnection(AppConfig.clientName, this.host, this.port);
            }

            PacketBuilder request = new PacketBuilder();
            request.writeHandshake();
            int sent = this.writePacket(request);
            // A send result of zero or less counts as a failure and aborts the handshake.
            if(sent <= 0) {
               throw new PacketSendException("send length = " + sent, request.messageCode);
            }

            InboundMessage reply = this.connection.readMessage();
            if(reply == null || reply.offset == 0) {
               throw new PacketSendException("no response", request.messageCode);
            }

            if(!reply.readValue(false)) {
               throw new PacketSendException("cannot parse protocol type", request.messageCode);
            }

            // Replies must carry protocol type 1 and auth type 2; anything else fails, and a wrong
            // auth type also sets result 15 before the throw.
            if(reply.valueType != 1) {
               throw new PacketSendException("protocol type is not PRTC_AUTHENTICATION, received value = ".concat(ProtocolCodes.getPrtcName(reply.valueType)), request.messageCode);
            }

            int authType = ProtocolCodes.lookupCode6(reply.buffer.getInt());
            if(authType != 2) {
               this.result = 15;
               throw new PacketSendException("auth type is not AUTH_PROGRAM_GUID_COMPLETED, received value = ".concat(ProtocolCodes.authStepName(authType)), request.messageCode);
            }

            if(!this.session.parseEnvironment(reply, false)) {
               throw new PacketSendException("read environment error!", request.messageCode);
            }

            this.result = 2;
            this.session.notifyStatus(2, 0, "", null);
         } catch (Exception e) {
            ErrorLogger.logError(this, e);
            this.error = e;
            if(e instanceof SSLException) {
               this.stop(20);
            } else {
               this.stop(21);
               code = 9;
            }

            this.state = 4;
            this.session.notifyStatus(this.result, code, this.describe(), e);
         }

         this.cancelTimeout();
         // The read loop runs only if the handshake left state below 4 and no stop was requested;
         // null packets are skipped, not treated as end of stream.
         if(!this.stopped && this.state != 4) {
            this.state = 3;
            // Dispatch incoming packets until the task is stopped.
            while(!this.stopped) {
               InboundMessage packet = this.connection.readMessage();
               if(packet != null) {
                  this.notifyOnReceive(packet);
               }
            }
         }

         // Reached only after the loop ends normally, so a stop request still marks state 4 here.
         this.state = 4;
      } catch (Exception e) {
         // Errors raised after stop() are expected from closing the channel and are not recorded.
         if(!this.stopped) {
            ErrorLogger.logError(this, e);
            this.error = e;
         }
      } finally {
         this.describe();
         Connection channel = this.connection;
         if(channel != null) {
            channel.close();
         }

         this.connection = null;
         this.state = 5;
         this.session = null;
         if(this.stopped) {
            this.notifyError(null);
         } else {
            this.notifyError(this.error);
         }

         this.stop(3);
         TrafficStats.clearThreadStatsTag();
      }
   }

   /**
    * Modes other than 0 repeat the mode 0 handshake and then send a login request before entering
    * the same read loop.
    */
   @Override
   public void run() {
      switch(this.mode) {
      case 0:
         connectAndAuth();
         return;
      default:
         try {
            int code = 1;
            try {
               this.scheduleTimeout(25000L);
               if(this.connection == null) {
                  byte[] keyData = ViewUtils.dataBytes;
                  this.connection = new SecureConnection(AppConfig.clientName, this.host, this.port);
               }

               PacketBuilder request = new PacketBuilder();
               request.writeHandshake();
               int sent = this.writePacket(request);
               if(sent <= 0) {
                  throw new PacketSendException("send length = " + sent, request.messageCode);
               }

               InboundMessage reply = this.connection.readMessage();
               if(reply == null || reply.offset == 0) {
                  throw new PacketSendException("no response", request.messageCode);
               }

               if(!reply.readValue(false)) {
                  throw new PacketSendException("cannot parse protocol type", request.messageCode);
               }

               if(reply.valueType != 1) {
                  throw new PacketSendException("protocol type is not PRTC_AUTHENTICATION, received value = ".concat(ProtocolCodes.getPrtcName(reply.valueType)), request.messageCode);
               }

               int authType = ProtocolCodes.lookupCode6(reply.buffer.getInt());
               if(authType != 2) {
                  this.result = 15;
                  throw new PacketSendException("auth type is not AUTH_PROGRAM_GUID_COMPLETED, received value = ".concat(ProtocolCodes.authStepName(authType)), request.messageCode);
               }

               if(!this.session.parseEnvironment(reply, false)) {
                  throw new PacketSendException("read environment error!", request.messageCode);
               }

               // Log in once the environment has been read.
               PacketBuilder login = new PacketBuilder();
               ServerSession current = this.session;
               // The connection-changed flag is consumed once, so only the first login after a
               // change sends the special tag in place of the login tag.
               if(current.connectionChanged) {
                  current.connectionChanged = false;
                  login.writeAuth(1003, current.userId, current.token, "__CONN_CHANGE__");
               } else {
                  login.writeAuth(1003, current.userId, current.token, current.sessionId);
               }

               int loginSent = this.writePacket(login);
               if(loginSent <= 0) {
                  throw new PacketSendException("send length = " + loginSent, login.messageCode);
               }

               InboundMessage loginReply = this.connection.readMessage();
               if(loginReply == null || loginReply.offset == 0) {
                  throw new PacketSendException("no response", login.messageCode);
               }

               ByteBuffer body = loginReply.buffer;
               if(!loginReply.readValue(false)) {
                  throw new PacketSendException("cannot parse protocol type", login.messageCode);
               }

               if(loginReply.valueType != 1) {
                  throw new PacketSendException("protocol type is not PRTC_AUTHENTICATION, received value = ".concat(ProtocolCodes.getPrtcName(loginReply.valueType)), login.messageCode);
               }

               // The login reply must be auth type 4; result 2 means success and anything else is
               // reported to the session as a failed login.
               int loginAuthType = ProtocolCodes.lookupCode6(body.getInt());
               if(loginAuthType != 4) {
                  throw new PacketSendException("auth type is not AUTH_LOGIN_RESULT, received value = ".concat(ProtocolCodes.authStepName(loginAuthType)), login.messageCode);
               }

               loginReply.skipInt();
               int result = ProtocolCodes.mapIndexPlusOne(body.getInt());
               String message = loginReply.readString();
               if(result != 2) {
                  this.stop(14);
                  // Result 10 saves the first character of the message per user, or 'A' when the
                  // message is empty; other failures with a non-empty message are reported as 11.
                  if(result == 10) {
                     char first = message.length() > 0 ? message.charAt(0) : 'A';
                     byte[] keyData = ViewUtils.dataBytes;
                     String user = this.session.userId;
                     FontRequestCallback.putString("5IA02AQPSAA0B7L7A0FYL3A0FYB7L6B4A5A0_" + user, String.valueOf(first), true);
                  } else if(message.length() > 0) {
                     result = 11;
                  }

                  this.session.notifyStatus(this.result, result, message, null);
               } else {
                  // On success the login data is read and an ack must be sent before result 2 is
                  // reported.
                  loginReply.skipInt();
                  this.session.handleCodeNotify(loginReply);
                  PacketBuilder ack = new PacketBuilder();
                  ack.writeKeepAlive();
                  int ackSent = this.writePacket(ack);
                  if(ackSent <= 0) {
                     throw new PacketSendException("send length = " + ackSent, ack.messageCode);
                  }

                  this.result = 2;
                  this.session.notifyStatus(2, result, message, null);
               }
            } catch (Exception e) {
               ErrorLogger.logError(this, e);
               this.error = e;
               if(e instanceof SSLException) {
                  this.stop(20);
               } else {
                  this.stop(21);
                  code = 9;
               }

               this.state = 4;
               this.session.notifyStatus(this.result, code, this.describe(), e);
            }

            this.cancelTimeout();
            if(!this.stopped && this.state != 4) {
               this.state = 3;
               // Dispatch incoming packets until the task is stopped.
               while(!this.stopped) {
                  InboundMessage packet = this.connection.readMessage();
                  if(packet != null) {
                     this.notifyOnReceive(packet);
                  }
               }
            }

            this.state = 4;
         } catch (Exception e) {
            if(!this.stopped) {
               ErrorLogger.logError(this, e);
               this.error = e;
            }
         } finally {
            this.describe();
            Connection channel = this.connection;
            if(channel != null) {
               channel.close();
            }

            this.connection = null;
            this.state = 5;
            this.session = null;
            if(this.stopped) {
               this.notifyError(null);
            } else {
               this.notifyError(this.error);
            }

            this.stop(3);
            TrafficStats.clearThreadStatsTag();
         }
      }
   }

   /**
    * Sets the target from the shared host and port, registers the session as a listener only once,
    * then starts a new thread running run().
    */
   public void connect(ServerSession session) {
      this.host = ErrorLogger.serverHost;
      this.port = ErrorLogger.serverPort;
      this.session = session;
      if(!this.listeners.contains(session)) {
         this.listeners.add(session);
      }

      super.start2();
      (new Thread(this)).start();
   }
}
