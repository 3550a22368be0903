/*
 * Keeps a ring box of ringtones and sets the system ringtone to the next one in a shuffled order.
 * The ring list comes from app storage, sorted by sort key. randomOrder holds a permutation of
 * list indexes, saved to preferences as a comma list, and lastIndex is the current position in it.
 * Enabled state, last index and the last ringtone id the box set are all preferences, so they
 * persist across restarts. Each add, remove or update reshuffles the order and notifies listeners.
 */
package com.pelrorel.hmusic.ringbox;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;
import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public final class RingBoxManager {

	/**
	 * Created by getInstance with the first Context passed; later calls ignore their context.
	 */
	private static RingBoxManager instance;
	private Context context;
	/**
	 * Package-visible so RingBoxHandler can replace it; initRings leaves it non-null.
	 */
	ArrayList rings;
	/**
	 * Permutation of indexes into rings; it must have the same size as rings, which playNextRing
	 * checks before picking.
	 */
	private ArrayList randomOrder;
	/**
	 * Position in randomOrder of the ring last chosen, restored from preferences in initRings.
	 */
	private int lastIndex = 0;

	private ArrayList listeners = new ArrayList();

	/**
	 * Bound to the main looper, so delayed storage messages run on the UI thread.
	 */
	Handler handler = new RingBoxHandler(this, Looper.getMainLooper());

	private BroadcastReceiver storageReceiver = new StorageReceiver(this);
	private BroadcastReceiver ringActionReceiver = new RingActionReceiver(this);

	private RingBoxManager(Context context) {
		this.context = context;
		initRings();
	}

	/**
	 * Matches by onlineSongId when ringSongId is 0, otherwise by mediaStoreId, and returns the
	 * first match or null. removeRingByPath and updateRing rely on the zero case to match by path
	 * or online id.
	 */
	private RingWrapper findRing(long ringSongId, String songId) {
		if (ringSongId == 0) {
			Iterator iterator = rings.iterator();
			RingWrapper song;
			do {
				if (!iterator.hasNext())
					return null;
				song = (RingWrapper) iterator.next();
			} while (song.onlineSongId == null || !song.onlineSongId.equals(songId));
			return song;
		} else {
			Iterator iterator1 = rings.iterator();
			RingWrapper song1;
			do {
				if (!iterator1.hasNext())
					return null;
				song1 = (RingWrapper) iterator1.next();
			} while (song1.mediaStoreId != ringSongId);
			return song1;
		}
	}

	public static RingBoxManager getInstance(Context context) {
		if (instance == null)
			instance = new RingBoxManager(context);
		return instance;
	}

	private static void saveLastRingId(Context context, long id) {
		new PrefsStore(context).putLong("pref_ringbox_lastid", id).commit();
	}

	public static void setIncomingFlag(Context context, boolean flag) {
		new PrefsStore(context).putBoolean("pref_ringbox_incoming_flag", flag).commit();
	}

	/**
	 * Returns the numeric last segment of the default ringtone URI, so a URI ending in /42 yields
	 * 42. Returns 0 when there is no default or parsing throws.
	 */
	private static long queryDefaultRingId(Context context) {
		long id = 0;
		try {
			Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
			if (ringUri != null)
				id = ContentUris.parseId(ringUri);
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * The loop header calls onRingsLoaded after each next(), so listeners are told in registration
	 * order.
	 */
	final void notifyRingsLoaded() {
		RingBoxListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onRingsLoaded())
			listener = (RingBoxListener) iterator.next();
	}

	final void notifyRingsRemoved() {
		RingBoxListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onRingsRemoved())
			listener = (RingBoxListener) iterator.next();
	}

	/**
	 * Rebuilds randomOrder as 0 to size-1, shuffles it with a time-based seed and saves it; three
	 * rings give an order such as 2,0,1. When rings is empty, the old order is reshuffled as it
	 * stands.
	 */
	private void shuffleRings() {
		Log.i("RingBox", "randomRings");
		if (rings != null && rings.size() != 0) {
			if (randomOrder == null) {
				randomOrder = new ArrayList();
			} else {
				randomOrder.clear();
			}
			for (int i = 0; i < rings.size(); i++)
				randomOrder.add(Integer.valueOf(i));
		}
		if (randomOrder != null && randomOrder.size() != 0) {
			Collections.shuffle(randomOrder, new Random(System.currentTimeMillis()));
			saveRandomRings();
		}
	}

	/**
	 * Stores the order as a comma-joined string, such as 2,0,1. An empty order writes nothing, so
	 * the previous value stays.
	 */
	private void saveRandomRings() {
		if (randomOrder == null || randomOrder.size() == 0)
			return;
		String data = "" + randomOrder.get(0);
		for (int i = 1; i < randomOrder.size(); i++)
			data = data + "," + randomOrder.get(i);

		Log.i("RingBox", "saveRandomRings data = " + data);
		new PrefsStore(context).putString("pref_ringbox_ring_random", data).commit();
	}

	/**
	 * A missing or empty preference leaves randomOrder untouched. A malformed entry throws, is
	 * logged, and leaves the entries parsed before it.
	 */
	private void loadRandomRings() {
		try {
			String data = new PrefsStore(context).getString("pref_ringbox_ring_random", null);
			if (data == null || data.length() == 0)
				return;
			if (randomOrder == null) {
				randomOrder = new ArrayList();
			} else {
				randomOrder.clear();
			}
			// A string without commas holds a single index, such as 0 for a one-ring box.
			if (data.contains(",")) {
				String[] indexs = data.split(",");
				if (indexs != null) {
					String[] array = indexs;
					int j = array.length;
					for (int i = 0; i < j; i++) {
						String index = array[i];
						if (AppCore.debugMode)
							Log.i("RingBox", "loadRandomRings index: " + index);
						randomOrder.add(Integer.valueOf(index));
					}

				}
			} else
				randomOrder.add(Integer.valueOf(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void initRings() {
		// Any state other than mounted, including read-only, is treated as removed storage and
		// yields an empty box.
		boolean isRemoveSDCard = !Environment.getExternalStorageState().equals("mounted");
		Log.i("RingBox", "initRings isRemoveSDCard = " + isRemoveSDCard);
		if (rings != null) {
			rings.clear();
			rings = null;
		}
		if (!isRemoveSDCard) {
			rings = AppCore.getInstance().getStorage().getRingBoxRings();
			Collections.sort(rings, RingWrapper.SORT_KEY_COMPARATOR);
			notifyRingsLoaded();

			// The saved order is reused across restarts; a new order is shuffled only when none
			// was stored.
			loadRandomRings();
			if (randomOrder == null || randomOrder.size() == 0) {
				shuffleRings();
			}
			lastIndex = new PrefsStore(context).getInt("pref_ringbox_last_index");
		} else {
			rings = new ArrayList();
		}
	}

	public final void addListener(RingBoxListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(RingBoxListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Uses a probe with mediaStoreId 0 so findRing matches the path against onlineSongId.
	 */
	public final void removeRingByPath(String path) {
		RingWrapper song = new RingWrapper();
		song.mediaStoreId = 0;
		song.onlineSongId = path;
		removeRing(song);
	}

	/**
	 * The flag is saved first because playNextRing rereads it. Recording the current default id
	 * before playNextRing keeps disableIfDefaultChanged inside it from switching the box straight
	 * back off. Listeners hear onEnabledChanged in both directions.
	 */
	public final void setEnabled(boolean enabled) {
		new PrefsStore(context).putBoolean("pref_ringbox_enabled", enabled).commit();
		if (enabled) {
			saveLastRingId(context, queryDefaultRingId(context));
			playNextRing();
		}
		RingBoxListener listener;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onEnabledChanged(enabled))
			listener = (RingBoxListener) iterator.next();

	}

	public final boolean containsRing(RingWrapper ring) {
		return findRing(ring.mediaStoreId, ring.onlineSongId) != null;
	}

	public final void registerReceivers() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.pelrorel.hmusic.setringtone");
		intentfilter.addAction("com.pelrorel.hmusic.deletefile");
		intentfilter.addAction("download_finished");

		// From API 33 the action receiver is registered as not exported, so only broadcasts from
		// this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(ringActionReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(ringActionReceiver, intentfilter);
		}
		IntentFilter intentfilter1 = new IntentFilter();
		intentfilter1.addAction("android.intent.action.MEDIA_EJECT");
		intentfilter1.addAction("android.intent.action.MEDIA_MOUNTED");
		// Media mount and eject broadcasts carry a file URI, so the filter needs the file scheme
		// to match them.
		intentfilter1.addDataScheme("file");
		context.registerReceiver(storageReceiver, intentfilter1);

	}

	/**
	 * Accepts a ring only while fewer than 50 are held. It is stored, given a sort key, inserted
	 * and resorted, and the order is reshuffled. Returns false when the box is full.
	 */
	public final boolean addRing(RingWrapper ring) {
		if (rings == null || rings.size() < 50) {
			AppCore.getInstance().getStorage().addRingBoxRing(ring);
			ring.buildSortKey();
			rings.add(ring);
			Collections.sort(rings, RingWrapper.SORT_KEY_COMPARATOR);
			notifyRingsLoaded();
			shuffleRings();
			return true;
		} else {
			Log.i("RingBox", "ring box full!");
			return false;
		}
	}

	public final void unregisterReceivers() {
		try {
			context.unregisterReceiver(ringActionReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Rings not in the box are ignored. The ring passed in, not the stored match, is handed to
	 * storage for removal.
	 */
	public final void removeRing(RingWrapper ring) {
		RingWrapper old = findRing(ring.mediaStoreId, ring.onlineSongId);
		if (old != null) {
			AppCore.getInstance().getStorage().removeRingBoxRing(ring);
			rings.remove(old);
			notifyRingsRemoved();
			shuffleRings();
		}
	}

	/**
	 * Replaces the ring with the same onlineSongId with the given object, keeps the list sorted
	 * and saves it. Unknown rings are ignored.
	 */
	public final void updateRing(RingWrapper ring) {
		RingWrapper old = findRing(0, ring.onlineSongId);
		if (old != null) {
			rings.remove(old);
			ring.buildSortKey();
			rings.add(ring);
			Collections.sort(rings, RingWrapper.SORT_KEY_COMPARATOR);
			AppCore.getInstance().getStorage().updateRingBoxRing(ring);
			RingBoxListener listener;
			for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onRingUpdated()) {
				listener = (RingBoxListener) iterator.next();
			}
			shuffleRings();
		}
	}

	/**
	 * Reads the preference on every call, so changes made elsewhere are seen; defaults to false.
	 */
	public final boolean isEnabled() {
		return new PrefsStore(context).getBoolean("pref_ringbox_enabled", false);
	}

	/**
	 * A system default different from the id the box last set means the ringtone was changed
	 * elsewhere, so the box switches itself off.
	 */
	public final void disableIfDefaultChanged() {
		if (isEnabled() && (queryDefaultRingId(context) != new PrefsStore(context).getLong("pref_ringbox_lastid", 0)))
			setEnabled(false);
	}

	public final ArrayList getRings() {
		return rings;
	}

	public final long getDefaultRingId() {
		return queryDefaultRingId(context);
	}

	/**
	 * Advances lastIndex cyclically through randomOrder and sets the ring at that permutation
	 * entry as the ringtone. For example, with 3 rings, order 2,0,1 and lastIndex 2, lastIndex
	 * wraps to 0 and rings[2] is chosen.
	 */
	public final void playNextRing() {
		disableIfDefaultChanged();
		if (isEnabled()) {
			long nextRingId = -1;
			if (rings != null && rings.size() != 0) {
				// A size mismatch means rings changed since the order was built, so the order is
				// rebuilt before indexing.
				if (randomOrder == null || randomOrder.size() == 0 || rings.size() != randomOrder.size()) {
					Log.i("RingBox", "getNextRing mRingsRandom is " + randomOrder);
					shuffleRings();
				}

				int selectIndex = 0;
				lastIndex++;
				if (lastIndex >= rings.size()) {
					Log.i("RingBox", "getNextRing mRings.size():" + rings.size());
					lastIndex = 0;
				}
				selectIndex = ((Integer) randomOrder.get(lastIndex)).intValue();
				nextRingId = ((RingWrapper) rings.get(selectIndex)).mediaStoreId;
				// Rings with a mediaStoreId of 0 or less are skipped. The skip stops at the end of
				// the order instead of wrapping, giving -1 and leaving the ringtone unchanged.
				while (nextRingId <= 0) {
					lastIndex++;
					if (lastIndex >= rings.size()) {
						nextRingId = -1;
						break;
					}
					selectIndex = ((Integer) randomOrder.get(lastIndex)).intValue();
					nextRingId = ((RingWrapper) rings.get(selectIndex)).mediaStoreId;
				}
				// lastIndex is persisted only when a ring is chosen; otherwise the advanced value
				// stays in memory only.
				if (nextRingId > 0)
					new PrefsStore(context).putInt("pref_ringbox_last_index", lastIndex).commit();
			} else {
				Log.i("RingBox", "getNextRing mRings is " + rings);
			}
			Log.i("RingBox", "randomNextRing next ring mediaStoreId:" + nextRingId + " mLastIndex:" + lastIndex);
			if (nextRingId > 0) {
				MessageToast.setEnabled(false);
				// Type 65 combines bit 1 for the default ringtone with bit 64, which
				// RingActionReceiver treats as exempt from disabling the box.
				PlayerManager.setRingtone(context, nextRingId, 65);

				MessageToast.setEnabled(true);
				// Recording this id lets disableIfDefaultChanged tell the box's own change from a
				// manual one on the next call.
				saveLastRingId(context, nextRingId);
			}
		}
	}

}
