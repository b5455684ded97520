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
 * any published server, and uses those classes to build and read its packets. It keeps the
 * accounts of stubs/accounts.tsv, a few products whose prices move on a timer, and what each
 * account does; every reply is computed from the request and that state. It listens on 127.0.0.1
 * only; every port serves TLS (the app's SecureConnection) and plain TCP (Connection) and the
 * three login codes (1002, 1003, 1004). The chart web page is not served.
 *
 * Start: {@code java -cp <app classes>:<stub classes>:<android-all> stubs.TradingServerStub [port ...]}
 * (without ports: the app's 20041, 20042, 20043). Properties: stub.accounts (data file, default
 * stubs/accounts.tsv), stub.keystore (default stubs/stub-keystore.p12), stub.tickMillis (price
 * step, default 1000). Tests: {@code TradingServerStub s = TradingServerStub.start(0); s.port();
 * ... s.stop();}
 */
public final class TradingServerStub {

    private static SSLContext tls;

    final StubState state;
    final List<ServerSocket> servers = new CopyOnWriteArrayList<>();
    final List<Connection> connections = new CopyOnWriteArrayList<>();
    final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stub-ticker"));
    volatile boolean stopped;

    TradingServerStub(StubState state) {
        this.state = state;
    }

    /**
     * Listens on the ports given, else on the app's three server ports (the system properties
     * taeoasset.serverPort, accountPort and serialPort that the app reads, default 20041..20043).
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
        for (int port : ports.subList(1, ports.size())) {
            stub.listen(port);
        }
        System.out.println("TradingServerStub on 127.0.0.1:" + ports + ", accounts " + stub.state.accounts.keySet());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the accounts of the data file. */
    public static TradingServerStub start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stub.accounts", "stubs/accounts.tsv")));
    }

    /**
     * Also makes the stand-in's TLS context the JVM's default, so the app's SecureConnection
     * (default trust) in the same JVM accepts it.
     */
    public static TradingServerStub start(int port, Path accountsFile) throws IOException {
        TradingServerStub stub = new TradingServerStub(new StubState(Files.readAllLines(accountsFile)));
        SSLContext.setDefault(tls());
        stub.listen(port);
        long tick = Long.getLong("stub.tickMillis", 1000L);
        stub.ticker.scheduleAtFixedRate(stub::tick, tick, tick, TimeUnit.MILLISECONDS);
        return stub;
    }

    /** Listens on one more loopback port; returns the port bound. */
    public int listen(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        servers.add(server);
        daemon(() -> accept(server), "stub-accept-" + server.getLocalPort()).start();
        return server.getLocalPort();
    }

    /** The first port listened on. */
    public int port() {
        return servers.get(0).getLocalPort();
    }

    public void stop() {
        stopped = true;
        ticker.shutdownNow();
        for (ServerSocket server : servers) {
            close(server);
        }
        for (Connection c : connections) {
            c.close();
        }
    }

    /** A notice posted by the operator: kept in the list and sent to every logged-in main session. */
    public void postNotice(String title, String text, boolean mustRead) {
        StubState.Notice notice = state.addNotice(title, text, mustRead);
        for (Connection c : connections) {
            if (c.mainSession()) {
                c.send(Replies.newNotice(notice));
            }
        }
    }

    /** A chat message of the manager to a logged-in account. */
    public void sendChat(String userId, String text) {
        for (Connection c : connections) {
            if (c.mainSession() && c.account.id.equals(userId)) {
                c.send(Replies.chat(StubState.MANAGER_ID, StubState.MANAGER, text));
            }
        }
    }

    /**
     * The TLS context: the key of stubs/stub-keystore.p12 (a self-signed loopback certificate, made
     * with the JDK's keytool when missing) and trust in it. Another JVM trusts the stand-in with
     * -Djavax.net.ssl.trustStore=stubs/stub-keystore.p12 -Djavax.net.ssl.trustStorePassword=stubstub.
     */
    static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            Path file = Paths.get(System.getProperty("stub.keystore", "stubs/stub-keystore.p12"));
            char[] password = "stubstub".toCharArray();
            try {
                if (!Files.exists(file)) {
                    new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                            "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", "stubstub",
                            "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1").inheritIO().start().waitFor();
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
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

    private void accept(ServerSocket server) {
        while (!stopped && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                daemon(() -> serve(socket), "stub-conn-" + socket.getPort()).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** A connection is TLS when its first byte opens a TLS record (22), else plain frames. */
    private void serve(Socket socket) {
        try {
            int first = socket.getInputStream().read();
            InputStream consumed = new ByteArrayInputStream(new byte[] {(byte) first});
            Socket s = first == 22 ? tls().getSocketFactory().createSocket(socket, consumed, true) : socket;
            InputStream in = first == 22 ? s.getInputStream() : new SequenceInputStream(consumed, s.getInputStream());
            if (first >= 0) {
                Connection c = new Connection(this, s, in);
                connections.add(c);
                c.run();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            close(socket);
        }
    }

    /** One price step: prices move, limit orders the price reached are filled, feeds go out. */
    void tick() {
        try {
            synchronized (state) {
                state.market.step();
                List<StubState.Fill> fills = state.fillCrossedOrders();
                for (Connection c : connections) {
                    c.handler.onTick(fills);
                }
            }
        } catch (RuntimeException e) {
            System.err.println("stub tick: " + e);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * One client connection. Frames both ways are what PacketBuilder writes: a PacketHeader.size
     * header with the body length as a little-endian int at offset 2, then the body.
     */
    static final class Connection {
        final TradingServerStub stub;
        final Socket socket;
        final InputStream in;
        final OutputStream out;
        final Handler handler;
        /** The logged-in account, or null; loginCode 1003 is the app's main session. */
        volatile StubState.Account account;
        volatile int loginCode;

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

        void run() throws IOException {
            DataInputStream data = new DataInputStream(in);
            byte[] header = new byte[PacketHeader.size];
            try {
                while (!stub.stopped) {
                    data.readFully(header);
                    byte[] body = new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(2)];
                    data.readFully(body);
                    try {
                        handler.handle(new InboundMessage(body));
                    } catch (RuntimeException e) {
                        System.err.println("stub request: " + e);
                    }
                }
            } finally {
                close();
            }
        }

        /** Ends a packet that Replies began (PacketBuilder.finishPacket) and writes it. */
        void send(Wire w) {
            PacketBuilder packet = w.p;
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

        void close() {
            if (stub.connections.remove(this) && account != null) {
                synchronized (stub.state) {
                    account.sessions--;
                }
            }
            TradingServerStub.close(socket);
        }
    }
}
