package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.brilaria.it1.session.SessionService;

/**
 * Counts SessionService's ten minutes down once a second in its notification (id 102); at zero it
 * sends the timeout broadcast to MainActivity and stops the service.
 */
public final class SessionTimer extends CountDownTimer {
    public final SessionService service;

    public SessionTimer(SessionService service) {
        // 600,000 ms is ten minutes, and it ticks every 1,000 ms.
        super(600_000L, 1000L);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Rounds up to whole seconds, so 59,001 ms left shows 60 and 1 ms shows 1.
            manager.notify(102, service.buildNotification((millisUntilFinished + 999L) / 1000L));
        }
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent("com.brilaria.taeoasset.SessionService.timeout");
        // setPackage keeps the broadcast inside this app's own package.
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
        service.stopSelf();
    }
}
