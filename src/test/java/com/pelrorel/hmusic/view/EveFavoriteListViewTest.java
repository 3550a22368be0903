/*
 * Puts two provider 4 favourites straight into the app's database before the Home menu opens the
 * favourites list, then drives that list: a tap plays a row, and its options download it, set it
 * as the ringtone and remove it. Downloads and the ringtone slot finish on later runs of the host.
 * The test therefore polls with bounded loops for a toast, a file path or a count before each
 * check.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites from the Home menu. Nothing in the app adds a favourite, so the test puts the rows in
 * tb_online_favorite itself; provider 4 rings get their urls from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveFavoriteListViewTest {
    AppHost host;

    @Before
    public void startHost() throws Exception {
        // The host is created before favourite runs, which reaches the database through
        // AppCore.getApplication().
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaStoreHost.install();
        AppCore.ringsLoaded = false;
        // A China Mobile SIM: downloads ask for one.
        shadowOf((TelephonyManager) host.app.getSystemService("phone")).setSubscriberId("460001234567890");
        favourite("1005", "Morning Bell");
        favourite("1006", "Soft Chime");
    }

    @After
    public void stopHost() {
        host.stop();
    }

    static void favourite(String id, String title) {
        // Flag 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so the database file must already
        // exist under the app's files directory.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppCore.getApplication().getFilesDir() + "/KaolaRingtone.db", null, 0);
        ContentValues row = new ContentValues();
        row.put("musicid", id);
        // Column names such as muiscname are used as the table spells them.
        row.put("muiscname", title);
        row.put("singer", "Alarm Works");
        row.put("opmusicid", id);
        row.put("musicprovider", 4);
        db.insert("tb_online_favorite", null, row);
        db.close();
    }

    /** Opens the row's options and taps one. */
    static void option(ListView list, int position, String id) {
        View row = list.getChildAt(position);
        row.findViewById(AppCore.viewIdOfContext("btnOption")).performClick();
        AppHost.run(300);
        // The row is fetched again after the run, since the list may have rebuilt its children
        // when the panel opened.
        list.getChildAt(position).findViewById(AppCore.viewIdOfContext(id)).performClick();
        AppHost.run(300);
    }

    @Test
    public void aFavouritePlaysDownloadsIsSetAsAndIsRemoved() {
        ListView list = (ListView) EveRingToneManagerViewTest.fromMenu(host, "menu_favorite_manager")
                .findViewById(AppCore.viewIdOfContext("favoriteListView"));
        assertEquals(2, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(AppCore.viewIdOfContext("viewItem")).performClick();
        AppHost.run(1000);
        // The first row holds 1006, the favourite inserted second.
        assertEquals("1006", PlayerManager.getCurrentRing().onlineSongId);

        option(list, 0, "btnDownRing");
        // Waits up to 50 runs of a second for the download-finished toast. String.valueOf turns a
        // missing toast into text, so contains is never called on null.
        for (int i = 0; i < 50 && !String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Soft Chime\"下载完成"); i++) {
            AppHost.run(1000);
        }
        // The downloaded file is named from the singer, a spaced dash and the title.
        File file = new File(StoragePaths.downloadDir, "Alarm Works - Soft Chime.mp3");
        assertTrue(file.length() > 0);
        RingWrapper stored = AppCore.getInstance().getStorage().getRingByName(file.getPath());
        // A positive mediaStoreId shows that the stored ring was registered with the media store.
        assertTrue(stored.mediaStoreId > 0);

        // Set as for a ring not downloaded yet: the download queue fetches it, then applies the slot.
        option(list, 1, "btnToRingtone");
        // The latest dialog is looked up again for each tap.
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("ringtoneCheckBox")).performClick();
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(100);
        // Runs the queued download, which fetches the ring before the ringtone slot is applied.
        EveRingToneManagerViewTest.runDownloads(null);
        // Up to 40 runs of 500 ms, until PlayerManager's ringtone wrapper has a file path.
        for (int i = 0; i < 40 && (PlayerManager.ringtoneWrapper == null || PlayerManager.ringtoneWrapper.filePath == null); i++) {
            AppHost.run(500);
        }
        assertEquals(new File(StoragePaths.downloadDir, "Alarm Works - Morning Bell.mp3").getPath(), PlayerManager.ringtoneWrapper.filePath);

        // On this list, the btnDownFullSong button, once confirmed in its dialog, removes the
        // row's favourite. One row, Morning Bell, remains, both in the list and in storage.
        option(list, 0, "btnDownFullSong");
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(300);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Morning Bell", ((EveCategoryEntry) list.getAdapter().getItem(0)).title);
        assertEquals(1, AppCore.getInstance().getStorage().getFavorites().size());
    }
}
