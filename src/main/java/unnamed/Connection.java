package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * TCP connection to the trading server.
 * Frame (both ways, little-endian, as PacketBuilder writes it): 10-byte header = 2 marker bytes
 * (PacketHeader.bytes), int32 body length at offset 2, int32 0; then body-length bytes of body,
 * which readMessage hands over as one InboundMessage (offset = body length).
 */
public class Connection {
    public final Socket socket;
    public final BufferedOutputStream outputStream;
    public final DataInputStream inputStream;

    public Connection(String host, int port) throws IOException {
        this(new Socket(host, port));
    }

    public Connection(Socket socket) throws IOException {
        this.socket = socket;
        // Writes are buffered; a frame leaves only once the stream is flushed.
        this.outputStream = new BufferedOutputStream(socket.getOutputStream());
        this.inputStream = new DataInputStream(socket.getInputStream());
    }

    /**
     * Blocks until one whole frame has arrived; the end of the stream throws EOFException.
     */
    public InboundMessage readMessage() throws IOException {
        // Only the length at offset 2 is taken from the header.
        byte[] header = new byte[PacketHeader.size];
        inputStream.readFully(header);
        // Little-endian, so header bytes 2..5 of 10 00 00 00 give a 16-byte body.
        int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(2);
        byte[] body = new byte[length];
        // Blocks until the whole body is in; length 0 gives an empty message.
        inputStream.readFully(body);
        InboundMessage message = new InboundMessage(body);
        message.offset = length;
        message.length = length;
        return message;
    }

    /** Same as readMessage. */
    public InboundMessage read() throws IOException {
        return readMessage();
    }

    public void close() {
        try {
            // Closing the socket also closes both streams; a failed close is only logged.
            socket.close();
        } catch (IOException e) {
            ErrorLogger.log(this, e);
        }
    }
}
