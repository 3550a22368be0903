package com.pelrorel.hmusic.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import backend.BackendStub;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.database.RingtoneDatabase;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.host.MediaStoreHost;
import com.pelrorel.hmusic.media.RingWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** A ring queued through the app's download loader, run by EveDownloadService against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EveDownloadServiceTest {
    Application app;
    BackendStub server;
    EveCategoryEntry entry = new EveCategoryEntry();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 blocks with 50000 free and available, so a space check on external storage finds
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Gives the finished file a media provider row; the first test later expects its id in
        // mediaStoreId.
        MediaStoreHost.install();
        setWifi(true);
        server = new BackendStub(new File("stubs/server/data"));
        // start(0) lets the stub pick a free port, and the port it returns goes into the app's
        // server url.
        AppCore.serverUrl = "http://127.0.0.1:" + server.start(0);
        entry.id = "1003";
        entry.title = "小幸运";
        entry.artist = "田馥甄";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void setWifi(boolean up) {
        // A null active network is how the device reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED) : null);
    }

    /** Queues the entry and, as the system would, hands the intent the loader sent to the service. */
    DownloadJob queue() {
        AppCore.getInstance().getDownloadLoader().addEntry(entry);
        // getNextStartedService takes the intent the loader sent; startCommand passes flags 0 and
        // start id 1.
        Robolectric.buildService(EveDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return (DownloadJob) AppCore.getInstance().getRingList().get(0);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms, fifteen seconds, idling the main looper each round so
        // broadcasts and posted work run; the final assert fails if time runs out.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    boolean finishedSent() {
        // A match needs both the action and an extra of the same key holding the entry's id.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "download_finished".equals(i.getAction())
                && "1003".equals(i.getStringExtra("download_finished")));
    }

    @Test
    public void queuedRingIsDownloadedStoredAnnouncedAndSetAsRingtone() throws Exception {
        // The test expects flags 1 to have the finished ring set as the default ringtone, checked
        // at the end.
        entry.flags = 1;
        DownloadJob job = queue();
        await(this::finishedSent);
        assertEquals(3, job.getState());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/tone659.mp3").toPath()),
                Files.readAllBytes(new File(job.destinationFile).toPath()));
        RingWrapper ring = AppCore.getInstance().getStorage().findRingByOnlineSongId("1003");
        assertEquals(job.destinationFile, ring.filePath);
        assertTrue(ring.mediaStoreId > 0);
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ring.mediaStoreId),
                RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        // Once finished, the job leaves both the stored download jobs and the in-memory ring list.
        assertTrue(((RingtoneDatabase) AppCore.getInstance().getStorage()).getDownloadJobs().isEmpty());
        assertTrue(AppCore.getInstance().getRingList().isEmpty());
    }

    @Test
    public void withoutNetworkTheRingWaitsUntilTheNetworkIsBack() throws Exception {
        setWifi(false);
        DownloadJob job = queue();
        shadowOf(Looper.getMainLooper()).idle();
        // With no network the job stays in state 0 and no destination file is chosen.
        assertEquals(0, job.getState());
        assertNull(job.destinationFile);
        setWifi(true);
        // Sent by hand, as the system would on reconnecting; the waiting job then runs to the
        // finished broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(this::finishedSent);
        assertTrue(new File(job.destinationFile).length() > 0);
    }
}
