package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Starts SessionService in the foreground (notification id 102) as a data-sync service (API 29+). */
public final class ForegroundCompat {

    public static void startForeground(Service service, Notification notification) {
        // This three-argument overload needs API 29. The type must match the service's declared
        // foreground type.
        service.startForeground(102, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
