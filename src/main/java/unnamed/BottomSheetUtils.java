package unnamed;

import androidx.navigation.NavDestination;

/**
 * State shared across screens: the last chosen product, the message that goes with the next
 * login packet, and the notices already read.
 */
public final class BottomSheetUtils {
    /** The product and market chosen last on the speed screens. */
    public static SessionContext cachedState;
    /**
     * Static and null until set. It lasts for the process, not for a screen.
     */
    public static String pendingMessage;

    private BottomSheetUtils() {
    }

    /** Encoded texts are not decoded here: this returns null, so the caller's fallback runs. */
    public static String decodeString(String encoded) {
        return null;
    }

    /** True once NoticeDialog has stored the notice as read. */
    public static boolean isMustReadNoticeSeen(long id) {
        // The key must match the one NoticeDialog writes: "MustReadNoticeId_" followed by the id,
        // e.g. "MustReadNoticeId_42".
        return FontRequestCallback.getBoolean("MustReadNoticeId_" + id);
    }

    /** True when the destination or one of its parents has the id. */
    public static boolean hasDescendantWithId(int id, NavDestination destination) {
        // Walks upward from the destination itself to the graph root; a null destination gives
        // false.
        for (NavDestination node = destination; node != null; node = node.getParent()) {
            if (node.getId() == id) return true;
        }
        return false;
    }
}
