/*
 * Checks that MediaPlaybackService resumes at a kept position in two cases. In the first, an
 * online ring whose cached bytes run out is restarted by DownloadCallback2 once the whole file has
 * arrived. In the second, a local ring in a launched app is paused and resumed by broadcast
 * commands, then stopped, so that a later play begins from the start. Playback advances on its own
 * threads, so both tests poll getPosition with short sleeps and end with stop.
 */
package com.pelrorel.hmusic.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelrorel.hmusic.host.AppHost;
import com.pelrorel.hmusic.host.ShadowPcmAudioTrack;
import com.pelrorel.hmusic.host.TabShadows;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPcmAudioTrack.class)
public class MediaPlaybackServiceTest {

    /** An online ring that ran out of data goes on where it stopped once more has arrived. */
    @Test
    public void aStalledOnlineRingResumesWhereItStopped() throws Exception {
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        byte[] audio = Files.readAllBytes(new File("stubs/server/data/files/tone440.mp3").toPath());
        File cache = File.createTempFile("cache", ".mp3");
        File download = File.createTempFile("download", ".tmp");
        // The cache gets only the first quarter of the tone, so playback from it reaches the end
        // of its data early. The download file holds the whole tone.
        Files.write(cache.toPath(), Arrays.copyOf(audio, audio.length / 4));
        Files.write(download.toPath(), audio);
        RingWrapper ring = new RingWrapper();
        ring.onlineFlag = 1;
        ring.extraText = cache.getPath();
        ring.duration = 8100;
        service.setRing(ring);
        ring.extraInt = 2;
        ring.visible = false;
        service.setDataSource(cache.getPath());
        service.play();
        while (service.getPosition() < 1000) {
            Thread.sleep(20);
        }
        // what PlayProgressMonitor does at the end of the data
        service.stop();
        ring.extraInt = 1;
        // savedPosition is read straight after stop, as the point the later resume must continue
        // from.
        long stalled = service.savedPosition;
        // pendingCount equals the bytes already in the cache. onProgress below reports the full
        // length as both done and total, so the download reads as complete.
        ring.pendingCount = audio.length / 4;
        new DownloadCallback2(service, ring).onProgress(audio.length, audio.length, download.getPath());
        // The check comes right after onProgress returns, so the callback itself must have
        // restarted playback.
        assertTrue(service.isPlaying());
        Thread.sleep(300);
        // The 200 ms margin tells a resume from a restart. With stalled at 1040, the position must
        // reach 1240, while a restart at 0 would stand near 300 after the sleep.
        assertTrue(stalled + " then " + service.getPosition(), service.getPosition() >= stalled + 200);
        service.stop();
    }

    /** From the start: a local ring toggled off and on by the service's commands goes on where it was paused; the base action's "stop" stops it, and play starts it at 0. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(shadows = {TabShadows.Host.class, TabShadows.Spec.class, TabShadows.Group.class, TabShadows.Tabs.class, TabShadows.Children.class, TabShadows.Sandbox.class})
    public void aLocalRingTogglesOffAndOnThenAStopCommandStopsIt() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        RingWrapper ring = new RingWrapper();
        ring.filePath = new File("stubs/server/data/files/tone440.mp3").getAbsolutePath();
        PlayerManager.service.setRing(ring);
        PlayerManager.service.play();
        while (PlayerManager.service.getPosition() < 1000) {
            Thread.sleep(20);
        }
        long paused = PlayerManager.service.getPosition();
        host.app.sendBroadcast(new Intent("com.pelrorel.hmusic.musicservicecommand.togglepause"));
        AppHost.run(100);
        assertFalse(PlayerManager.service.isPlaying());
        host.app.sendBroadcast(new Intent("com.pelrorel.hmusic.musicservicecommand.togglepause"));
        AppHost.run(100);
        assertTrue(PlayerManager.service.isPlaying());
        // paused was read before the first toggle took effect, so a resumed position is at least
        // that value. A restart from 0 would fall below it, since more than a second had played.
        assertTrue(paused + " then " + PlayerManager.service.getPosition(), PlayerManager.service.getPosition() >= paused);
        host.app.sendBroadcast(new Intent("com.pelrorel.hmusic.musicservicecommand").putExtra("command", "stop"));
        AppHost.run(100);
        assertFalse(PlayerManager.service.isPlaying());
        PlayerManager.service.play();
        // A play after that stop starts below paused, so the stop dropped the kept position.
        assertTrue(PlayerManager.service.getPosition() < paused);
        PlayerManager.service.stop();
        host.stop();
    }
}
