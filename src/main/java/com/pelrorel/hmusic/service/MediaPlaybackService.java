package com.pelrorel.hmusic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.api.http.HttpCaller;
import com.pelrorel.hmusic.media.RingWrapper;

import java.io.File;
import java.util.HashSet;

/**
 * Plays one ring at a time: a local file, or an online ring that is downloaded into a cache file
 * while it plays. A ring is current while it plays or waits for data; a stop ends that, and an
 * online ring's extraInt 4 cancels its download.
 */
public class MediaPlaybackService extends Service {

	/** The service stops itself after this long without use. */
	private static final int IDLE_DELAY = 60000;

	Handler eventHandler;
	PowerManager.WakeLock wakeLock;
	boolean serviceInUse;
	/**
	 * True exactly while busySongs is not empty.
	 */
	volatile boolean preparing;
	int startId;
	/**
	 * Handed to the screens by getCurrentRing, so its fields can change while they hold it.
	 */
	volatile RingWrapper playingSong;
	/**
	 * Where the next opened source starts. It is set by stop(), and by seekTo() while no source is
	 * open.
	 */
	long savedPosition;
	volatile boolean loading;
	volatile boolean downloading;
	boolean cacheToggle;
	volatile boolean ready;
	volatile boolean pendingStart;
	boolean shuttingDown;
	boolean debug;

	private MultiPlayer multiPlayer;
	private volatile boolean playing;
	private int repeatMode;
	/**
	 * Row ids of rings being resolved or downloaded, guarded by this.
	 */
	private final HashSet busySongs = new HashSet();
	private DelayedStopHandler delayedStopHandler;
	private AudioManager audioManager;
	private AudioFocusListener focusListener;
	private CommandReceiver commandReceiver;
	private ExternalStorageReceiver storageReceiver;
	private PlaybackControlProxy binder;

