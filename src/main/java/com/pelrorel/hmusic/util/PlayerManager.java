package com.pelrorel.hmusic.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.MediaPlaybackService;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * The app's handle on playback and on the device's sounds: binds the playback service, tells the
 * current ring, keeps the default sound of each slot, sets sounds and contact rings, and reads and
 * writes MediaStore rings.
 */
public final class PlayerManager {

	/** Set while the playback service is connected (MusicServiceConnection). */
	public static PlaybackServiceInterface service;

	/**
	 * Keyed by the wrapper that the token holds, so unbindFromService finds its connection.
	 */
	private static final HashMap connections = new HashMap();

	/** Default sound of each slot: null is the default or a file not in MediaStore. */
	public static RingWrapper ringtoneWrapper;
	public static RingWrapper ringtone2Wrapper;
	public static RingWrapper notificationWrapper;
	public static RingWrapper notification2Wrapper;
	public static RingWrapper smsWrapper;
	public static RingWrapper alarmWrapper;
	/** Stands in a slot that is set to no sound. */
	public static final RingWrapper silenceRing = new RingWrapper();

	/** The device's system types of the second SIM's sounds and of the SMS sound; -1: none. */
	public static int secondRingtoneType = -1;
	public static int secondNotificationType = -1;
	public static int extraType = -1;

	private PlayerManager() {
	}

	/**
	 * Starts the playback service and binds it for this context (an activity's parent when it has
	 * one); the token unbinds it again.
	 */
	public static ContextHolder bindToService(Context context) {
		// A child activity binds through its parent, so the binding lasts as long as the parent.
		Activity parent = context instanceof Activity ? ((Activity) context).getParent() : null;
		ContextWrapper wrapper = new ContextWrapper(parent != null ? parent : context);
		// The service is started before binding so it outlives unbinding. With flags 0 the bind
		// does not create the service itself.
		wrapper.startService(new Intent(wrapper, MediaPlaybackService.class));
		MusicServiceConnection connection = new MusicServiceConnection();
		if (wrapper.bindService(new Intent(wrapper, MediaPlaybackService.class), connection, 0)) {
			connections.put(wrapper, connection);
			return new ContextHolder(wrapper);
		}
		Log.e("MusicUtils", "Failed to bind to service");
		// Null when binding fails; unbindFromService accepts null.
		return null;
	}

	public static void unbindFromService(ContextHolder token) {
		if (token == null) {
			return;
		}
		MusicServiceConnection connection = (MusicServiceConnection) connections.remove(token.context);
		if (connection == null) {
			return;
		}
		token.context.unbindService(connection);
		// service is cleared only when the last binding goes.
		if (connections.isEmpty()) {
			service = null;
		}
	}

	/** The ring that plays or waits for data, null when none. */
	public static RingWrapper getCurrentRing() {
		try {
			// service is null until the connection arrives. A remote failure also gives null.
			return service != null ? service.getCurrentRing() : null;
		} catch (RemoteException e) {
			return null;
		}
	}

	public static long getCurrentRingId() {
		RingWrapper ring = getCurrentRing();
		// -1 when nothing plays or waits for data.
		return ring != null ? ring.rowId : -1;
	}

	/** Clears what is known of the slots. */
	public static void resetState() {
		ringtoneWrapper = ringtone2Wrapper = notificationWrapper = notification2Wrapper = null;
		smsWrapper = alarmWrapper = null;
		secondRingtoneType = secondNotificationType = extraType = -1;
	}

	/**
	 * The platform has one ringtone, one notification and one alarm sound, so there are no second
	 * SIM or SMS types.
	 */
	public static void initState() {
		secondRingtoneType = secondNotificationType = extraType = -1;
	}

	/** Reads each slot's default sound. */
	public static void updateState() {
		Context context = AppCore.getApplication();
		ringtoneWrapper = loadDefault(context, RingtoneManager.TYPE_RINGTONE);
		// A type of -1 leaves the slot null, and initState sets every extra type to -1.
		ringtone2Wrapper = loadDefault(context, secondRingtoneType);
		notificationWrapper = loadDefault(context, RingtoneManager.TYPE_NOTIFICATION);
		notification2Wrapper = loadDefault(context, secondNotificationType);
		smsWrapper = loadDefault(context, extraType);
		alarmWrapper = loadDefault(context, RingtoneManager.TYPE_ALARM);
	}

	private static RingWrapper loadDefault(Context context, int type) {
		if (type == -1) {
			return null;
		}
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
		// A null URI means the slot is set to no sound. silenceRing keeps that apart from null,
		// which is the default or a file not in MediaStore.
		return uri == null ? silenceRing : getRingFromUri(context, uri);
	}

	public static void setRingtone(Context context, long mediaStoreId, int typeBits) {
		setRingtone(context, mediaStoreId, typeBits, true);
	}

