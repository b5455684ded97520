/*
 * Runs a foreground service whose ongoing notification shows the time left in a session as minutes
 * and seconds. On its first call, buildNotification creates the notification channel and a
 * NotificationState, and keeps that state in a field. On every call it swaps in a new content text
 * and then copies the state field by field into a Notification.Builder. onCreate builds the first
 * notification for 600 seconds, moves the service to the foreground and then starts a SessionTimer
 * that is given this service. onDestroy cancels that timer and removes the notification, and the
 * service stops itself when its task is removed or the system reports a foreground timeout.
 */
package com.brilaria.it1.session;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.ExceptionHelper;
import unnamed.ForegroundCompat;
import unnamed.NotificationCompatHelper;
import unnamed.NotificationState;
import unnamed.SessionTimer;

/**
 * Foreground service that shows a countdown notification for the session and owns a SessionTimer;
 * the notification id 102 is shared by startForeground and cancel.
 */
public class SessionService extends Service
{
    /**
     * Used both as the PendingIntent request code and as the zero passed to setNumber and
     * setColor.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Created and started in onCreate and cancelled in onDestroy; it stays null until onCreate
     * reaches it, which onDestroy checks for.
     */
    public SessionTimer sessionTimer = null;
    /**
     * Filled in by the first buildNotification call and reused afterwards, so the title, icon,
     * channel and when timestamp set then stay the same for every later notification; only
     * contentText changes.
     */
    public NotificationState notificationState = null;

