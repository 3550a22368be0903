package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.KaolaMusicApplication;
import com.pelrorel.hmusic.adapter.OnRingActionListener;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.service.EveDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The ring box (R1-R3): rings added from the Home rows, its screen, and the box as the ringtone, with AppCore.flagV set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EveRingBoxViewTest.WithRingBox.class, shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class,
        TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveRingBoxViewTest {
    AppHost host;
    Activity home;
    OnRingActionListener rowActions;

    /** The app's application on Wi-Fi with AppCore.flagV, both set before its start-up task runs. */
    public static final class WithRingBox extends KaolaMusicApplication {
        @Override
        public void onCreate() {
            AppHost.wifi(this);
            AppCore.flagV = true;
            // A box left from an earlier test would keep that test's rings.
            ReflectionHelpers.setStaticField(RingBoxManager.class, "instance", null);
            super.onCreate();
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaStoreHost.install();
        home = AppHost.currentTab(host.launch());
        ListView rows = (ListView) home.findViewById(AppCore.viewIdOfContext("categoryListView"));
        // What a row's ring-box button sends (it stands in the text-mode row, weekly_content_detail).
        rowActions = ReflectionHelpers.getField(((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter(), "listener");
    }

    @After
    public void tearDown() {
        host.stop();
        AppCore.flagV = false;
    }

    /** Only a layout builds the ring-box view; here a screen of the app hosts it. */
    EveRingBoxView showBox() {
        EveRingBoxView box = new EveRingBoxView(home, null);
        home.setContentView(box);
        AppHost.run(200);
        return box;
    }

    @Test
    public void onlineRingsJoinTheBoxOnceAndLeaveItFromItsScreen() {
        rowActions.onRingAction(0, 5);
        assertEquals("铃声\"晴天\"添加成功", ShadowToast.getTextOfLatestToast());
        rowActions.onRingAction(0, 5);
        assertEquals("铃声\"晴天\"已添加", ShadowToast.getTextOfLatestToast());
        EveRingBoxView box = showBox();
        ListView list = (ListView) box.findViewById(AppCore.viewIdOfContext("favoriteListView"));
        assertEquals(1, list.getChildCount());
        assertEquals("晴天", ((TextView) list.getChildAt(0).findViewById(AppCore.viewIdOfContext("titleView"))).getText().toString());
        list.getChildAt(0).findViewById(AppCore.viewIdOfContext("btnRemove")).performClick();
        assertEquals("铃声\"晴天\"已移出铃声盒", ShadowToast.getTextOfLatestToast());
        assertTrue(RingBoxManager.getInstance(home).getRings().isEmpty());
    }

    static Uri ringtone(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }

    void call(int state) {
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppHost.run(100);
    }

    @Test
    public void theBoxRingsWithTheNextRingAfterEachIncomingCall() {
        rowActions.onRingAction(0, 5);
        rowActions.onRingAction(1, 5);
        // Both rows downloaded: each finished download gives the box's ring its file.
        rowActions.onRingAction(0, 2);
        rowActions.onRingAction(1, 2);
        EveDownloadService service = null;
        for (Intent started; (started = shadowOf(host.app).getNextStartedService()) != null;) {
            if (started.getComponent().getClassName().equals(EveDownloadService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(EveDownloadService.class, started).create().get();
                }
                service.onStartCommand(started, 0, 1);
            }
        }
        for (int i = 0; i < 100 && !AppCore.getInstance().getRingList().isEmpty(); i++) {
            AppHost.run(100);
        }
        AppHost.run(300);
        EveRingBoxView box = showBox();
        box.findViewById(AppCore.viewIdOfContext("btnRingCall")).performClick();
        assertFalse(box.findViewById(AppCore.viewIdOfContext("btnRingCall")).isEnabled());
        Uri first = ringtone(host.app);
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertNotEquals(first, ringtone(host.app));
        assertEquals(2, RingBoxManager.getInstance(home).getRings().size());
    }
}
