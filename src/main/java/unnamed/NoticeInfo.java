package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A notice of the server. type: 0 not shown, 1 normal, 2 and 3 must-read (shown once). readFrom
 * takes, in order: id (long), type (int), title, body (strings), display time (date
 * value as InboundMessage.readDateTime reads it). validate fills category, date and time from
 * type and display.
 */
public final class NoticeInfo implements Comparable<NoticeInfo> {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    public long id;
    public int type;
    public String title;
    public String body;
    public LocalDateTime display;
    public String category;
    public String date;
    public String time;

    /**
     * Returns false after logging when the buffer ends early or a read fails; fields read before
     * the failure stay set.
     */
    public final boolean readFrom(InboundMessage msg) {
        try {
            this.id = msg.buffer.getLong();
            this.type = msg.buffer.getInt();
            this.title = msg.readString();
            this.body = msg.readString();
            this.display = msg.readDateTime();
            // validate also turns a null title or body into an empty string.
            validate();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return false;
        }
    }

    public final void validate() {
        // Only types 2 and 3 get the first category; types 0 and 1 share the other one.
        this.category = (type == 2 || type == 3) ? "필독" : "공지";
        if (title == null) {
            title = "";
        }
        if (body == null) {
            body = "";
        }
        if (display != null) {
            this.date = DATE.format(display);
            this.time = TIME.format(display);
        } else {
            this.date = "";
            this.time = "";
        }
    }

    /** Newest first. */
    @Override
    public final int compareTo(NoticeInfo other) {
        // When either side has no display time, the higher id comes first, so the order stays
        // newest first.
        if (this.display == null || other.display == null) {
            return Long.compare(other.id, this.id);
        }
        return other.display.compareTo(this.display);
    }
}
