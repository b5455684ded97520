package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Connection over TLS, with the platform's default trust; frames are the same as Connection's.
 */
public class SecureConnection extends Connection {
    /** The client name the connection was opened for. */
    public final String clientName;

    public SecureConnection(String clientName, String host, int port) throws IOException {
        super(open(host, port));
        this.clientName = clientName;
    }

    private static SSLSocket open(String host, int port) throws IOException {
        SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
        // The handshake runs at once, so certificate or protocol failures throw IOException from
        // the constructor rather than on first use.
        socket.startHandshake();
        return socket;
    }
}
