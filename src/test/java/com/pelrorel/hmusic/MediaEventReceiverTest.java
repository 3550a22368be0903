package com.pelrorel.hmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import backend.BackendStub;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The broadcasts AppCore's receiver answers: a media scan fills the ring library, a finished theme applies. */
@RunWith(RobolectricTestRunner.class)
public class MediaEventReceiverTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        MediaStoreHost.install();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void addRing(String path, String mime) {
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("title", new File(path).getName());
        row.put("mime_type", mime);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    void broadcast(String action) {
        app.sendBroadcast(new Intent(action, Uri.fromFile(Environment.getExternalStorageDirectory())));
    }

    @Test
    public void aFinishedMediaScanFillsTheRingLibraryWithoutAmrAndMidi() throws Exception {
        String dir = Environment.getExternalStorageDirectory() + "/Music/";
        addRing(dir + "Spring.mp3", "audio/mpeg");
        addRing(dir + "Voice.amr", "audio/amr");
        addRing(dir + "Tune.mid", "audio/mid");
        broadcast(Intent.ACTION_MEDIA_SCANNER_STARTED);
        broadcast(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        await(() -> AppCore.ringsLoaded);
        RingWrapper ring = AppCore.getInstance().getStorage().getRingByName(dir + "Spring.mp3");
        assertEquals(1, ring.mediaStoreId);
        assertNull(AppCore.getInstance().getStorage().getRingByName(dir + "Voice.amr"));
        assertNull(AppCore.getInstance().getStorage().getRingByName(dir + "Tune.mid"));
    }

    static EveCategoryEntry entry(String id, String title) {
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = id;
        entry.title = title;
        entry.artist = "Alarm Works";
        return entry;
    }

    @Test
    public void aDownloadedThemeSetsItsThreeSounds() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BackendStub server = new BackendStub(new File("stubs/server/data"));
        AppCore.serverUrl = "http://127.0.0.1:" + server.start(0);
        // As the theme screen's one-key set does: a theme job downloads the three rings, then the
        // screen announces the theme.
        DownloadJob job = new DownloadJob();
        try {
            assertTrue(job.setupTheme("Morning", null, "desc", entry("1005", "Morning Bell"), entry("1006", "Soft Chime"),
                    entry("1011", "Phone Ring")));
            job.selectEntry(0);
            job.start();
            await(() -> job.getState() == 3);
        } finally {
            server.stop();
        }
        app.sendBroadcast(new Intent("download_theme_finished").putExtra("theme_title", "Morning"));
        await(() -> RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM) != null);
        int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
        String[] titles = { "Morning Bell", "Soft Chime", "Phone Ring" };
        for (int i = 0; i < 3; i++) {
            RingWrapper ring = PlayerManager.getRingFromUri(app, RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
            assertTrue(ring.filePath, ring.filePath.contains(titles[i]));
        }
    }
}
