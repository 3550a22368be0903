/*
 * Drives playback and ringtone setting through PlayerManager's static API and the service it binds
 * to, with ShadowPcmAudioTrack in place of audio output. Each test binds first. The playback tests
 * use a local file, an online ring served by a local BackendStub, a missing online ring or an
 * undecodable file, and check the current ring, the position or the failure toast. The last two
 * tests check the system ringtone setting, the broadcast sent and a contact update.
 */
package com.pelrorel.hmusic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.host.PlaybackHost;
import com.pelrorel.hmusic.host.ShadowPcmAudioTrack;
import com.pelrorel.hmusic.media.RingWrapper;

import backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Playback and sound setting as the screens drive them: through PlayerManager and the bound service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPcmAudioTrack.class)
public class PlayerManagerTest {

    Application app;
    /**
     * Set only by onlineRing, so stopBackend skips it for tests that play local files.
     */
    BackendStub backend;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The host's default network is a mobile one without an APN name, which HttpCaller's WAP check reads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StoragePaths.init(app);
        PlaybackHost.install(app);
        assertNotNull(PlayerManager.bindToService(app));
        // The bind completes only when the main looper delivers the connection, which is what
        // fills PlayerManager.service.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PlayerManager.service);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms, then runs what the service posted to the main looper. 200
        // rounds bound the wait at ten seconds, after which the assertion fails with the condition
        // still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Plays the ring: it is current while it plays, its position advances, and it ends, back at 0. */
    void playToTheEnd(RingWrapper ring) throws Exception {
        PlayerManager.service.stop();
        PlayerManager.service.setRing(ring);
        PlayerManager.service.play();
        // play makes the ring current at once, before any audio has advanced.
        assertSame(ring, PlayerManager.getCurrentRing());
        await(() -> position() > 300);
        assertTrue(PlayerManager.service.isPlaying());
        assertEquals(ring.rowId, PlayerManager.getCurrentRingId());
        // Seeking to 7000 ms reaches the end without playing the whole tone. The end then clears
        // the current ring and resets the position to 0.
        PlayerManager.service.seekTo(7000);
        await(() -> position() >= 7500);
        await(() -> PlayerManager.getCurrentRing() == null);
        assertEquals(0, position());
    }

    /**
     * Wraps getPosition's checked exception in an AssertionError so the call fits inside a
     * BooleanSupplier lambda.
     */
    static long position() {
        try {
            return PlayerManager.service.getPosition();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void playsALocalFile() throws Exception {
        RingWrapper ring = new RingWrapper();
        // rowId 5 is what getCurrentRingId must report while the ring plays.
        ring.rowId = 5;
        ring.filePath = new File("stubs/server/data/files/tone440.mp3").getAbsolutePath();
        ring.artist = "artist";
        ring.album = "album";
        PlayerManager.service.setRing(ring);
        assertEquals("artist", PlayerManager.service.getArtistName());
        assertEquals("album", PlayerManager.service.getAlbumName());
        playToTheEnd(ring);
    }

    /** An online ring of the backend stand-in, which runs until the test ends. */
    RingWrapper onlineRing(String id) throws Exception {
        // Starts a new stub on each call and keeps it in the field, so the @After method stops it.
        backend = new BackendStub(new File("stubs/server/data"));
        AppCore.serverUrl = "http://127.0.0.1:" + backend.start(0);
        EveCategoryEntry entry = new EveCategoryEntry();
        entry.id = id;
        return new RingWrapper(entry);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void playsAnOnlineRingFromTheBackend() throws Exception {
        RingWrapper ring = onlineRing("1001");
        playToTheEnd(ring);
        // After playback, the file named by the ring's extraText has the source file's length, so
        // the whole tone was fetched.
        assertEquals(new File("stubs/server/data/files/tone440.mp3").length(), new File(ring.extraText).length());
    }

    /** The backend answers 404: MusicApiImpl's ServiceException ends in the service's failure branch. */
    @Test
    public void anOnlineRingTheBackendLacksIsReported() throws Exception {
        PlayerManager.service.setRing(onlineRing("9999"));
        PlayerManager.service.play();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected text is looked up by resource name through AppCore.stringIdOf, so the check
        // follows the app's string table.
        assertEquals(app.getString(AppCore.stringIdOf("message_playsong_nonervice")), ShadowToast.getTextOfLatestToast());
        assertNull(PlayerManager.getCurrentRing());
    }

    @Test
    public void aFileThatDoesNotDecodeIsReported() throws Exception {
        File file = File.createTempFile("noaudio", ".mp3");
        try (FileWriter w = new FileWriter(file)) {
            w.write("this is text, not an MPEG stream\n".repeat(100));
        }
        RingWrapper ring = new RingWrapper();
        ring.filePath = file.getPath();
        PlayerManager.service.setRing(ring);
        PlayerManager.service.play();
        // One idle of the main looper is enough here, with no polling, for the failure to be
        // reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PlayerManager.getCurrentRing());
        assertEquals(app.getString(AppCore.stringIdOf("playback_song_fail")), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheDefaultRingtoneAndTellsTheScreens() {
        PlayerManager.setRingtone(app, 42, 1 | 64);
        // Media id 42 becomes this MediaStore audio uri.
        Uri uri = Uri.parse("content://media/external/audio/media/42");
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        // The flags 1 | 64 set the ringtone slot but leave the alarm slot unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.pelrorel.hmusic.setringtone", last.getAction());
        // The type extra carries the flags as passed: 1 | 64 = 65.
        assertEquals(65, last.getIntExtra("type", 0));
        assertEquals(uri, last.getParcelableExtra("uri"));
    }

    @Test
    public void setsAContactsRing() {
        // 42 is the media id and 7 the contact id. The update goes to that contact's uri and names
        // the media uri as its custom ringtone.
        PlayerManager.setContactRingtone(app, 42, 7);
        ShadowContentResolver.UpdateStatement update = shadowOf(app.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), update.getUri());
        assertEquals("content://media/external/audio/media/42",
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
