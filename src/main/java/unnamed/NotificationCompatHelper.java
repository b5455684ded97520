package unnamed;

import android.app.Notification;

/** The API 29 settings SessionService's notification builder receives. */
public final class NotificationCompatHelper {

    /**
     * Both setters exist only from API 29, so call these only on such devices.
     */
    public static void applyAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allow) {
        builder.setAllowSystemGeneratedContextualActions(allow);
    }

    /** No bubble is attached to the notification. */
    public static void applyApi29Defaults(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
