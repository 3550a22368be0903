/*
 * Robolectric tests that drive the ring manager screen opened from the Home tab's title-bar menu
 * and check what its actions leave behind: MediaStore rows, the app's storage, PlayerManager's
 * ring fields, contacts and the system default ringtone. Before each test, two ring files and
 * their MediaStore rows are written. The static helpers open menus, find child rows of the
 * expandable list and tap buttons inside them, and each one pumps the host with AppHost.run so the
 * UI settles before the next step. Other test classes in the package reuse these helpers. The
 * download test also feeds started-service intents into a single EveDownloadService controller and
 * switches the shadow network on and off.
 */
package com.pelrorel.hmusic.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.database.RingtoneDatabase;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.EveDownloadService;
import com.pelrorel.hmusic.util.PlayerManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The ring manager from the Home tab's menu, on rings from the stand-in's files put in MediaStore. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
public class EveRingToneManagerViewTest {
    AppHost host;
    // Both files are created again by startHost, and tests compare their paths with the filePath
    // that rings report.
    File toneA, toneB;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        // Storage is marked mounted before any ring is written, because the rings go under the
        // download folder on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreHost.install();
        // Each test is a fresh start of the app, whose first screen scans MediaStore.
        AppCore.ringsLoaded = false;
        // The durations matter: at 4000 ms and 8000 ms, Tone A falls below and Tone B above the 5
        // s cut that EveRingTonePlugViewTest checks.
        toneA = ring("Tone A", "tone440.mp3", 4000);
        toneB = ring("Tone B", "tone523.mp3", 8000);
    }

    @After
    public void stopHost() {
        host.stop();
        // Static AppCore flags outlive the host, so they are reset here or the next test would see
        // them.
        AppCore.flagW = false;
    }

    /** A downloaded ring: the stand-in's file in the download folder, with its MediaStore row. */
    static File ring(String title, String file, int millis) throws Exception {
        // Files.copy throws if the target already exists, so each test must start without these
        // files, for example "Tone A.mp3" in StoragePaths.downloadDir.
        File f = new File(StoragePaths.downloadDir, title + ".mp3");
        f.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/files/" + file).toPath(), f.toPath());
        ContentValues row = new ContentValues();
        row.put("_data", f.getPath());
        row.put("title", title);
        // The duration is stored in milliseconds, the unit of the millis argument.
        row.put("duration", millis);
        row.put("mime_type", "audio/mpeg");
        AppCore.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return f;
    }

    /** Picks an item of the screen's title-bar menu. */
    static void menu(Activity screen, String item) {
        // The overflow button is taken to be the last child of the action bar container.
        ViewGroup bar = (ViewGroup) screen.findViewById(AppCore.viewIdOfContext("action_bar_container"));
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        AppHost.run(100);
        // The click opens a popup, and its content is a ListView whose adapter yields MenuItems.
        ListView items = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        int pos = 0;
        // The loop scans positions until an item's id matches, because performItemClick needs the
        // position rather than a view.
        while (((MenuItem) items.getAdapter().getItem(pos)).getItemId() != AppCore.viewIdOfContext(item)) {
            pos++;
        }
        items.performItemClick(null, pos, 0);
        AppHost.run(300);
    }

    /** Launches the app, picks the Home tab's menu item and follows the screen it opens. */
    static Activity fromMenu(AppHost host, String item) {
        menu(AppHost.currentTab(host.launch()), item);
        // The menu item starts an activity, and follow brings up the activity from that recorded
        // intent.
        return host.follow(shadowOf(host.app).getNextStartedActivity());
    }

    static ExpandableListView list(Activity activity) {
        return (ExpandableListView) activity.findViewById(AppCore.viewIdOfContext("expandablelist"));
    }

    /** Scrolls a child row into the screen and returns its view. */
    static View row(ExpandableListView list, int group, int child) {
        // Flat positions count group headers as well as children. setSelection scrolls that
        // position into view so a view exists for it, and getChildAt needs an index relative to
        // the first visible row: with flat 7 and first visible 5, it returns child 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.setSelection(flat);
        AppHost.run(100);
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    static void tap(View row, String id) {
        row.findViewById(AppCore.viewIdOfContext(id)).performClick();
        AppHost.run(300);
    }

    static RingWrapper child(ExpandableListView list, int group, int child) {
        // The child comes from the adapter's data, not from a view, so no scrolling is needed.
        return (RingWrapper) list.getExpandableListAdapter().getChild(group, child);
    }

    @Test
    public void aSettingsRowOpensThePickerWhoseRingBecomesTheDefault() {
        Activity manager = fromMenu(host, "menu_ring_manager");
        ExpandableListView list = list(manager);
        // Group 2 lists the downloaded rings in the order setUp inserted them.
        assertEquals("Tone A", child(list, 2, 0).title);
        assertEquals("Tone B", child(list, 2, 1).title);

        // The Settings row in group 0 starts the picker for a result rather than with a plain
        // start.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent pick = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity picker = host.follow(pick);
        ExpandableListView rings = list(picker);
        // A tap on a picker row plays that ring, and the next line checks this through
        // PlayerManager's current ring.
        rings.performItemClick(null, rings.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        AppHost.run(500);
        assertEquals("Tone B", PlayerManager.getCurrentRing().title);
        tap(row(rings, 0, 1), "btnSet");
        assertTrue(picker.isFinishing());

        // Robolectric does not deliver activity results by itself, so the picker's code and intent
        // are handed back to the manager by hand.
        shadowOf(manager).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.run(300);
        Object uri = RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(toneB.getPath(), PlayerManager.getRingFromUri(host.app, uri.toString()).filePath);
        // The setringtone broadcast refreshes the Settings group.
        assertEquals("Tone B", ((TextView) row(list, 0, 0).findViewById(AppCore.viewIdOfContext("ringtoneView"))).getText());
    }

    @Test
    public void setAsAppliesTheCheckedSlots() {
        ExpandableListView list = list(fromMenu(host, "menu_ring_manager"));
        // The radio button selects the row first, and only then does its ringText open the set-as
        // dialog.
        tap(row(list, 2, 0), "radioBtn");
        tap(row(list, 2, 0), "ringText");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the notification and alarm boxes are checked, so the ringtone slot is expected to
        // hold PlayerManager.silenceRing afterwards.
        dialog.findViewById(AppCore.viewIdOfContext("notificationCheckBox")).performClick();
        dialog.findViewById(AppCore.viewIdOfContext("alarmCheckBox")).performClick();
        dialog.findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(300);
        assertEquals(toneA.getPath(), PlayerManager.notificationWrapper.filePath);
        assertEquals(toneA.getPath(), PlayerManager.alarmWrapper.filePath);
        assertEquals(PlayerManager.silenceRing, PlayerManager.ringtoneWrapper);
    }

    @Test
    public void deleteRemovesTheRowTheFileAndTheRowsEvenWhenTheFileIsAlreadyGone() {
        ExpandableListView list = list(fromMenu(host, "menu_ring_manager"));
        // Child 1 of group 2 is Tone B.
        delete(list, 1);
        assertFalse(toneB.exists());
        assertEquals(null, PlayerManager.findRingByPath(host.app, toneB.getPath()));
        assertEquals(null, AppCore.getInstance().getStorage().getRingByName(toneB.getPath()));
        // The last recorded broadcast must be the delete notice.
        assertEquals("com.pelrorel.hmusic.deletefile", shadowOf(host.app).getBroadcastIntents().get(shadowOf(host.app).getBroadcastIntents().size() - 1).getAction());
        // Another app removed Tone A's file: its rows still go, and the group keeps its empty row.
        toneA.delete();
        // Tone A's file no longer exists here, so this delete covers the missing-file path.
        delete(list, 0);
        assertEquals(null, PlayerManager.findRingByPath(host.app, toneA.getPath()));
        assertTrue(AppCore.getInstance().getStorage().getDownloadDirRings().isEmpty());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
        assertEquals(null, child(list, 2, 0).filePath);
    }

    /** Deleting a ring resets every managed contact on it: Ann and Bob of the contact manager's start. */
    @Test
    @Config(application = EveContactsMgrViewTest.WithContacts.class)
    public void deleteResetsEveryManagedContactOnTheRing() {
        // ensureContact is called before setRingtoneById for contact ids 1 and 2, and both end up
        // on Tone B's MediaStore id.
        for (long contact = 1; contact <= 2; contact++) {
            AppCore.playerController.ensureContact(contact);
            AppCore.playerController.setRingtoneById(contact, PlayerManager.findRingByPath(host.app, toneB.getPath()).mediaStoreId);
        }
        delete(list(fromMenu(host, "menu_ring_manager")), 1);
        // The contacts stay, so there are still 2 of them; only their ring changes.
        assertEquals(2, AppCore.playerController.getContacts().size());
        for (Object contact : AppCore.playerController.getContacts()) {
            assertFalse(toneB.getPath().equals(((EveContacts) contact).ringtonePath));
        }
    }

    // Deleting takes three steps in this order: select the row, tap its delete text, then confirm
    // with the dialog's button2.
    static void delete(ExpandableListView list, int child) {
        tap(row(list, 2, child), "radioBtn");
        tap(row(list, 2, child), "deleteText");
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(500);
    }

    /** The host part: hands each intent the app sent to EveDownloadService to the one running service. */
    static ServiceController<EveDownloadService> runDownloads(ServiceController<EveDownloadService> downloads) {
        // The loop drains every started-service intent and skips those for other services. The
        // first download intent builds and creates the service, and later ones reuse the same
        // controller through withIntent, so one service instance sees every command. startCommand
        // passes flags 0 and start id 1.
        for (Intent i; (i = shadowOf(AppCore.getApplication()).getNextStartedService()) != null;) {
            if (i.getComponent().getClassName().equals(EveDownloadService.class.getName())) {
                downloads = downloads == null ? Robolectric.buildService(EveDownloadService.class, i).create() : downloads.withIntent(i);
                downloads.startCommand(0, 1);
            }
        }
        return downloads;
    }

    static DownloadJob job(String id, String title) {
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = id;
        entry.title = title;
        entry.artist = "Stub";
        DownloadJob job = new DownloadJob(0, entry);
        // startTime is the numeric id, so "1003" gives 1003.
        job.startTime = Long.parseLong(id);
        return job;
    }

    static void wifi(boolean up) {
        // When up, the active network is a connected Wi-Fi NetworkInfo. When down, there is no
        // active network at all.
        shadowOf((ConnectivityManager) AppCore.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up ? ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void theDownloadListDeletesPausesAndResumesJobsLeftFromTheLastRun() throws Exception {
        // These registered block counts give StatFs on external storage answers the download code
        // can read.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppCore.getInstance().getStorage().saveDownloadJob(job("1003", "Lucky"));
        AppCore.getInstance().getStorage().saveDownloadJob(job("1004", "Later"));
        // AppCore.initialize runs again so that it loads the two jobs just saved, and serverUrl is
        // put back after it so the test keeps the server address it started with.
        String server = AppCore.serverUrl;
        AppCore.initialize(host.app, false);
        AppCore.serverUrl = server;
        Activity home = AppHost.currentTab(host.launch());
        // Offline, no waiting job starts by itself.
        wifi(false);
        menu(home, "menu_ring_manager");
        ExpandableListView list = list(host.follow(shadowOf(host.app).getNextStartedActivity()));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));

        // Child 1 is the "Later" job. Its delete is handed to the service, so runDownloads must
        // run before the list and the stored jobs shrink to 1.
        tap(row(list, 1, 1), "deleteBtn");
        ShadowDialog.getLatestDialog().findViewById(AppCore.viewIdOfContext("button2")).performClick();
        AppHost.run(100);
        ServiceController<EveDownloadService> downloads = runDownloads(null);
        AppHost.run(300);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals(1, ((RingtoneDatabase) AppCore.getInstance().getStorage()).getDownloadJobs().size());

        // The job object is kept so its state can be read after later taps change it.
        DownloadJob lucky = (DownloadJob) list.getExpandableListAdapter().getChild(1, 0);
        View status = row(list, 1, 0).findViewById(AppCore.viewIdOfContext("downloadStatus"));
        status.performClick();
        downloads = runDownloads(downloads);
        assertEquals(1, lucky.getState());
        // Paused once its file is being written.
        for (int i = 0; i < 100 && (lucky.destinationFile == null || !new File(lucky.destinationFile + ".tmp").exists()
                && !new File(lucky.destinationFile).exists()); i++) {
            Thread.sleep(20);
        }
        status.performClick();
        runDownloads(downloads);
        assertEquals(2, lucky.getState());
        AppHost.run(300);
        // The status button's text becomes the app's button_continue_download string.
        assertEquals(host.app.getString(AppCore.stringIdOf("button_continue_download")), ((TextView) row(list, 1, 0)
                .findViewById(AppCore.viewIdOfContext("downloadStatus"))).getText());

        // With Wi-Fi back, a third tap on the status button sends the job to the service again.
        wifi(true);
        row(list, 1, 0).findViewById(AppCore.viewIdOfContext("downloadStatus")).performClick();
        runDownloads(downloads);
        // The loop polls up to 40 × 500 ms = 20 s for group 1 to empty, and the finished ring then
        // appears first in group 2.
        for (int i = 0; i < 40 && list.getExpandableListAdapter().getChildrenCount(1) > 0; i++) {
            AppHost.run(500);
        }
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Lucky", child(list, 2, 0).title);
    }
}
