package unnamed;

import java.util.ArrayList;

/**
 * Notices of ServerSession, newest first.
 */
public final class NoticeList extends ArrayList<NoticeInfo> {
    /**
     * capacity only presizes the list; it still starts empty.
     */
    public NoticeList(int capacity) {
        super(capacity);
    }
}
