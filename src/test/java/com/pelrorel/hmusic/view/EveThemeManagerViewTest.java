package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.media.ThemeWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;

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

/** Local themes (T3): a theme made of the stand-in's files, set from its row, then deleted after the confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveThemeManagerViewTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaStoreHost.install();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    static EveCategoryEntry entry(String id, String title) {
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = id;
        entry.title = title;
        entry.artist = "Alarm Works";
        return entry;
    }

    static String uri(RingWrapper ring) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ring.mediaStoreId).toString();
    }

    @Test
    public void aThemeIsSetFromItsRowAndDeletedAfterTheConfirm() {
        Activity home = AppHost.currentTab(host.launch());
        // As the online theme's one-key set does: the job downloads the three rings, then the theme is announced.
        DownloadJob job = new DownloadJob();
        assertTrue(job.setupTheme("Morning", null, "desc", entry("1005", "Morning Bell"), entry("1006", "Soft Chime"), entry("1011", "Phone Ring")));
        job.start();
        for (int i = 0; i < 100 && (job.getState() != 3 || MusicFileUtils.loadThemeItem("Morning") == null); i++) {
            AppHost.run(100);
        }
        host.app.sendBroadcast(new Intent("download_theme_finished").putExtra("theme_title", "Morning"));
        for (int i = 0; i < 100 && (AppCore.themeBusy || AppCore.getInstance().themes.isEmpty()); i++) {
            AppHost.run(100);
        }
        ThemeWrapper theme = AppCore.getInstance().findTheme("Morning");
        int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        for (int type : types) {
            RingtoneManager.setActualDefaultRingtoneUri(host.app, type, null);
        }
        // Only a layout builds the theme manager view; here a screen of the app hosts it.
        EveThemeManagerView manager = new EveThemeManagerView(home, null);
        home.setContentView(manager);
        AppHost.run(200);
        ListView grid = (ListView) manager.findViewById(AppCore.viewIdOfContext("themeGridView"));
        assertEquals("Morning", ((TextView) grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("titleView"))).getText().toString());
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("optionBtn")).performClick();
        AppHost.run(200);
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("themeSetBtn")).performClick();
        RingWrapper[] rings = { theme.ringtone, theme.notification, theme.alarm };
        for (int i = 0; i < 3; i++) {
            assertEquals(uri(rings[i]), String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(host.app, types[i])));
        }
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("themeDeleteBtn")).performClick();
        AppHost.run(200);
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        for (int i = 0; i < 50 && !AppCore.getInstance().themes.isEmpty(); i++) {
            AppHost.run(100);
        }
        AppHost.run(200);
        assertFalse(new File(StoragePaths.themeDir, "Morning").exists());
        assertEquals(0, ((ViewFlipper) manager.findViewById(AppCore.viewIdOfContext("viewFlipper"))).getDisplayedChild());
    }
}
