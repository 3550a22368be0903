package com.pelrorel.hmusic.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Writes the 16-bit PCM that read() hands over to a streaming AudioTrack on its own thread, until
 * stopped.
 */
public abstract class BasePcmFeed implements Runnable {

	protected final int sampleRate;
	protected final int channels;
	protected final int bufferSize;
	protected final PlayerCallback callback;

	/** Set by read(): the samples to write next. */
	protected short[] outputBuffer;

	/**
	 * Written by stop() on another thread and read by the run() loop.
	 */
	protected volatile boolean stopped;

	/** Frames the track had played when last asked, kept once it is released. */
	private volatile long playedFrames;

	private volatile AudioTrack track;

	protected BasePcmFeed(int sampleRate, int channels, int bufferSize, PlayerCallback callback) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.bufferSize = bufferSize;
		this.callback = callback;
	}

	/** Waits for the next samples; returns how many are in outputBuffer, 0 once stopped. */
	protected abstract int read();

	public synchronized void stop() {
		stopped = true;
		// notifyAll wakes any thread waiting on this feed's monitor so it can see stopped.
		notifyAll();
	}

	public void setVolume(float volume) {
		// Local copy, because run() may clear track between the check and the call.
		AudioTrack t = track;
		if (t != null) {
			t.setVolume(volume);
		}
	}

	public void run() {
		AudioTrack t = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		track = t;
		t.play();
		try {
			while (!stopped) {
				// A read of 0 skips the write loop and the while test sees stopped.
				int length = read();
				// A streaming track blocks in write until it has room, which paces decoding.
				for (int offset = 0; offset < length && !stopped;) {
					int written = t.write(outputBuffer, offset, length - offset);
					// A negative write is an error code; the rest of this buffer is dropped.
					if (written <= 0) {
						break;
					}
					offset += written;
				}
			}
		} finally {
			// Latches the final position before track is cleared, so playedMillis keeps answering
			// after release.
			playedMillis();
			track = null;
			t.stop();
			t.release();
		}
	}

	/** How much of what was written the track has played. */
	public long playedMillis() {
		AudioTrack t = track;
		if (t != null) {
			// The head position is an unsigned 32-bit count held in an int; the mask keeps it
			// positive past 2^31 frames.
			playedFrames = t.getPlaybackHeadPosition() & 0xffffffffL;
		}
		// e.g. 22050 frames at 44100 Hz give 500 ms.
		return 1000L * playedFrames / sampleRate;
	}

	/** Interleaved samples that millis of audio take. */
	public static int bufferSamples(int millis, int sampleRate, int channels) {
		// Long math before the divide: 500 ms at 44100 Hz stereo is 44100 samples.
		return (int) ((long) millis * sampleRate * channels / 1000);
	}

	public static int bufferBytes(int millis, int sampleRate, int channels) {
		// Two bytes per 16-bit sample: 88200 bytes for that same case.
		return 2 * bufferSamples(millis, sampleRate, channels);
	}

	public static long samplesToMillis(int samples, int sampleRate, int channels) {
		// The inverse: 44100 samples at 44100 Hz stereo give 500 ms.
		return 1000L * samples / ((long) sampleRate * channels);
	}
}
