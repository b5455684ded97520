package stubs;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import unnamed.InboundMessage;
import unnamed.PacketBuilder;
import unnamed.PacketHeader;

/**
 * A plain stand-in for the app's trading server, which cannot be had here. It is written from what
 * the app sends (unnamed.PacketBuilder) and reads (InboundMessage, LoginTask, SessionThread,
 * ServerSession.handleServerNotify / parseEnvironment, ProductRegistry.load, QuoteParser), not from
 * any published server. It keeps the accounts of stubs/accounts.tsv, a few products whose prices
 * move on a timer, and what each account does; every reply is computed from the request and that
 * state. It listens on 127.0.0.1 only and answers the three login codes (1002, 1003, 1004) on every
 * port it listens on. The chart web page is not served.
 *
 * Start: {@code java -cp <app classes>:<stub classes>:<android-all> stubs.TradingServerStub [port ...]}
 * (without ports: the app's 20041, 20042, 20043). Properties: stub.accounts (data file, default
 * stubs/accounts.tsv), stub.keystore (default stubs/stub-keystore.p12), stub.tickMillis (price
 * step, default 1000). Tests: {@code TradingServerStub s = TradingServerStub.start(0); s.port();
 * ... s.stop();}
 */
public final class TradingServerStub {

    final StubState state;
    final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
    final List<Connection> connections = new CopyOnWriteArrayList<>();
    final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-ticker");
        t.setDaemon(true);
        return t;
    });
    volatile boolean stopped;

    TradingServerStub(StubState state) {
        this.state = state;
    }

    /**
     * Listens on the ports given, else on the app's three server ports (the system properties
     * taeoasset.serverPort, accountPort and serialPort the app reads, default 20041..20043).
     */
    public static void main(String[] args) throws Exception {
        List<Integer> ports = new ArrayList<>();
        for (String arg : args) {
            ports.add(Integer.parseInt(arg.trim()));
        }
        if (ports.isEmpty()) {
            ports.add(Integer.getInteger("taeoasset.serverPort", 20041));
            ports.add(Integer.getInteger("taeoasset.accountPort", 20042));
            ports.add(Integer.getInteger("taeoasset.serialPort", 20043));
        }
        TradingServerStub stub = start(ports.get(0));
        for (int i = 1; i < ports.size(); i++) {
            stub.listen(ports.get(i));
        }
        System.out.println("TradingServerStub listening on 127.0.0.1:" + ports + " with "
                + stub.state.accounts.size() + " accounts");
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the accounts of the default data file. */
    public static TradingServerStub start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stub.accounts", "stubs/accounts.tsv")));
    }

    public static TradingServerStub start(int port, Path accountsFile) throws IOException {
        StubState state = new StubState(Files.readAllLines(accountsFile));
        SSLContext.setDefault(tls());
        TradingServerStub stub = new TradingServerStub(state);
        stub.listen(port);
        long tick = Long.getLong("stub.tickMillis", 1000L);
        stub.ticker.scheduleAtFixedRate(stub::tick, tick, tick, TimeUnit.MILLISECONDS);
        return stub;
    }

    /** Listens on one more loopback port; returns the port bound. */
    public int listen(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        listeners.add(server);
        Thread accept = new Thread(() -> acceptLoop(server), "stub-accept-" + server.getLocalPort());
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** The first port listened on. */
    public int port() {
        return listeners.get(0).getLocalPort();
    }

    public StubState state() {
        return state;
    }

    public void stop() {
        stopped = true;
        ticker.shutdownNow();
        for (ServerSocket server : listeners) {
            try {
                server.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    /** A notice posted by the operator: kept in the list and sent to every logged-in session. */
    public void postNotice(String title, String text, boolean mustRead) {
        StubState.Notice notice = state.addNotice(title, text, mustRead);
        for (Connection c : connections) {
            if (c.mainSession()) {
                c.send(Replies.newNotice(notice));
            }
        }
    }

    /** A chat message from the manager to one logged-in account. */
    public void sendChat(String userId, String text) {
        for (Connection c : connections) {
            if (c.mainSession() && c.account.id.equals(userId)) {
                c.send(Replies.chat(StubState.MANAGER_ID, StubState.MANAGER, text));
            }
        }
    }

    /**
     * The TLS context of the stand-in: its key is the self-signed loopback certificate of
     * stubs/stub-keystore.p12 (made with the JDK's keytool when missing), and it trusts that
     * certificate. start() makes it the JVM's default, so the app's SecureConnection (default
     * trust) in the same JVM accepts the stand-in; another JVM passes
     * -Djavax.net.ssl.trustStore=stubs/stub-keystore.p12 -Djavax.net.ssl.trustStorePassword=stubstub.
     */
    static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path file = Paths.get(System.getProperty("stub.keystore", "stubs/stub-keystore.p12"));
            char[] password = "stubstub".toCharArray();
            try {
                if (!Files.exists(file)) {
                    String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
                    Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.toString(),
                            "-storetype", "PKCS12", "-storepass", "stubstub", "-alias", "stub", "-keyalg", "RSA",
                            "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                            "-ext", "SAN=dns:localhost,ip:127.0.0.1").inheritIO().start();
                    p.waitFor();
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (java.io.InputStream in = Files.newInputStream(file)) {
                    store.load(in, password);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, password);
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init(store);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
                tls = context;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException("stub TLS: " + e, e);
            }
        }
        return tls;
    }

    private static SSLContext tls;

    private void acceptLoop(ServerSocket server) {
        while (!stopped && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "stub-conn-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!stopped && !server.isClosed()) {
                    System.err.println("stub accept: " + e);
                }
            }
        }
    }

    /**
     * A connection is TLS (the app's SecureConnection) when its first byte opens a TLS record (22),
     * else it is the app's plain Connection; both are served on every port.
     */
    private void serve(Socket socket) {
        try {
            int first = socket.getInputStream().read();
            if (first < 0) {
                socket.close();
                return;
            }
            InputStream consumed = new ByteArrayInputStream(new byte[] {(byte) first});
            Connection c;
            if (first == 22) {
                Socket secure = tls().getSocketFactory().createSocket(socket, consumed, true);
                c = new Connection(this, secure, secure.getInputStream());
            } else {
                c = new Connection(this, socket, new SequenceInputStream(consumed, socket.getInputStream()));
            }
            connections.add(c);
            c.run();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** One price step: prices move, limit orders that the price crossed are filled, feeds go out. */
    void tick() {
        try {
            List<StubState.Fill> fills;
            synchronized (state) {
                state.market.step();
                fills = state.fillCrossedOrders();
            }
            for (Connection c : connections) {
                c.onTick(fills);
            }
        } catch (Throwable t) {
            System.err.println("stub tick: " + t);
        }
    }

    /**
     * One client connection. Frames are what PacketBuilder writes: a PacketHeader.size header with
     * the body length as a little-endian int at offset 2, then the body.
     */
    static final class Connection {
        final TradingServerStub stub;
        final Socket socket;
        final OutputStream out;
        final Handler handler;
        /** Logged-in account, or null. */
        volatile StubState.Account account;
        /** Login code of this connection: 1003 is the app's main session. */
        volatile int loginCode;

        final InputStream in;

        Connection(TradingServerStub stub, Socket socket, InputStream in) throws IOException {
            this.stub = stub;
            this.socket = socket;
            this.in = in;
            this.out = new BufferedOutputStream(socket.getOutputStream());
            this.handler = new Handler(stub.state, this);
        }

        boolean mainSession() {
            return account != null && loginCode == 1003;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(this.in);
                byte[] header = new byte[PacketHeader.size];
                while (!stub.stopped) {
                    in.readFully(header);
                    int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(2);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    try {
                        handler.handle(new InboundMessage(body));
                    } catch (RuntimeException e) {
                        System.err.println("stub request: " + e);
                    }
                }
            } catch (IOException e) {
                // the client closed the connection
            } finally {
                close();
            }
        }

        /** Ends a packet that the Replies helpers began and writes it. */
        void send(PacketBuilder packet) {
            if (packet == null) {
                return;
            }
            packet.finishPacket();
            synchronized (out) {
                try {
                    out.write(packet.buffer.array(), 0, packet.buffer.limit());
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void onTick(List<StubState.Fill> fills) {
            StubState.Account a = account;
            if (a == null) {
                return;
            }
            handler.onTick(fills);
        }

        void close() {
            stub.connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