    /**
     * Returns null only on a call that finds no stored state and no NotificationManager, and
     * nothing is stored then, so the next call tries the setup again. Example: seconds = 125 gives
     * the remained_time string followed by "  2:05", since 125 / 60 = 2 and 125 % 60 = 5, padded
     * to two digits.
     */
    public final Notification buildNotification(long seconds)
    {
        NotificationState notificationState;
        PendingIntent pendingIntent;
        String strTitle;
        NotificationManager notificationManager;
        Notification.Builder builder;
        Bundle bundle;
        String strContentText;
        Intent intent;
        ArrayList<?> extWearActions;
        ArrayList<?> extPeople;
        Iterator<?> iterator;

        intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Android 12 and later reject a PendingIntent that has no explicit mutability flag, so
        // FLAG_MUTABLE is used there and older versions get FLAG_UPDATE_CURRENT. A new
        // PendingIntent is made on each call, but only the one from the first call is stored.
        pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.getActivity(this, INITIAL_VALUE, intent, PendingIntent.FLAG_MUTABLE):
                PendingIntent.getActivity(this, INITIAL_VALUE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationState = this.notificationState;
        // Runs on the first call only; everything set in this block is stored and kept for later
        // calls.
        if (notificationState == null)
        {
            notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return null;
            }

            // Registering a channel id that already exists updates that channel rather than adding
            // a second one.
            NotificationChannel channel = new NotificationChannel("session_service_channel",
                    "Session Service Channel", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);

            this.notificationState = notificationState = new NotificationState();
            notificationState.actions = new ArrayList<>();

            notificationState.wearActions = new ArrayList<>();
            notificationState.invisibleActions = new ArrayList<>();

            notificationState.showWhen = true;
            notificationState.notification = new Notification();
            notificationState.context = this;
            notificationState.channelId = "session_service_channel";
            // Set once, so the shown timestamp stays at the first build instead of moving with
            // each countdown update.
            notificationState.notification.when = System.currentTimeMillis();
            notificationState.notification.audioStreamType = -1;
            notificationState.people = new ArrayList<>();
            notificationState.allowSystemGeneratedContextualActions = true;

            notificationState.notification.icon = R.mipmap.ic_alarm_white;
            notificationState.contentIntent = pendingIntent;
            // These two flags are read back below and become setOngoing(true) and
            // setOnlyAlertOnce(true), so the notification is shown as ongoing and later updates do
            // not alert again.
            notificationState.notification.flags = notificationState.notification.flags | (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE);

            // notification texts are cut to 5120 characters
            strTitle = this.getString(R.string.connected_session_will_be_terminated);
            if (strTitle != null && strTitle.length() > 5120) {
                strTitle = strTitle.subSequence(0, 5120).toString();
            }

            notificationState.contentTitle = strTitle;
        }

        // Minutes are not capped at 59: 600 seconds shows as 10:00 and 3725 seconds as 62:05.
        strContentText = String.format(Locale.getDefault(), "%s:  %d:%02d", this.getString(R.string.remained_time), seconds / 60, seconds % 60);

        notificationState = this.notificationState;
        if (strContentText.length() > 5120) {
            strContentText = strContentText.subSequence(0, 5120).toString();
        }

        notificationState.contentText = strContentText;

        notificationState = this.notificationState;
        new ArrayList<>();
        bundle = new Bundle();
        extPeople = notificationState.people;

        builder = new Notification.Builder(notificationState.context, notificationState.channelId);
        builder.setWhen(notificationState.notification.when);
        builder.setSmallIcon(notificationState.notification.icon, notificationState.notification.iconLevel);
        builder.setContent(notificationState.notification.contentView);
        builder.setTicker(notificationState.notification.tickerText, null);
        builder.setVibrate(notificationState.notification.vibrate);
        builder.setLights(notificationState.notification.ledARGB, notificationState.notification.ledOnMS, notificationState.notification.ledOffMS);

        // This method sets only FLAG_ONGOING_EVENT and FLAG_ONLY_ALERT_ONCE, so the auto-cancel
        // and full-screen calls below receive false and the two calls here receive true.
        boolean isMedia = (notificationState.notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
        builder.setOngoing(isMedia);

        boolean highPriority = (notificationState.notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0;
        builder.setOnlyAlertOnce(highPriority);

        boolean isLoopingSound = (notificationState.notification.flags & Notification.FLAG_AUTO_CANCEL) != 0;
        builder.setAutoCancel(isLoopingSound);

        builder.setDefaults(notificationState.notification.defaults);
        builder.setContentTitle(notificationState.contentTitle);
        builder.setContentText(notificationState.contentText);
        builder.setContentInfo(null);
        builder.setContentIntent(notificationState.contentIntent);
        builder.setDeleteIntent(notificationState.notification.deleteIntent);
        boolean isCallStyle = (notificationState.notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0;
        builder.setFullScreenIntent(null, isCallStyle);
        builder.setNumber(INITIAL_VALUE);
        builder.setProgress(0, 0, false);
        builder.setLargeIcon((Icon) null);
        builder.setSubText(null);
        builder.setUsesChronometer(false);
        builder.setPriority(0);

        // entries of these lists cannot be converted, so any entry fails
        iterator = notificationState.actions.iterator();
        // Setup creates this list empty and this method never adds to it.
        if (iterator.hasNext()) {
            throw ExceptionHelper.unexpectedElement(iterator);
        }

        if (notificationState.extras != null) {
            bundle.putAll(notificationState.extras);
        }

        builder.setShowWhen(notificationState.showWhen);
        builder.setLocalOnly(false);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        builder.setCategory(null);
        builder.setColor(INITIAL_VALUE);
        builder.setVisibility(0);
        builder.setPublicVersion(null);

        builder.setSound(notificationState.notification.sound, notificationState.notification.audioAttributes);

        // Before Android P the wear actions and the people are merged into one list, and the
        // ArraySet drops duplicates. With the empty lists made at setup, extWearActions becomes an
        // empty list and the merge yields an empty list, so no person is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            extWearActions = null;
            if (notificationState.wearActions != null) {
                extWearActions = new ArrayList<>(notificationState.wearActions.size());
                iterator = notificationState.wearActions.iterator();
                if (iterator.hasNext()) {
                    throw ExceptionHelper.unexpectedElement(iterator);
                }
            }

            if (extWearActions != null)
            {
                if (extPeople == null)
                {
                    extPeople = extWearActions;
                }
                else
                {
                    ArraySet mergeList = new ArraySet(extWearActions.size() + extPeople.size());
                    mergeList.addAll(extWearActions);
                    mergeList.addAll(extPeople);
                    extPeople = new ArrayList<>(mergeList);
                }
            }
        }

        if (extPeople != null && !extPeople.isEmpty())
        {
            for (Object person : extPeople) {
                builder.addPerson((String)person);
            }
        }

        // Skipped while invisibleActions is empty, which is how setup leaves it; otherwise car
        // extension bundles are prepared under android.car.EXTENSIONS.
        if (notificationState.invisibleActions.size() > 0) {
            if (notificationState.extras == null) {
                notificationState.extras = new Bundle();
            }

            Bundle carExt = notificationState.extras.getBundle("android.car.EXTENSIONS");
            if (carExt == null) {
                carExt = new Bundle();
            }

            Bundle b = new Bundle(carExt);
            Bundle invisibleExtBundle = new Bundle();
            // invisible action entries cannot be converted, so any entry fails
            if (notificationState.invisibleActions.size() > 0) {
                Integer.toString(0);
                if (notificationState.invisibleActions.get(0) == null) {
                    new Bundle();
                    throw null;
                }
                throw new ClassCastException();
            }

            carExt.putBundle("invisible_actions", invisibleExtBundle);
            b.putBundle("invisible_actions", invisibleExtBundle);

            if (notificationState.extras == null) {
                notificationState.extras = new Bundle();
            }

            notificationState.extras.putBundle("android.car.EXTENSIONS", carExt);
            bundle.putBundle("android.car.EXTENSIONS", b);
        }

        builder.setExtras(notificationState.extras);
        builder.setRemoteInputHistory((CharSequence[]) null);
        builder.setBadgeIconType(0);
        builder.setSettingsText(null);
        builder.setShortcutId(null);
        builder.setTimeoutAfter(0);
        builder.setGroupAlertBehavior(0);

        // Setup sets channelId, so sound, defaults, lights and vibration are cleared here; on a
        // channel-based system these come from the channel's settings.
        if (!TextUtils.isEmpty(notificationState.channelId)) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            iterator = notificationState.wearActions.iterator();
            if (iterator.hasNext()) {
                throw ExceptionHelper.unexpectedElement(iterator);
            }
        }

        // On Android Q and later the helper receives allowSystemGeneratedContextualActions, which
        // setup sets to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            NotificationCompatHelper.applyAllowSystemGeneratedContextualActions(builder, notificationState.allowSystemGeneratedContextualActions);
            NotificationCompatHelper.applyApi29Defaults(builder);
        }

        return builder.build();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        // 600 seconds renders as 10:00, the text shown until the notification is rebuilt.
        Notification serviceNoti = buildNotification(600L); // 10분으로 초기값 지정
        // The notification goes to the foreground before the timer is created. On Q and later
        // ForegroundCompat makes that call; below Q, id 102 is passed directly, and it matches the
        // cancel in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundCompat.startForeground(this, serviceNoti);
        }
        else
        {
            startForeground(102, serviceNoti);
        }

        this.sessionTimer = new SessionTimer(this);
        this.sessionTimer.start();
    }

    @Override
    public final void onDestroy() {
        // Guards against onDestroy running when onCreate did not reach the timer, for example if
        // startForeground threw.
        if (this.sessionTimer != null) {
            this.sessionTimer.cancel();
        }

        NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(102);
        }

        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the user removes the app's task, which leads to onDestroy and its
        // cleanup.
        this.stopSelf();
    }

    @Override
    public final void onTimeout(int startId, int fgsType)
    {
        // The system calls this when a time-limited foreground service type runs out, and the
        // service must stop itself; stopSelf then leads to the onDestroy cleanup.
        this.stopSelf();
        super.onTimeout(startId, fgsType);
    }
}
