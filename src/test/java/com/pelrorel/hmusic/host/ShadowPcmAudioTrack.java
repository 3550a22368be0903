package com.pelrorel.hmusic.host;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Host part: Robolectric's AudioTrack takes no 16-bit PCM (write(short[]) returns 0). This one
 * takes it at the pace a device plays it, in 20 ms steps that move the play head, so a streaming
 * writer blocks as it would there.
 */
@Implements(AudioTrack.class)
public class ShadowPcmAudioTrack extends ShadowAudioTrack {

    @RealObject
    AudioTrack track;

    /**
     * Volatile: the writer thread adds frames while other threads poll the play head.
     */
    private volatile int frames;

    @Implementation
    protected int write(short[] audioData, int offsetInShorts, int sizeInShorts) {
        int channels = track.getChannelCount();
        // Frames per 20 ms, e.g. 44100 / 50 = 882.
        int step = track.getSampleRate() / 50;
        try {
            // Shorts become frames by dividing by the channel count; e.g. 1764 shorts in stereo
            // are 882 frames, one step.
            for (int left = sizeInShorts / channels; left > 0; left -= step) {
                // A short final step sleeps in proportion, e.g. 441 frames of an 882-frame step
                // sleep 10 ms.
                Thread.sleep(20L * Math.min(step, left) / step);
                frames += Math.min(step, left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The whole buffer is always reported as written.
        return sizeInShorts;
    }

    @Implementation
    protected int getPlaybackHeadPosition() {
        return frames;
    }
}
