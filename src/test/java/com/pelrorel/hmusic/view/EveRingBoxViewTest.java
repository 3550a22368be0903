package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.KaolaMusicApplication;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.service.EveDownloadService;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.EveTabView;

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

/** The ring box (R1-R3): rings added from an online list's rows, its page on the RingManager tab, and the box as the ringtone, with AppCore.flagV set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EveRingBoxViewTest.WithRingBox.class, shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class,
        TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveRingBoxViewTest {
    AppHost host;
    Activity main;
    ListView rows;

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
        // Each test is a fresh start of the app, whose screens scan MediaStore.
        AppCore.ringsLoaded = false;
        main = host.launch();
        // Home's 更多 page lists categories; 纯音乐 opens as text rows, whose option panel has the ring-box button.
        Activity home = AppHost.currentTab(main);
        ((EveTabView) home.findViewById(-13395695)).getChildAt(3).performClick();
        AppHost.run(1500);
        ListView more = OnlineCatalogueTest.list((View) ((EveOnlineView) home.findViewById(-13395695).getParent()).categoryPages.get(3));
        more.performItemClick(OnlineCatalogueTest.row(more, 3), 3, 0);
        rows = OnlineCatalogueTest.list(host.follow(shadowOf(host.app).getNextStartedActivity()));
    }

    /** Opens a text row's option panel unless it is open, then taps the panel's button. */
    void tap(int row, String button) {
        if (OnlineCatalogueTest.row(rows, row).findViewById(AppCore.viewIdOfContext("viewOption")).getVisibility() != View.VISIBLE) {
            OnlineCatalogueTest.click(OnlineCatalogueTest.row(rows, row), "btnOption");
        }
        OnlineCatalogueTest.click(OnlineCatalogueTest.row(rows, row), button);
    }

    @After
    public void tearDown() {
        host.stop();
        AppCore.flagV = false;
    }

    @Test
    public void onlineRowsFillTheBoxWhosePageRingsTheNextRingAfterEachCall() {
        tap(0, "btnToRingBox");
        assertEquals("铃声\"Morning Bell\"添加成功", ShadowToast.getTextOfLatestToast());
        tap(0, "btnToRingBox");
        assertEquals("铃声\"Morning Bell\"已添加", ShadowToast.getTextOfLatestToast());
        tap(1, "btnToRingBox");
        // Both rows downloaded: each finished download gives the box's ring its file.
        tap(0, "btnDownRing");
        tap(1, "btnDownRing");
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

        // The RingManager tab's ring-box page lists both; a tap plays one.
        EveRingBoxView box = MyCrbtTabTest.page(AppHost.openTab(main, "RingManager"), EveRingBoxView.class);
        ListView list = (ListView) box.findViewById(AppCore.viewIdOfContext("favoriteListView"));
        assertEquals(2, list.getChildCount());
        // The page names each downloaded ring as the media store does, after its file.
        assertEquals("Alarm Works - Morning Bell", ((TextView) list.getChildAt(0).findViewById(AppCore.viewIdOfContext("titleView"))).getText().toString());
        list.getChildAt(0).findViewById(AppCore.viewIdOfContext("viewItem")).performClick();
        assertEquals("Alarm Works - Morning Bell", PlayerManager.getCurrentRing().title);
        box.findViewById(AppCore.viewIdOfContext("btnRingCall")).performClick();
        assertFalse(box.findViewById(AppCore.viewIdOfContext("btnRingCall")).isEnabled());
        Uri first = ringtone(host.app);
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertNotEquals(first, ringtone(host.app));
        list.getChildAt(0).findViewById(AppCore.viewIdOfContext("btnRemove")).performClick();
        assertEquals("铃声\"Alarm Works - Morning Bell\"已移出铃声盒", ShadowToast.getTextOfLatestToast());
        assertEquals(1, RingBoxManager.getInstance(host.app).getRings().size());

        // Once the app's screens are destroyed, the shared box no longer refills this page.
        ((ActivityGroup) main).getLocalActivityManager().dispatchDestroy(true);
        RingBoxManager.getInstance(host.app).removeRing((RingWrapper) RingBoxManager.getInstance(host.app).getRings().get(0));
        assertEquals(1, ((ViewFlipper) list.getParent()).getDisplayedChild());
    }

    static Uri ringtone(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }

    void call(int state) {
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppHost.run(100);
    }
}