	/**
	 * Makes a MediaStore ring the default sound of each slot in typeBits: 1 ringtone, 2
	 * notification, 4 alarm, 8 and 16 the second SIM's ringtone and notification, 512 SMS. The
	 * other bits only travel in the "setringtone" broadcast, which is sent when a slot was set.
	 */
	public static void setRingtone(Context context, long mediaStoreId, int typeBits, boolean showToast) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
		int[][] slots = { { 1, RingtoneManager.TYPE_RINGTONE }, { 2, RingtoneManager.TYPE_NOTIFICATION },
				{ 4, RingtoneManager.TYPE_ALARM }, { 8, secondRingtoneType }, { 16, secondNotificationType },
				{ 512, extraType } };
		boolean set = false;
		for (int[] slot : slots) {
			// Slots whose system type is -1 are skipped even when their bit is set. With the types
			// initState leaves, only bits 1, 2 and 4 take effect, so typeBits 9 sets only the
			// ringtone.
			if ((typeBits & slot[0]) != 0 && slot[1] != -1) {
				RingtoneManager.setActualDefaultRingtoneUri(context, slot[1], uri);
				set = true;
			}
		}
		if (!set) {
			return;
		}
		// The slots are read again so the cached rings match what was just written.
		updateState();
		if (showToast) {
			MessageToast.makeText(context, AppCore.stringIdOf("playback_setringtone_success"), Toast.LENGTH_SHORT).show();
		}
		Intent intent = new Intent("com.pelrorel.hmusic.setringtone");
		// Carries all of typeBits, including bits that set no slot.
		intent.putExtra("type", typeBits);
		intent.putExtra("uri", uri);
		context.sendBroadcast(intent);
	}

	public static void setContactRingtone(Context context, long mediaStoreId, long contactId) {
		setContactRingtone(context,
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId), contactId);
	}

	public static void setContactRingtone(Context context, Uri ringUri, long contactId) {
		ContentValues values = new ContentValues();
		// Stored as the URI string, the form that this contacts column holds.
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringUri.toString());
		context.getContentResolver().update(
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null);
	}

	/** MediaStore's external rings that match the selection. */
	public static ArrayList queryRings(Context context, String selection) {
		return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, null);
	}

	/** A ring named after an online song carries that song's id. */
	public static void prepareRing(RingWrapper ring) {
		// Only the first match of idPattern in the path is taken. Without a match, onlineSongId
		// keeps its earlier value.
		Matcher m = MusicFileUtils.idPattern.matcher(ring.filePath);
		if (m.find()) {
			ring.onlineSongId = m.group();
		}
	}

	/** The device's own sounds. */
	public static ArrayList loadSystemSongs(Context context) {
		return query(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null);
	}

	public static ArrayList loadDurationSongs(Context context, long maxSeconds) {
		// DURATION is in milliseconds, so maxSeconds is scaled: 30 becomes "30000". Only the
		// device's internal sounds are searched.
		return query(context, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.DURATION + "<?",
				new String[] { String.valueOf(maxSeconds * 1000) });
	}

	public static RingWrapper getRingFromUri(Context context, Uri uri) {
		ArrayList rings = query(context, uri, null, null);
		// Only the first row is used; no row gives null.
		return rings.isEmpty() ? null : (RingWrapper) rings.get(0);
	}

	public static RingWrapper getRingFromUri(Context context, String uri) {
		return uri == null ? null : getRingFromUri(context, Uri.parse(uri));
	}

	public static RingWrapper findRingByPath(Context context, String path) {
		ArrayList rings = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media.DATA + "=?", new String[] { path });
		return rings.isEmpty() ? null : (RingWrapper) rings.get(0);
	}

	/** Adds the ring's file to MediaStore as a ringtone, notification and alarm sound. */
	public static Uri insertRingtone(Context context, RingWrapper ring) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, ring.filePath);
		values.put(MediaStore.Audio.Media.TITLE, ring.title);
		values.put(MediaStore.Audio.Media.ARTIST, ring.artist);
		values.put(MediaStore.Audio.Media.DURATION, ring.duration);
		values.put(MediaStore.Audio.Media.MIME_TYPE, ring.mimeType);
		// The three flags make the file selectable as each kind of sound.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 1);
		values.put(MediaStore.Audio.Media.IS_ALARM, 1);
		return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** The ring's file is going away: stop it if it plays and drop it from MediaStore. */
	public static void removeFromPlayer(Context context, long mediaStoreId) {
		RingWrapper current = getCurrentRing();
		// The player is stopped only when the current ring is the one being deleted.
		if (current != null && current.mediaStoreId == mediaStoreId) {
			try {
				service.stop();
			} catch (RemoteException e) {
			}
		}
		context.getContentResolver().delete(
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId), null, null);
		// A slot may have pointed at the deleted ring; read again, that slot comes back null.
		updateState();
	}

	/** Seconds as mm:ss: 125 is "02:05". */
	public static String formatDuration(Context context, long seconds) {
		// Minutes are not capped at two digits: 6000 seconds gives "100:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/** A debug line; a Throwable is logged with its stack. */
	public static void log(Object message) {
		Log.d("MusicUtils", String.valueOf(message), message instanceof Throwable ? (Throwable) message : null);
	}

	private static ArrayList query(Context context, Uri uri, String selection, String[] args) {
		ArrayList rings = new ArrayList();
		// A null cursor gives an empty list, never null.
		Cursor cursor = context.getContentResolver().query(uri, RingWrapper.AUDIO_COLUMNS, selection, args, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				RingWrapper ring = new RingWrapper();
				ring.loadFromMediaCursor(cursor);
				rings.add(ring);
			}
			cursor.close();
		}
		return rings;
	}
}
