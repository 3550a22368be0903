/*
 * Runs the notice job end to end under Robolectric. A boot broadcast makes the app set an alarm,
 * and the intent saved in that alarm's PendingIntent starts NotificationService, which reads from
 * a local BackendStub and posts one notification. The test waits until the service has stopped
 * itself, then checks the posted notice and that a further alarm lies in the future.
 */
package com.pelrorel.hmusic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.BackendStub;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.PrefsStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

/** The notice job from boot: BootReceiver sets the alarm, the alarm starts NotificationService, a notice shows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void theBackendsNoticeShowsWhenTheNextNoticeIsDue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BackendStub server = new BackendStub(new File("stubs/server/data"));
        // start(0) returns the port the stub listens on, which goes into AppCore.serverUrl so the
        // service's requests reach it.
        AppCore.serverUrl = "http://127.0.0.1:" + server.start(0);
        // The last screen opened two days ago, longer than any period, so the first notice is due.
        long start = System.currentTimeMillis();
        new PrefsStore(app).putLong("pref_notification_base_time", start - 2 * 86400000L).commit();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Declared outside try so the assertions after finally can still read it once the server
        // is stopped.
        ShadowNotificationManager notices;
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Idling the main looper lets the boot receiver run and set its alarm before the alarm
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlarmManager.ScheduledAlarm boot = alarms.getNextScheduledAlarm();
            assertTrue(boot.getTriggerAtMs() >= start + 10000);
            // The service is built from the exact intent the boot alarm would fire, which must be
            // set at least 10 seconds after the test began.
            NotificationService service = Robolectric.buildService(NotificationService.class,
                    shadowOf(boot.operation).getSavedIntent()).create().startCommand(0, 1).get();
            notices = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
            // Polls for up to 200 × 50 ms, ten seconds, for the service to call stopSelf, which is
            // taken as the end of the job.
            for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(50);
            }
        } finally {
            // Stopping in finally keeps the stub from listening after a failed assertion.
            server.stop();
        }
        // The backend's notice takes the due slot; the next run is set.
        assertEquals(1, notices.size());
        Notification shown = notices.getAllNotifications().get(0);
        assertEquals("本周新歌已经可以下载了", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }
}
