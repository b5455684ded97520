/*
 * Reads one record from an InboundMessage: a timestamp stored as epoch seconds and turned into
 * local time in DateFormats.zone, a row count, four strings and a balance. The reads must stay in
 * this order to match the message layout.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Objects;

public final class TimestampedRecord {
    public String code;
    public int rowCount;
    public String label;
    public LocalDateTime timestamp;
    public long balance;
    public String name;
    public long epochSeconds;
    public String remark;

    public final void readFrom(InboundMessage message) {
        ByteBuffer buffer = message.buffer;
        long ts = buffer.getLong();
        // Keeps both the raw epoch seconds and the converted LocalDateTime.
        Objects.requireNonNull(this.timestamp = LocalDateTime.ofInstant(Instant.ofEpochSecond(this.epochSeconds = ts), DateFormats.zone));
        LocalDateTime time = this.timestamp;
        int n = time.getHour() * 10000 + time.getMinute() * 100 + time.getSecond();
        this.rowCount = buffer.getInt();
        // This int and the last one are read only to move past them.
        n = buffer.getInt();
        int n2 = this.rowCount;
        this.code = message.readString();
        this.name = message.readString();
        this.label = message.readString();
        this.remark = message.readString();
        this.balance = buffer.getLong();
        n = buffer.getInt();
    }
}
