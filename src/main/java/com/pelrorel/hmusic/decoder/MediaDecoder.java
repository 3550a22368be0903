package com.pelrorel.hmusic.decoder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Plays one source through EveArrayPlayer with the calls of a media player: pause remembers the
 * position, a seek restarts the player there, and the position is the start position plus what the
 * track has played since.
 */
public class MediaDecoder implements PlayerCallback {

	private EveArrayPlayer player;
	private Context context;
	private ParcelFileDescriptor fdCopy;
	private DecoderCompletionListener completionListener;
	private DecoderErrorListener errorListener;
	private volatile boolean playing;
	private volatile long startPosition;

	public void setContext(Context context) {
		this.context = context;
	}

	/** Stops and drops the current engine and source. */
	public void reset() {
		// The callback is cleared before release, so nothing the old engine reports reaches this
		// decoder.
		if (player != null) {
			player.setCallback(null);
			player.release();
			player = null;
		}
		if (fdCopy != null) {
			try {
				fdCopy.close();
			} catch (IOException e) {
			}
			fdCopy = null;
		}
		playing = false;
		startPosition = 0;
	}

	/** A fresh engine for the next source. */
	public void initialize() {
		player = new EveArrayPlayer();
		player.setCallback(this);
	}

	public void setDataSourcePath(String path) throws IOException {
		if (!player.setDataSource(path)) {
			throw new IOException("cannot open " + path);
		}
	}

	public void setDataSourceUri(Context context, Uri uri) throws IOException {
		String path = uri.getPath();
		if ("content".equals(uri.getScheme())) {
			path = null;
			// A content URI is resolved through its _data column. With no row, path stays null.
			Cursor c = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					path = c.getString(0);
				}
				c.close();
			}
		}
		setDataSourcePath(path);
	}

	/** The engine reads files by path, so a descriptor is read through its /proc entry. */
	public void setDataSourceFd(FileDescriptor fd) throws IOException {
		// The duplicate stays open after the caller closes its descriptor. reset() closes it.
		fdCopy = ParcelFileDescriptor.dup(fd);
		setDataSourcePath("/proc/self/fd/" + fdCopy.getFd());
	}

	/** The engine always plays on the music stream, so there is nothing to set. */
	public void configure() {
	}

	public void prepare() throws IOException {
		if (!player.prepare()) {
			throw new IOException("no playable audio in " + player.sourcePath);
		}
	}

	public void setOnCompletionListener(DecoderCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(DecoderErrorListener listener) {
		errorListener = listener;
	}

	public void start() {
		if (player != null && !playing) {
			// playing stays false when the engine does not start.
			playing = player.start(startPosition);
		}
	}

	public void pause() {
		if (playing) {
			// The position is taken before playing is cleared, since getCurrentPosition adds the
			// feed's played time only while playing.
			startPosition = getCurrentPosition();
			playing = false;
			player.stop();
		}
	}

	public void seekTo(int msec) {
		boolean wasPlaying = playing;
		// A seek is a stop and a fresh start at msec. A paused decoder only moves startPosition.
		pause();
		startPosition = msec;
		if (wasPlaying) {
			start();
		}
	}

	public void setVolume(float volume) {
		if (player != null && player.pcmFeed != null) {
			player.pcmFeed.setVolume(volume);
		}
	}

	public void release() {
		reset();
	}

	public int getCurrentPosition() {
		long position = startPosition;
		PcmFeed feed = player == null ? null : player.pcmFeed;
		if (playing && feed != null) {
			position += feed.playedMillis();
		}
		// The position is clamped to the duration, so it reads 0 while the duration is 0.
		return (int) Math.min(position, getDuration());
	}

	public int getDuration() {
		return player == null ? 0 : (int) player.duration;
	}

	/** Nothing to do: the position counts from what the new feed's track plays. */
	public void onStart() {
	}

	public void onStop(int how) {
		// Only a natural end (1) while playing counts. A requested stop comes after pause() has
		// already cleared playing.
		if (how == 1 && playing) {
			playing = false;
			startPosition = getDuration();
			DecoderCompletionListener listener = completionListener;
			if (listener != null) {
				listener.onCompletion();
			}
		}
	}

	public void onError(int code) {
		DecoderErrorListener listener = errorListener;
		if (listener != null) {
			listener.onError(code, 0);
		}
	}
}
