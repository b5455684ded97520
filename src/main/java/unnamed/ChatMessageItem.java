/*
 * Holds one chat message's time, manager id, sender name and text; toString renders them with the
 * shared date-time format and the default locale.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.Locale;

public final class ChatMessageItem {

    public LocalDateTime date;
    public int managerId;
    public String name;
    public String message;

    @Override
    public final String toString() {
        return String.format(Locale.getDefault(), "ChatMsgItem = { date = %s, managerId = %d, name = %s, msg = %s }", DateFormats.dateTimeFormat.format(this.date), this.managerId, this.name, this.message);
    }

}