	@Override
	public void onCreate() {
		super.onCreate();
		eventHandler = new PlaybackEventHandler(this);
		delayedStopHandler = new DelayedStopHandler(this);
		multiPlayer = new MultiPlayer(this);
		multiPlayer.setHandler(eventHandler);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// Released by message 2 or by its timeout, whichever comes first.
		wakeLock.setReferenceCounted(false);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);
		commandReceiver = new CommandReceiver(this);
		IntentFilter commands = new IntentFilter();
		commands.addAction("com.pelrorel.hmusic.musicservicecommand");
		commands.addAction("com.pelrorel.hmusic.musicservicecommand.next");
		commands.addAction("com.pelrorel.hmusic.musicservicecommand.previous");
		commands.addAction("com.pelrorel.hmusic.musicservicecommand.togglepause");
		commands.addAction("com.pelrorel.hmusic.musicservicecommand.pause");
		registerReceiver(commandReceiver, commands);
		storageReceiver = new ExternalStorageReceiver(this);
		IntentFilter storage = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		storage.addAction(Intent.ACTION_MEDIA_MOUNTED);
		storage.addDataScheme("file");
		registerReceiver(storageReceiver, storage);
		binder = new PlaybackControlProxy(this);
		// The service is idle from the start: unless it is used, it stops itself after IDLE_DELAY.
		setIdle(true);
	}

	@Override
	public void onDestroy() {
		shuttingDown = true;
		stop();
		multiPlayer.release();
		releaseAudioFocus();
		unregisterReceiver(commandReceiver);
		unregisterReceiver(storageReceiver);
		// Pending messages are dropped so none runs against the released player.
		eventHandler.removeCallbacksAndMessages(null);
		delayedStopHandler.removeCallbacksAndMessages(null);
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		delayedStopHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		delayedStopHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		serviceInUse = false;
		if (!isPlaying()) {
			setIdle(true);
		}
		// Returning true makes a later bind go through onRebind, which also cancels the idle stop.
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.startId = startId;
		setIdle(!isPlaying());
		return START_STICKY;
	}

	/** Idle: the service stops itself after IDLE_DELAY unless it is used again. */
	void setIdle(boolean idle) {
		// Any earlier stop timer is cancelled first, so at most one is pending.
		delayedStopHandler.removeCallbacksAndMessages(null);
		if (idle) {
			delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		}
	}

	boolean isPlaying() {
		return playing;
	}

	/** Keeps the ring object itself; a local ring's file is opened at once. */
	synchronized void setRing(RingWrapper ring) {
		playingSong = ring;
		savedPosition = 0;
		// An online ring has no file yet; play() resolves and downloads it.
		if (ring != null && ring.onlineFlag != 1) {
			multiPlayer.setDataSource(ring.filePath);
		}
	}

	RingWrapper getCurrentRing() {
		RingWrapper song = playingSong;
		// An online ring counts as current while extraInt is 1, being fetched, even before it
		// plays.
		return song != null && (playing || song.onlineFlag == 1 && song.extraInt == 1) ? song : null;
	}

	/**
	 * Starts or resumes. An online ring with no data yet is resolved and downloaded first; it
	 * plays once enough has arrived.
	 */
	synchronized void play() {
		RingWrapper song = playingSong;
		if (song == null) {
			return;
		}
		// extraInt 0 (never fetched) or 4 (stopped) starts a fresh fetch. A ring already at 1
		// falls through and waits for its source.
		if (song.onlineFlag == 1 && (song.extraInt == 0 || song.extraInt == 4)) {
			song.extraInt = 1;
			new PlayOnlineSongTask(this).execute();
			return;
		}
		if (!multiPlayer.isInitialized() && song.onlineFlag != 1) {
			setDataSource(song.filePath);
		}
		if (!multiPlayer.isInitialized()) {
			// With no source, the event handler gets message 11 and playback does not start.
			eventHandler.sendEmptyMessage(11);
			return;
		}
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		multiPlayer.start();
		playing = true;
		setIdle(false);
	}

	/** Stops the player but keeps the ring and where it was: play() goes on from there, for a local ring and an online one. */
	synchronized void stop() {
		if (multiPlayer.isInitialized()) {
			// The position is kept only while a source is open; otherwise savedPosition keeps its
			// earlier value.
			savedPosition = getPosition();
		}
		multiPlayer.stop();
		playing = false;
		RingWrapper song = playingSong;
		if (song != null && song.onlineFlag == 1) {
			// extraInt 4 cancels the online download and makes the next play() fetch again.
			song.extraInt = 4;
		}
	}

	synchronized void pause() {
		// Unlike stop(), this keeps the source, its position and any running download.
		if (playing) {
			multiPlayer.pause();
			playing = false;
		}
	}

	void releaseAudioFocus() {
		audioManager.abandonAudioFocus(focusListener);
	}

	/** With no source open, the position is where the next one opens. */
	long seekTo(long position) {
		if (multiPlayer.isInitialized()) {
			return multiPlayer.seekTo(position);
		}
		// With no source open, setDataSource applies this position when the next source opens.
		savedPosition = position;
		return -1;
	}

	/** -1 when no source is open. */
	long getPosition() {
		return multiPlayer.isInitialized() ? multiPlayer.getPosition() : -1;
	}

	/** An online ring's whole length once known, else the open source's. */
	long getDuration() {
		RingWrapper song = playingSong;
		if (song != null && song.onlineFlag == 1 && song.duration > 0) {
			return song.duration;
		}
		return multiPlayer.isInitialized() ? multiPlayer.getDuration() : -1;
	}

	String getArtistName() {
		RingWrapper song = playingSong;
		return song == null ? null : song.artist;
	}

	String getAlbumName() {
		RingWrapper song = playingSong;
		return song == null ? null : song.album;
	}

	String getRingTitle() {
		RingWrapper song = playingSong;
		return song == null ? null : song.title;
	}

	/** 1 plays the ring again when it ends. */
	void setRepeatMode(int mode) {
		repeatMode = mode;
	}

	/** Opens a source for the current ring at savedPosition. */
	void setDataSource(String path) {
		multiPlayer.setDataSource(path);
		// The source is open now, so this seek reaches the player. A savedPosition of 0 starts at
		// the beginning.
		seekTo(savedPosition);
	}

	void reopenSong() {
		RingWrapper song = playingSong;
		if (song != null) {
			// An online ring reopens from extraText, a local one from filePath.
			setDataSource(song.onlineFlag == 1 ? song.extraText : song.filePath);
		}
	}

	void onMediaEjected() {
		stop();
	}

	/** There is no list: the ring is finished and starts again at 0, at once in repeat mode 1. */
	synchronized void advanceTrack() {
		playing = false;
		// playing is cleared first, so getCurrentRing stops reporting a local ring once it ends.
		seekTo(0);
		if (repeatMode == 1) {
			play();
		}
	}

	void notifyChange(String action) {
		sendBroadcast(new Intent(action));
	}

	/** Cancels the running download of the ring (DownloadCallback2 checks extraInt 4). */
	static void stopOnlineSong(MediaPlaybackService service) {
		RingWrapper song = service.playingSong;
		if (song != null) {
			song.extraInt = 4;
		}
	}

	/** The ring's complete download from an earlier play, or null. */
	String resolveCacheFile(RingWrapper song) {
		String path = buildFilePath(song);
		// Only a regular file counts; a directory at the path gives null.
		return new File(path).isFile() ? path : null;
	}

	String buildFilePath(RingWrapper song) {
		// The same ring always maps to the same name, which is how resolveCacheFile finds an
		// earlier download.
		return StoragePaths.cacheMusicDir + "/" + song.onlineSongId + song.extension;
	}

	/** Downloads the ring to its file, feeding the cache file as data arrives. */
	boolean playOnlineSong(RingWrapper song) {
		song.pendingCount = 0;
		song.visible = true;
		return HttpCaller.downloadFile(song.url, song.filePath, false, new DownloadCallback2(this, song));
	}

	void startProgressMonitor(RingWrapper song) {
		new Thread(new PlayProgressMonitor(this, song)).start();
	}

	/** Ends a ring whose data cannot be had; a failed download's cache file is dropped. */
	void markSongFailed(boolean downloadFailed, String cachePath) {
		stop();
		if (downloadFailed && cachePath != null) {
			// Only a failed download's partial file is deleted; other failures keep the cache
			// file.
			new File(cachePath).delete();
		}
	}

	/** Rings being resolved or downloaded keep the idle service from stopping. */
	synchronized void prepareSong(long rowId) {
		// rowId is boxed to a Long, and the set compares by value, so preparing a ring twice needs
		// one releaseSong.
		busySongs.add(rowId);
		preparing = true;
	}

	synchronized void releaseSong(long rowId) {
		busySongs.remove(rowId);
		// preparing stays true until every ring added has been released.
		preparing = !busySongs.isEmpty();
	}
}
