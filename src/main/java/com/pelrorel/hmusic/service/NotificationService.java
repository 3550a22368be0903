package com.pelrorel.hmusic.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.MainActivity;
import com.pelrorel.hmusic.api.NotificationEntry;
import com.pelrorel.hmusic.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Started by the SCHEDULE_NOTIFICATION alarm: runs one NotificationScheduler cycle on a worker
 * thread; the cycle sets the next alarm and stops the service.
 */
public class NotificationService extends Service {

    /** Time between two queries of the backend's pushed notices. */
    static long pushInterval = NotificationEntry.PERIOD_MILLIS;
    PrefsStore prefs;
    /**
     * Holds the full interval until a cycle calls scheduleNext.
     */
    private long nextPushTime = pushInterval;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PrefsStore(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new NotificationBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The cycle runs on its own thread, off the main thread.
        new Thread(new NotificationScheduler(this)).start();
        // Not sticky: the alarm that each cycle sets starts the service again.
        return START_NOT_STICKY;
    }

    final long getNextPushTime() {
        return nextPushTime;
    }

    /** The notice timer counts from now, as it does from each screen's start. */
    static void resetTicker(NotificationService service) {
        // Stored as wall-clock milliseconds.
        service.prefs.putLong("pref_notification_base_time", System.currentTimeMillis());
    }

    /** Sets the delay before the next backend query, and the alarm for it. */
    static void scheduleNext(NotificationService service, long delay) {
        // Kept so getNextPushTime reports the delay last chosen.
        service.nextPushTime = delay;
        scheduleAlarm(delay, "com.pelrorel.hmusic.intent.SCHEDULE_NOTIFICATION");
    }

    /** The bundled notices in their order; empty when the asset can't be read. */
    static ArrayList getEntries(NotificationService service) {
        ArrayList entries = NotificationEntry.loadDefaults(service);
        if (entries == null) {
            return new ArrayList();
        }
        // Sorted so notices come out in NotificationEntry.ORDER, whatever order the asset has.
        Collections.sort(entries, NotificationEntry.ORDER);
        return entries;
    }

    static void showNotification(NotificationService service, NotificationEntry entry) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(service);
        // Channels exist from API 26. Creating the channel again on each notice keeps one channel
        // and only refreshes its name.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("notice",
                    service.getString(AppCore.stringIdOf("nemo_name")), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("notice");
        }
        Intent open = new Intent(service, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        builder.setSmallIcon(AppCore.drawableIdOf("notification_icon")).setContentTitle(entry.title)
                .setContentText(entry.message).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(service, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // The entry id is the notification id, so showing an entry again replaces it. The int cast
        // keeps only the low 32 bits of the id.
        manager.notify((int) entry.id, builder.build());
    }

    /** Starts this service with the action after the delay, replacing the alarm set before. */
    static void scheduleAlarm(long delay, String action) {
        Context context = AppCore.getApplication();
        Intent intent = new Intent(action).setClass(context, NotificationService.class);
        // Request code 0 with an equal intent matches the earlier PendingIntent, so set() replaces
        // its alarm. A different action keeps a separate alarm. RTC_WAKEUP fires even while the
        // device sleeps.
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, operation);
    }
}
