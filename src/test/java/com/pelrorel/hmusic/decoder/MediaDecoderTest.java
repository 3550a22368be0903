/*
 * Plays an 8-second mp3 through MediaDecoder, pauses once playback passes 300 ms, checks the
 * position holds while paused, then seeks near the end and waits for completion.
 */
package com.pelrorel.hmusic.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrorel.hmusic.host.ShadowPcmAudioTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The shadow makes AudioTrack writes take real time, so the position moves with the clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPcmAudioTrack.class)
public class MediaDecoderTest {

    @Test
    public void pausedAndSeekedPlaybackKeepsItsPlaceAndEnds() throws Exception {
        MediaDecoder decoder = new MediaDecoder();
        decoder.initialize();
        decoder.setDataSourcePath(new File("stubs/server/data/files/tone440.mp3").getAbsolutePath());
        decoder.prepare();
        CountDownLatch done = new CountDownLatch(1);
        decoder.setOnCompletionListener(done::countDown);
        assertEquals(8000, decoder.getDuration(), 100);
        decoder.start();
        // Polls up to 250 times 20 ms, five seconds in all, for playback to pass 300 ms.
        for (int i = 0; i < 250 && decoder.getCurrentPosition() < 300; i++) {
            Thread.sleep(20);
        }
        decoder.pause();
        int paused = decoder.getCurrentPosition();
        // Below 7000 means the pause came before the seek target, so the seek moves forward.
        assertTrue("position " + paused, paused >= 300 && paused < 7000);
        Thread.sleep(300);
        assertEquals(paused, decoder.getCurrentPosition());
        decoder.seekTo(7000);
        decoder.start();
        // From 7000 about one second is left to play; five seconds leaves slack.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(decoder.getDuration(), decoder.getCurrentPosition());
        decoder.release();
    }
}
