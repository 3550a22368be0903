/*
 * Robolectric tests of the ring picker launched the way another app would launch it: an
 * ACTION_RINGTONE_PICKER intent resolved through the package manager. They check the list's
 * groups, the duration filter and its menu toggle, and they map the picked URI returned in the
 * result intent back to a file path. Setup matches EveRingToneManagerViewTest, with the same two
 * rings and its static helpers for lists, rows, taps and menus.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.util.PlayerManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The picker as another app opens it: online hot rings from the stand-in (downloaded, then picked), local rings by duration, Set returns a uri. */
@RunWith(RobolectricTestRunner.class)
public class EveRingTonePlugViewTest {
    AppHost host;
    File toneA, toneB;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreHost.install();
        // The flag is cleared so the picker scans MediaStore again and sees this test's rings.
        AppCore.ringsLoaded = false;
        toneA = EveRingToneManagerViewTest.ring("Tone A", "tone440.mp3", 4000);
        toneB = EveRingToneManagerViewTest.ring("Tone B", "tone523.mp3", 8000);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    static String title(ExpandableListView list, int group, int child) {
        return EveRingToneManagerViewTest.child(list, group, child).title;
    }

    @Test
    public void anotherAppPicksARingByDuration() {
        // The existing URI extra is given explicitly as null, so the picker is opened with no ring
        // already chosen.
        Intent pick = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER).putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        // resolveActivity finds the app's activity that handles the action, and setting that
        // component on the intent lets follow start it.
        Activity activity = host.follow(pick.setComponent(host.app.getPackageManager().resolveActivity(pick, 0).getComponentInfo().getComponentName()));
        ExpandableListView list = EveRingToneManagerViewTest.list(activity);
        // Groups: current (silent, default, then my rings), the stand-in's "sms" hot list and "more", system rings.
        assertEquals(activity.getString(AppCore.stringIdOf("song_silence")), title(list, 0, 0));
        assertEquals("Soft Chime", title(list, 1, 0));
        assertEquals("Phone Ring", title(list, 1, 1));
        assertEquals("more", title(list, 1, 2));
        // A notification picker starts with rings under 5 s.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
        EveRingToneManagerViewTest.menu(activity, "menu_nolimit");
        assertEquals("Tone B", title(list, 2, 1));

        // The row is tapped first to select it, and then its btnSet returns it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 1)), 0);
        EveRingToneManagerViewTest.tap(EveRingToneManagerViewTest.row(list, 2, 1), "btnSet");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri picked = shadowOf(activity).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // The result is a URI, and getRingFromUri turns it back into the ring so its filePath can
        // be compared.
        assertEquals(toneB.getPath(), PlayerManager.getRingFromUri(host.app, picked).filePath);
    }

    @Test
    public void anOnlineRingIsDownloadedThenPicked() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // A China Mobile SIM from the start: downloads ask for one.
        shadowOf((TelephonyManager) host.app.getSystemService("phone")).setSubscriberId("460001234567890");
        UserInfoManager.initPhoneInfo();
        Intent pick = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER).putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        Activity activity = host.follow(pick.setComponent(host.app.getPackageManager().resolveActivity(pick, 0).getComponentInfo().getComponentName()));
        ExpandableListView list = EveRingToneManagerViewTest.list(activity);
        // The stand-in's ring: the row's button downloads it, then picks the downloaded file.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        EveRingToneManagerViewTest.tap(EveRingToneManagerViewTest.row(list, 1, 0), "btnDownload");
        // The loop polls up to 40 × 500 ms = 20 s for the latest toast. String.valueOf turns a
        // missing toast text into "null", so contains never runs on null.
        for (int i = 0; i < 40 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains("下载完成"); i++) {
            AppHost.run(500);
        }
        // The same button, tapped again after the download, picks the downloaded file and finishes
        // the picker.
        EveRingToneManagerViewTest.tap(EveRingToneManagerViewTest.row(list, 1, 0), "btnDownload");
        assertTrue(activity.isFinishing());
        Uri picked = shadowOf(activity).getResultIntent().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // The downloaded file is named "artist - title.mp3" in the download folder.
        assertEquals(new File(StoragePaths.downloadDir, "Alarm Works - Soft Chime.mp3").getPath(), PlayerManager.getRingFromUri(host.app, picked).filePath);
    }
}
