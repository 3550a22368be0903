/*
 * Robolectric tests of theme handling. EveThemeDetailActivity is opened in its online mode
 * straight from intent extras, and its one-key set downloads three rings and makes them the
 * ringtone, notification and alarm defaults. The tests then work the theme's row on the
 * RingManager tab's theme page through set, detail and delete, and check that a cancelled set
 * leaves no theme folder. A second test opens the theme tab and follows a theme into its ring
 * list. Every test starts with mounted storage, registered StatFs figures and the MediaStore host,
 * and the first test's steps depend on each other in order.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveThemeDetailActivity;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.media.ThemeWrapper;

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

/** Themes: the online detail's one-key set (T2) makes a theme of the stand-in's files; the local theme (T3) is set from its row on the RingManager tab's theme page, opens its detail, then is deleted after the confirm; a cancelled one-key set leaves nothing. */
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
        // AppCore.inited is static and the second test sets it to true, so it is cleared for
        // whichever test runs next.
        AppCore.inited = false;
    }

    static EveCategoryEntry entry(String id, String title) {
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = id;
        entry.title = title;
        // The artist is part of the downloaded file name, as in "Alarm Works - Soft Chime.mp3".
        entry.artist = "Alarm Works";
        return entry;
    }

    static String uri(RingWrapper ring) {
        // The URI is the audio content URI with the ring's MediaStore id appended. It is compared
        // as a string because the default ringtone comes back as a Uri.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ring.mediaStoreId).toString();
    }

    @Test
    public void anOnlineThemeIsSetWithOneKeyThenFromItsRowAndDeletedAfterTheConfirm() {
        Activity main = host.launch();
        // The online theme's one-key set: its detail downloads the three rings, then all three become the defaults.
        onlineDetail("Morning").findViewById(AppCore.viewIdOfContext("setThemeBtn")).performClick();
        // The loop polls up to 100 × 100 ms while a theme job is busy or no theme exists yet.
        for (int i = 0; i < 100 && (AppCore.themeBusy || AppCore.getInstance().themes.isEmpty()); i++) {
            AppHost.run(100);
        }
        ThemeWrapper theme = AppCore.getInstance().findTheme("Morning");
        // The two arrays line up by index, so types[i] is the slot expected to hold rings[i].
        int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        RingWrapper[] rings = { theme.ringtone, theme.notification, theme.alarm };
        for (int i = 0; i < 3; i++) {
            // String.valueOf turns a missing default into "null", which then fails the match
            // instead of throwing.
            assertEquals(uri(rings[i]), String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(host.app, types[i])));
        }
        // The defaults are cleared so the row's set button below must set all three again.
        for (int type : types) {
            RingtoneManager.setActualDefaultRingtoneUri(host.app, type, null);
        }
        // The RingManager tab's theme page lists it.
        Activity ringManager = AppHost.openTab(main, "RingManager");
        EveThemeManagerView manager = MyCrbtTabTest.page(ringManager, EveThemeManagerView.class);
        ListView grid = (ListView) manager.findViewById(AppCore.viewIdOfContext("themeGridView"));
        assertEquals("Morning", ((TextView) grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("titleView"))).getText().toString());
        // The option button shows the row's action buttons, and the run lets them lay out before
        // they are clicked.
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("optionBtn")).performClick();
        AppHost.run(200);
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("themeSetBtn")).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(uri(rings[i]), String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(host.app, types[i])));
        }
        // The row's detail button opens the local detail, with the theme's three rings.
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("themeDetailBtn")).performClick();
        Activity detail = host.follow(shadowOf(ringManager).getNextStartedActivity());
        assertEquals("Morning", ((TextView) detail.findViewById(AppCore.viewIdOfContext("info_title"))).getText().toString());
        // The detail's SMS item shows the theme's notification ring, which was "Soft Chime" in the
        // entry_notify extra.
        assertEquals("Soft Chime", ((TextView) detail.findViewById(AppCore.viewIdOfContext("itemSMSRing")).findViewById(AppCore.viewIdOfContext("titleView"))).getText().toString());
        grid.getChildAt(0).findViewById(AppCore.viewIdOfContext("themeDeleteBtn")).performClick();
        AppHost.run(200);
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        // The loop polls up to 50 × 100 ms for the deletion to empty the theme list.
        for (int i = 0; i < 50 && !AppCore.getInstance().themes.isEmpty(); i++) {
            AppHost.run(100);
        }
        AppHost.run(200);
        assertFalse(new File(StoragePaths.themeDir, "Morning").exists());
        // With no theme left, the page's flipper shows child 0.
        assertEquals(0, ((ViewFlipper) manager.findViewById(AppCore.viewIdOfContext("viewFlipper"))).getDisplayedChild());

        // A one-key set cancelled from its progress dialog leaves no theme behind.
        onlineDetail("Evening").findViewById(AppCore.viewIdOfContext("setThemeBtn")).performClick();
        // Here button1 of the progress dialog is used, not button2, and the one-second run lets
        // any work already started finish before the folder check.
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button1")).performClick();
        AppHost.run(1000);
        assertFalse(new File(StoragePaths.themeDir, "Evening").exists());
    }

    /** The theme tab (T1, shown once inited): a theme opens as the list of its rings under the theme tips, then, tips dismissed, under its title. */
    @Test
    public void aThemeOfTheThemeTabOpensAsItsRings() {
        // The theme tab only appears once inited is set, so this flag is set before launch.
        AppCore.inited = true;
        GridView themes = (GridView) AppHost.openTab(host.launch(), "RingTheme").findViewById(AppCore.viewIdOfContext("categoryGridView"));
        themes.performItemClick(themes.getChildAt(0), 0, 0);
        Activity theme = host.follow(shadowOf(host.app).getNextStartedActivity());
        ListView rings = (ListView) theme.findViewById(AppCore.viewIdOfContext("categoryListView"));
        String[] titles = { "Morning Bell", "Soft Chime", "Phone Ring" };
        for (int i = 0; i < 3; i++) {
            // The ring list starts with header views, so adapter positions are offset by
            // getHeaderViewsCount.
            assertEquals(titles[i], ((EveCategoryEntry) rings.getAdapter().getItem(rings.getHeaderViewsCount() + i)).getTitle());
        }
        // This button dismisses the tips, so the same theme opened again shows its title instead.
        theme.findViewById(AppCore.viewIdOfContext("ringThemeBtn")).performClick();
        themes.performItemClick(themes.getChildAt(0), 0, 0);
        theme = host.follow(shadowOf(host.app).getNextStartedActivity());
        assertEquals("Morning", ((TextView) theme.findViewById(AppCore.viewIdOfContext("info_title"))).getText().toString());
    }

    /** The online theme detail with the extras its online mode reads: openThemeDetail's keys, the rings as catalogue entries (no screen opens it so). */
    Activity onlineDetail(String title) {
        // These extras feed the online mode, and each ring is passed as a catalogue entry whose id
        // the download step uses.
        return host.follow(new Intent(host.app, EveThemeDetailActivity.class).putExtra("theme_online_flag", true).putExtra("theme_title", title)
                .putExtra("theme_desc", "desc").putExtra("entry_ring", entry("1005", "Morning Bell")).putExtra("entry_notify", entry("1006", "Soft Chime"))
                .putExtra("entry_alarm", entry("1011", "Phone Ring")));
    }
}
