package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * What SessionService keeps of its countdown notification between updates; buildNotification
 * turns it into a Notification.
 */
public final class NotificationState {
    public Context context;
    public String channelId;
    public Notification notification;
    public ArrayList<Object> actions;
    public ArrayList<Object> wearActions;
    public ArrayList<Object> invisibleActions;
    public ArrayList<Object> people;
    /**
     * Decides whether the notification shows its timestamp.
     */
    public boolean showWhen;
    public boolean allowSystemGeneratedContextualActions;
    public PendingIntent contentIntent;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public Bundle extras;
}
