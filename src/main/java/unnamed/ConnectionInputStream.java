package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A connection's response body (the error body for error codes); closing it also disconnects
 * the connection.
 */
public final class ConnectionInputStream extends FilterInputStream {
    public final HttpURLConnection connection;

    public ConnectionInputStream(HttpURLConnection connection) {
        super(bodyOf(connection));
        this.connection = connection;
    }

    private static InputStream bodyOf(HttpURLConnection connection) {
        try {
            // getInputStream throws for HTTP error codes, so the error body is read instead. It is
            // null when there is none.
            return connection.getInputStream();
        } catch (IOException e) {
            return connection.getErrorStream();
        }
    }

    @Override
    public void close() throws IOException {
        // The stream is closed first, then disconnect releases the connection.
        super.close();
        connection.disconnect();
    }
}
