/*
 * A LinearLayout that runs a ringtone picker inside its host activity. The constructor reads the
 * picker extras from the activity's intent, fixes the group layout and resolves the current choice
 * from the existing uri. It then registers broadcast receivers and starts the online category
 * query. loadSongs fills the system, download and local lists, optionally limited by duration, and
 * refreshAdapter rebuilds the expandable list's groups; refreshCurrentRingtones assembles the
 * first group from the current song, the silent, default and ringbox placeholders and the
 * downloaded songs. finishWithResult returns the picked uri, may write it as the system default
 * and broadcast it, then releases the receivers and finishes the activity.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.adapter.RingtoneListAdapter;
import com.pelrorel.hmusic.adapter.RingtoneSelectListener;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.dialog.ProgressDialog;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.MessageToast;
import com.pelrorel.hmusic.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class EveRingTonePlugView extends LinearLayout
{
	/**
	 * Group indices in the expandable list. The constructor reassigns them from the online flag,
	 * and refreshAdapter builds only the groups whose index is below groupCount.
	 */
	private int myRingtoneGroup = 0;

	private int onlineGroup = 1;

	private int systemGroup = 2;

	private int localGroup = 3;

	private int groupCount = 4;

	/**
	 * List behind the first group; refreshCurrentRingtones rebuilds it in place on every refresh.
	 */
	ArrayList currentRingtones = null;

	/**
	 * Songs from the download directory. The entry matching the current song is removed from it so
	 * that song is not listed twice in the first group.
	 */
	ArrayList mediaSongs = null;

	ArrayList systemSongs = null;

	ArrayList durationSongs = null;

	/**
	 * Holds at most three online songs followed by moreItem.
	 */
	private ArrayList onlineList = new ArrayList();

	ArrayList pendingList = null;

	private PinnedHeaderExpandableListView expandableList = null;

	RingtoneListAdapter adapter = null;

	/**
	 * Internal type 0 to 3 set by applyRingtoneType; it stays -1 for a requested type that matches
	 * none of its cases.
	 */
	public int ringtoneType = -1;

	/**
	 * RingtoneManager type that finishWithResult writes as the default; the value 100 skips that
	 * write.
	 */
	public int pickerType = 1;

	/**
	 * Null for the silent choice, the default path key for the default choice, and an empty string
	 * when the uri resolves to no song.
	 */
	String ringtonePath = null;

	RingWrapper currentSong = null;

	/**
	 * The silent placeholder is recognised by mediaStoreId -1000 and the ringbox placeholder by
	 * -2000; playSong and selectRingtone compare against these ids.
	 */
	RingWrapper silentSong = null;

	RingWrapper defaultSong = null;

	RingWrapper ringboxSong = null;

	/**
	 * Trailing online row. Its artist reads "loading" until setOnlineList switches it to "more".
	 */
	RingWrapper moreItem = null;

	/**
	 * When cleared through disableScan while a scan is running, loadSongs leaves the local lists
	 * empty instead of waiting for the scan.
	 */
	boolean scanEnabled = true;

	boolean showSilentItem;

	boolean showDefaultItem;

	boolean showRingbox;

	/**
	 * Holds the parsed "empty" sentinel when the intent had no existing uri; finishWithResult then
	 * returns no result.
	 */
	Uri existingUri = null;

	Uri defaultUri = null;

	/**
	 * Set through markRingtoneChanged; finishWithResult reports a pick only when this is true.
	 */
	boolean ringtoneChanged = false;

	RingDataProvider mediaDb = AppCore.getInstance().getStorage();

	private boolean initialized = false;

	private boolean onlineEnabled = true;

	private String categoryKey = null;

	private boolean loadingMore = false;

	private RingtoneController ringtoneController = null;

	/**
	 * Duration filters: reloadSongs turns them into limits of 5, 10 and 20, and DURATION_ALL into
	 * no limit.
	 */
	public static int DURATION_SHORT = 0;

	public static int DURATION_MEDIUM = 1;

	public static int DURATION_LONG = 2;

	public static int DURATION_ALL = 3;

	EveCategoryEntry category = null;

	private BroadcastReceiver mediaMountReceiver = null;

	/**
	 * While true, canUseSdCard refuses and shows a toast.
	 */
	public boolean busy = false;

	public boolean ready = true;

	EveBaseActivity activity;

	public int durationMode;

	public EveRingTonePlugView(Context context)
	{
		this(context, null);
	}

	public EveRingTonePlugView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The context must be an EveBaseActivity, or this cast throws ClassCastException.
		activity = (EveBaseActivity) context;
		View view = View.inflate(context,
				AppCore.layoutIdOf("eve_ringtone_activity"), this);

		Intent intent = activity.getIntent();
		// Stays -1 when the extra is absent, and the view then falls back to TYPE_RINGTONE below.
		int type1 = intent.getIntExtra("android.intent.extra.ringtone.TYPE",
				-1);
		pickerType = intent.getIntExtra("com.pelrorel.hmusic.setringtone.type",
				RingtoneManager.TYPE_RINGTONE);
		showSilentItem = intent.getBooleanExtra(
				"android.intent.extra.ringtone.SHOW_SILENT", true);
		showDefaultItem = intent.getBooleanExtra(
				"android.intent.extra.ringtone.SHOW_DEFAULT", true);
		existingUri = (Uri) intent
				.getParcelableExtra("android.intent.extra.ringtone.EXISTING_URI");
		defaultUri = (Uri) intent
				.getParcelableExtra("android.intent.extra.ringtone.DEFAULT_URI");

		if (AppCore.debugMode)
			Log.d("EveRingTonePlugView", "EveRingTonePlugView intent = "
					+ intent.getExtras());
		if (!intent
				.hasExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI)) {
			// Marks a picker opened without an existing uri so that finishWithResult can refuse to
			// return a result.
			existingUri = Uri.parse("empty");
			Log.d("EveRingTonePlugView",
					"onCreate don't have RingtoneManager.EXTRA_RINGTONE_EXISTING_URI mExistingUri:" + existingUri);
		}

		this.onlineEnabled = intent.getBooleanExtra("com.yyg.ringtoneplug.online", true);
		// Online disabled gives groupCount 2, mine at 0 and system at 1, with online at 3 and
		// local left at 3, so neither of those is built. Online enabled gives mine 0, online 1,
		// system 2 and local 3.
		if (!onlineEnabled) {
			groupCount = 2;
			myRingtoneGroup = 0;
			systemGroup = myRingtoneGroup + 1;
			onlineGroup = groupCount + 1;
		} else {
			groupCount = 4;
			myRingtoneGroup = 0;
			onlineGroup = myRingtoneGroup + 1;
			systemGroup = onlineGroup + 1;
			localGroup = systemGroup + 1;
		}
		if (AppCore.debugMode)
			Log.d("EveRingTonePlugView",
					"android.intent.extra.ringtone.TYPE: " + type1
							+ " has SilentSong:" + showSilentItem
							+ " mHasDefaultItem = " + showDefaultItem);
		if (type1 != -1) {
			applyRingtoneType(type1);
		} else {
			applyRingtoneType(RingtoneManager.TYPE_RINGTONE);
		}
		// Uses the raw intent type, so an absent type (-1) never shows the ringbox even though it
		// is handled as a ringtone.
		this.showRingbox = type1 == RingtoneManager.TYPE_RINGTONE
				&& !this.showDefaultItem && AppCore.flagV;

		adapter = new RingtoneListAdapter(activity);

		expandableList = (PinnedHeaderExpandableListView) view
				.findViewById(AppCore.viewIdOfContext("expandablelist"));
		expandableList.setOnChildClickListener(childClickListener);

		expandableList.setHeaderTouchEnabled(onlineEnabled);

		// The three placeholders must exist before resolveRingtonePath, which may set currentSong
		// to defaultSong.
		silentSong = new RingWrapper();
		silentSong.title = getResources().getString(
				AppCore.stringIdOf("song_silence"));
		silentSong.mediaStoreId = -1000;

		defaultSong = new RingWrapper();
		defaultSong.title = getResources().getString(
				AppCore.stringIdOf("default_ringtone"));
		defaultSong.filePath = RingtoneListAdapter.defaultPathKey;

		ringboxSong = new RingWrapper();
		ringboxSong.title = getResources().getString(
				AppCore.stringIdOf("sub_tab_ringbox"));
		ringboxSong.mediaStoreId = -2000;

		// Runs after applyRingtoneType so that defaultUri is already filled when the existing uri
		// is compared with it.
		resolveRingtonePath();

		adapter.setUseThemeStyle(onlineEnabled);
		adapter.setSelectedPath(ringtonePath);
		adapter.setSelectedRing(silentSong);
		adapter.setPendingRing(defaultSong);
		adapter.setSelectListener(adapterListener);
		adapter.setRingboxEnabled(this.showRingbox);

		if (AppCore.debugMode)
			Log.i("EveRingTonePlugView", "setTitle mType:" + ringtoneType);
		if (ringtoneType == 0) {
			activity.setTitle(AppCore.stringIdOf("option_item_tophonering"));
		} else if (ringtoneType == 1) {
			activity.setTitle(AppCore.stringIdOf("option_item_tonotification"));
		} else if (ringtoneType == 2) {
			activity.setTitle(AppCore.stringIdOf("option_item_toalarmring"));
		} else if (ringtoneType == 3) {
			activity.setTitle(AppCore.stringIdOf("option_item_tosmsringtone"));
		} else {
			activity.setTitle(AppCore.stringIdOf("option_item_ringtoneset"));
		}
		// Notification and the extra type start with the short filter and every other type with no
		// limit; reloadSongs later reads this mode.
		if (ringtoneType == 1
				|| ringtoneType == 3) {
			durationMode = DURATION_SHORT;
		} else {
			durationMode = DURATION_ALL;
		}

		if (initialized) {
			for (int i = 0; i < groupCount; i++) {
				expandableList.expandGroup(i);
			}
		}
		// All these actions go to actionReceiver, which releaseResources unregisters.
		IntentFilter callFilter = new IntentFilter();
		callFilter.addAction("com.pelrorel.hmusic.ExitApp");
		callFilter.addAction("com.pelrorel.hmusic.setringtone");
		callFilter.addAction("com.pelrorel.hmusic.deletefile");
		callFilter.addAction("download_finished");
		callFilter.addAction("com.pelrorel.hmusic.SET_RINGTONE_SUCCESS");
		callFilter.addAction("com.pelrorel.hmusic.theme.delete");
		activity.registerReceiver(actionReceiver, callFilter);

		if (mediaMountReceiver == null) {
			mediaMountReceiver = new MediaMountReceiver(this);
			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			mediaFilter.addDataScheme("file");
			activity.registerReceiver(mediaMountReceiver, mediaFilter);
		}

		// Only when the online group is built: a "loading" row is shown at once, and setOnlineList
		// replaces it after queryCategory's task.
		if (onlineGroup < groupCount && !loadingMore) {
			loadingMore = true;
			moreItem = new RingWrapper();
			moreItem.onlineFlag = 1;
			moreItem.rowId = 0;
			moreItem.onlineSongId = null;
			moreItem.title = "more";
			moreItem.artist = "loading";
			this.onlineList.clear();
			this.onlineList.add(moreItem);
			this.adapter.notifyDataSetChanged();
			queryCategory();
		}
	}

	/**
	 * Loads the system, media and local lists; a negative duration loads them without a length limit.
	 */
	private void loadSongs(long duration) {
		// On devices without isMx2 it shows a toast and starts an async ring load, then carries on
		// loading anyway.
		if (!AppCore.isMx2) {
			MessageToast.makeText(activity, AppCore.stringIdOf("scan_system_not_ready"),
					Toast.LENGTH_LONG).show();
			AppCore.getInstance().loadRingsAsync();
		}
		// While the database scan runs, it shows a cancellable dialog, posts message 0 to
		// songLoadHandler after 200 ms and returns without touching any list.
		if (mediaDb.isScanning() && scanEnabled) {
			ProgressDialog progressDialog = activity.showProgressDialog(true,
					true);
			progressDialog.setMessage(activity
					.getString(AppCore.stringIdOf("prompt_background_scanning")));
			progressDialog.setOnCancelListener(new ScanCancelListener(this));
			songLoadHandler.sendEmptyMessageDelayed(0, 200);
			return;
		}
		
		// True when the storage lists must be skipped: no mounted external storage, or a running
		// scan with scanning disabled.
		boolean localscaned = false;
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			MessageToast.makeText(activity, AppCore.stringIdOf("playback_miss_sd_card"),
					Toast.LENGTH_LONG).show();
			localscaned = true;
		} 
		if (mediaDb.isScanning() && !scanEnabled) {
			localscaned = true;
		}

		// A negative duration takes the unlimited branch.
		if (-1L < 0L && duration < 0) {
			this.systemSongs = PlayerManager.loadSystemSongs(activity);
			if (!localscaned) {
				mediaSongs = mediaDb.getDownloadDirRings();
				durationSongs = mediaDb.getLocalRings();
			} else {
				// Clearing reuses the existing list objects, so the adapter groups already holding
				// them see the empty content.
				if (mediaSongs != null) {
					mediaSongs.clear();
				} else {
					mediaSongs = new ArrayList();
				}
				if (durationSongs != null) {
					durationSongs.clear();
				} else {
					durationSongs = new ArrayList();
				}
			}
		}
		else {
			this.systemSongs = PlayerManager.loadDurationSongs(activity, duration);
			if (localscaned) {
				if (mediaSongs != null) {
					mediaSongs.clear();
				} else {
					mediaSongs = new ArrayList();
				}
				if (durationSongs != null) {
					durationSongs.clear();
				} else {
					durationSongs = new ArrayList();
				}
			} else {
				// For example, duration 5 gives the filter "duration > -1000 AND duration < 5000",
				// and the result is sorted with SORT_KEY_COMPARATOR.
				mediaSongs = mediaDb.getDownloadDirRingsByDuration(duration);
				String region1 = "";
				if (-1L > 0L && duration < 0)
					region1 = "duration > -1000";
				else
					region1 = "duration > -1000 AND duration < " + 1000L * duration;
				this.durationSongs = mediaDb.queryLocalRings(region1);
				Collections.sort(this.durationSongs, RingWrapper.SORT_KEY_COMPARATOR);
			}
		}
		// refreshAdapter rebuilds the groups, so the expanded ones are recorded here and expanded
		// again after it; if groups 0 and 2 were open, exactly those are reopened.
		ArrayList activeGroups = new ArrayList();
		if (adapter != null) {
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (expandableList.isGroupExpanded(i)) {
					activeGroups.add(Integer.valueOf(i));
				}
			}
		}
		refreshAdapter();

		if (adapter != null) {
			for (Object element : activeGroups) {
				int j = ((Integer) element).intValue();
				expandableList.expandGroup(j);
			}
		}
		
	}

	Handler songLoadHandler = new SongLoadHandler(this);

	/**
	 * Previews the song, or toggles playback when it is already the current one.
	 */
	static void playSong(EveRingTonePlugView view, RingWrapper song) {
		// With no service it only starts binding, and this click plays nothing.
		if (PlayerManager.service == null) {
			Log.e("EveRingTonePlugView", "playSong the Service is null");
			PlayerManager.bindToService(view.activity);
		} else {
			try {
				RingWrapper playing = PlayerManager.service.getCurrentRing();
				// The same song, matched on both rowId and mediaStoreId, toggles between stop and
				// play.
				if (playing != null && playing.rowId == song.rowId
						&& playing.mediaStoreId == song.mediaStoreId) {
					if (PlayerManager.service.isPlaying()) {
						PlayerManager.service.stop();
					} else {
						PlayerManager.service.play();
					}
				} else {
					PlayerManager.service.stop();
					// Placeholders (silent, ringbox id -2000, default) only stop playback and are
					// never sent to the service.
					if (song != view.silentSong && song.mediaStoreId != -2000L
							&& song != view.defaultSong) {
						PlayerManager.service.setRing(song);
						PlayerManager.service.play();
					}
				}
				view.adapter.notifyDataSetChanged();
			} catch (RemoteException e) {
				Log.e("EveRingTonePlugView", "mItemClickListener RemoteException e:"
						+ e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Maps the internal ringtone type to the matching RingtoneManager type.
	 */
	static int toRingtoneManagerType(int type) {
		// For example, type 2 gives 4 and type 3 gives 512; any type outside 0 to 3 gives 0.
		return type != 0 ? type == 1 ? 2 : type == 2 ? 4 : type == 3 ? 512 : 0 : 1;
	}

	public static void clearEditable(RingWrapper song) {
		song.locked = false;
	}

	/**
	 * Points the existing uri at the chosen song and returns whether its path was resolved.
	 */
	static boolean selectRingtone(EveRingTonePlugView view, RingWrapper song) {
		boolean inSystem = true;
		long id = song.mediaStoreId;
		boolean result;
		// Online songs start a download with type 32 and report success without changing
		// existingUri.
		if (song.onlineFlag == 1) {
			view.downloadRingtone(song, 32);
			if (view.showRingbox) {
				RingBoxManager.getInstance(view.activity).setEnabled(false);
			}
			result = true;
		} else if (song == view.defaultSong) {
			view.existingUri = view.defaultUri;
			view.ringtonePath = RingtoneListAdapter.defaultPathKey;
			AppCore.setCurrentRingtonePath(view.ringtonePath);
			if (view.showRingbox) {
				RingBoxManager.getInstance(view.activity).setEnabled(false);
			}
			result = true;
		} else if (id == view.silentSong.mediaStoreId) {
			// Silent clears both the uri and the path, so a finished pick returns a null uri.
			view.existingUri = null;
			view.ringtonePath = null;
			AppCore.setCurrentRingtonePath(view.ringtonePath);
			if (view.showRingbox) {
				RingBoxManager.getInstance(view.activity).setEnabled(false);
			}
			result = true;
		} else {
			// The ringbox choice enables the box and uses its default ring id in place of the
			// placeholder's -2000.
			if (id == view.ringboxSong.mediaStoreId) {
				RingBoxManager.getInstance(view.activity).setEnabled(true);
				id = RingBoxManager.getInstance(view.activity).getDefaultRingId();
			} else if (view.showRingbox) {
				RingBoxManager.getInstance(view.activity).setEnabled(false);
			}
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// A path found in systemSongs selects the internal media uri, and any other path
			// selects the external one; systemSongs must already be loaded for this loop.
			if (song != null && song.filePath != null) {
				Iterator iterator = view.systemSongs.iterator();
				RingWrapper systemSong;
				do {
					if (!iterator.hasNext()) {
						inSystem = false;
						break;
					}
					systemSong = (RingWrapper) iterator.next();
				} while (systemSong.filePath == null || !systemSong.filePath.equals(song.filePath));
			} else {
				inSystem = false;
			}
			Uri baseUri = inSystem ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : uri;
			// A missing id is looked up in storage by file path, and it keeps its old value when
			// no stored ring matches.
			if (id <= 0L && song.filePath != null && song.filePath.length() != 0) {
				RingWrapper stored = AppCore.getInstance().getStorage().getRingByName(song.filePath);
				if (stored != null) {
					id = stored.mediaStoreId;
				}
			}
			// For example, id 42 on external storage gives the external media uri with 42
			// appended.
			view.existingUri = ContentUris.withAppendedId(baseUri, id);
			result = view.resolveRingtonePath();
		}
		return result;
	}

	private void applyRingtoneType(int type) {
		// categoryKey chooses the online category that queryCategory requests for this type.
		if (type == RingtoneManager.TYPE_RINGTONE) {
			this.ringtoneType = 0;
			this.categoryKey = "nemo_hot";
		} else if (type == RingtoneManager.TYPE_NOTIFICATION) {
			this.ringtoneType = 1;
			this.categoryKey = "sms";
		} else if (PlayerManager.extraType != -1 && PlayerManager.extraType == type) {
			this.ringtoneType = 3;
			this.categoryKey = "sms";
		} else {
			// Alarm sets type 2; any other unmatched type keeps the previous ringtoneType but
			// still gets the "nemo_hot" category.
			if (type == RingtoneManager.TYPE_ALARM) {
				this.ringtoneType = 2;
			}
			this.categoryKey = "nemo_hot";
		}

		// The default uri is taken from RingtoneManager only when the intent did not supply one.
		if (defaultUri == null) {
			defaultUri = RingtoneManager.getDefaultUri(type);
		}
	}

	final void refreshCurrentRingtones() {
		if (currentRingtones == null) {
			currentRingtones = new ArrayList();
		}
		currentRingtones.clear();
		if (showRingbox) {
			RingBoxManager.getInstance(activity).disableIfDefaultChanged();
		}

		Log.e("EveRingTonePlugView", "addCurrentRingtone mCurrentSong:" + this.currentSong);
		// For a real current song, its first match in mediaSongs is removed unless the ringbox is
		// enabled. Each add at index 0 then lands in front, giving current (or ringbox), silent,
		// default and ringbox, in that order.
		if (this.currentSong != this.silentSong
				&& this.currentSong != null
				&& this.currentSong != this.defaultSong) {
			for (RingWrapper song : (ArrayList<RingWrapper>) mediaSongs) {
				if (song != null && song.filePath != null
						&& song.filePath.trim().length() != 0
						&& song.filePath.equals(this.currentSong.filePath)
						&& (!showRingbox || !RingBoxManager.getInstance(activity).isEnabled())) {
					mediaSongs.remove(song);
					break;
				}
			}
			if (showRingbox && !RingBoxManager.getInstance(activity).isEnabled()) {
				currentRingtones.add(0, ringboxSong);
			}
			if (showDefaultItem)
				currentRingtones.add(0, defaultSong);
			if (showSilentItem) {
				currentRingtones.add(0, silentSong);
			}
		}

		if (this.currentSong != null && this.currentSong != this.silentSong
				&& this.currentSong != this.defaultSong) {
			// An enabled ringbox stands in for the current song; the ringbox add above is skipped
			// in that case, so it appears only once.
			if (showRingbox
					&& RingBoxManager.getInstance(activity).isEnabled()) {
				currentRingtones.add(0, this.ringboxSong);
			} else {
				currentRingtones.add(0, this.currentSong);
			}
		} else {
			// For a null, silent or default current song, the chosen placeholder is not added
			// twice. A current default song, for example, gives default, silent, then ringbox.
			if (showRingbox) {
				currentRingtones.add(0, ringboxSong);
			}
			if (showDefaultItem && this.currentSong != defaultSong)
				currentRingtones.add(0, defaultSong);
			if (showSilentItem && this.currentSong != silentSong) {
				currentRingtones.add(0, silentSong);
			}
			if (this.currentSong != null) {
				currentRingtones.add(0, this.currentSong);
			}
		}

		// mediaSongs must already be loaded, because addAll fails on null.
		currentRingtones.addAll(mediaSongs);
		adapter.notifyDataSetChanged();
	}

	final boolean resolveRingtonePath() {
		boolean goodPath = false;

		// A null uri clears the path, leaves currentSong as it is and reports false.
		if (existingUri == null) {
			this.ringtonePath = null;
		} else {
			Log.i("EveRingTonePlugView", "getRingtonePathByUri uri:" + existingUri
					+ " defultUri = " + defaultUri);
			if (existingUri.equals(defaultUri)) {
				this.ringtonePath = RingtoneListAdapter.defaultPathKey;
				this.currentSong = defaultSong;
				AppCore.setCurrentRingtonePath(this.ringtonePath);
				goodPath = true;
			} else {
				// currentSong is set only when it is still null, so a later resolve keeps the song
				// first shown.
				RingWrapper song = PlayerManager.getRingFromUri(activity, existingUri);
				if (song != null) {
					this.ringtonePath = song.filePath;
					if (this.currentSong == null)
						this.currentSong = song;
					Log.i("EveRingTonePlugView", "getRingtonePath song:" + song.title
							+ " path:" + song.filePath);
					AppCore.setCurrentRingtonePath(this.ringtonePath);
					goodPath = true;
				} else {
					// An unresolvable uri stores an empty path and reports false.
					this.ringtonePath = "";
					Log.i("EveRingTonePlugView", "getRingtonePath can not find the song");
					AppCore.setCurrentRingtonePath(this.ringtonePath);
				}
			}
		}
		return goodPath;
	}

	private void refreshAdapter() {
		if (this.adapter != null) {
			// Groups and the selected row are reset before the lists are added again.
			this.adapter.clearGroups();
			this.adapter.selectRow(-1, -1);
			if (this.currentRingtones == null)
				this.currentRingtones = new ArrayList();
			refreshCurrentRingtones();

			// Groups are added in index order with their counts in the titles; the system count is
			// shown only with online enabled. Five first-group entries give the "my ringtone"
			// title followed by "(5)".
			for (int i = 0; i < groupCount; i++) {
				RingtoneListAdapter ringtoneadapter = this.adapter;
				Resources resources = getResources();
				String titleString = "";
				if (i == myRingtoneGroup) {
					titleString = resources.getString(AppCore.stringIdOf("group_title_myringtone"))
							+ "("
							+ (currentRingtones == null ? 0 : currentRingtones
									.size()) + ")";
				} else if (i == systemGroup) {
					titleString = resources.getString(AppCore.stringIdOf("group_title_system"));
					if (onlineEnabled)
						titleString += "("
								+ (systemSongs == null ? 0 : systemSongs.size())
								+ ")";
				} else if (i == localGroup) {
					titleString = resources.getString(AppCore.stringIdOf("group_title_local"))
							+ "("
							+ (durationSongs == null ? 0 : durationSongs.size())
							+ ")";
				} else if (i == onlineGroup) {
					titleString = resources.getString(AppCore.stringIdOf("group_title_online"));
				}
				ringtoneadapter
						.addGroup(
								titleString,
								(i == myRingtoneGroup) ? currentRingtones : (i == systemGroup) ? systemSongs
										: (i == localGroup) ? durationSongs
												: (i == onlineGroup) ? onlineList
														: null);
			}

			expandableList.setAdapter(adapter);

			// Every group is expanded only on the first build; later builds rely on loadSongs
			// restoring the expanded state.
			if (!initialized) {
				initialized = true;
				for (int i = 0; i < groupCount; i++) {
					expandableList.expandGroup(i);
				}
				Log.i("EveRingTonePlugView", "addAllRingtoneList mInit");
			}
		}
	}

	static void clearCurrentSong(EveRingTonePlugView view) {
		view.currentSong = null;
	}

	static void markRingtoneChanged(EveRingTonePlugView view) {
		view.ringtoneChanged = true;
	}

	static void disableScan(EveRingTonePlugView view) {
		view.scanEnabled = false;
	}

	public final void reloadSongs() {
		long duration = -1;
		// Any mode other than the three limited ones loads with -1, meaning no limit.
		if (durationMode == DURATION_SHORT) {
			duration = 5;
		} else if (durationMode == DURATION_MEDIUM) {
			duration = 10;
		} else if (durationMode == DURATION_LONG) {
			duration = 20;
		}
		loadSongs(duration);
	}

	/**
	 * An unknown mode is stored but loads nothing.
	 */
	public final void setDurationMode(int mode) {
		durationMode = mode;
		if (durationMode == DURATION_SHORT) {
			loadSongs(5);
		} else if (durationMode == DURATION_MEDIUM) {
			loadSongs(10);
		} else if (durationMode == DURATION_LONG) {
			loadSongs(20);
		} else if (durationMode == DURATION_ALL) {
			loadSongs(-1);
		}
	}

	/**
	 * Field initialisers run after super and before the constructor body, so these listeners
	 * already exist when the constructor registers them.
	 */
	private BroadcastReceiver actionReceiver = new ActionReceiver(this);

	ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener2(this);

	public final void setRingtone(RingWrapper song) {
		// A controller is reused only for the same online song id, compared ignoring case.
		// onlineSongId must be non-null and numeric, or the parseInt below throws.
		if (ringtoneController != null
				&& !song.onlineSongId.equalsIgnoreCase(ringtoneController.songId))
			ringtoneController = null;
		if (ringtoneController == null)
			ringtoneController = new RingtoneController(song);

		// Clicking the song already playing stops it.
		if (PlayerManager.getCurrentRingId() == Integer
				.parseInt(song.onlineSongId)) {
			try {
				PlayerManager.service.stop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (!(song.resolveFilePath())
				&& !MusicFileUtils.isNetworkAvailable()) {
			activity.showMessageDialog("网络未连接", "请先连接网络后再重新点击试听!", "确定");
		} else if (!MusicFileUtils.isSdCardMounted()) {
			activity.showMessageDialog("SD卡不存在", "请检查SD卡是否已插入!", "确定");
		} else if (!(song.resolveFilePath())
				&& MusicFileUtils.isStorageLow()) {
			activity.showMessageDialog("存储卡空间已满",
					"手机的存储卡空间已满，请清理空间后再重新点击试听!", "确定");
		} else {
			// When the service is still null after binding, nothing is played.
			if (PlayerManager.service == null) {
				PlayerManager.bindToService(activity);
			}
			if (PlayerManager.service != null) {
				try {
					PlayerManager.service.stop();
					PlayerManager.service.setRing(song);
					PlayerManager.service.play();
					adapter.notifyDataSetChanged();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	public final void downloadRingtone(RingWrapper song, int type) {
		if (ringtoneController != null
				&& !song.onlineSongId.equalsIgnoreCase(ringtoneController.songId))
			ringtoneController = null;
		if (ringtoneController == null)
			ringtoneController = new RingtoneController(song);
		// selectRingtone calls this with type 32 for online picks.
		ringtoneController.applyRingtone(activity, type);
	}

	/**
	 * Shows up to three online songs that are not yet stored, followed by the "more" item.
	 */
	public final void setOnlineList(ArrayList onlineCategorys) {
		RingWrapper song;
		int addCount = 0;
		// Only songs without a local file are kept, stopping at three. If the second of five
		// entries is already stored, the first, third and fourth are shown.
		onlineList.clear();
		for (Object obj : onlineCategorys) {
			song = new RingWrapper((EveCategoryEntry) obj);
			if (!song.resolveFilePath()) {
				onlineList.add(song);
				addCount++;
			}
			if (addCount >= 3)
				break;
		}
		// moreItem is created only in the constructor when the online group is built, so this
		// needs that path to have run.
		moreItem.artist = "more";
		onlineList.add(moreItem);
		this.adapter.notifyDataSetChanged();
	}

	public final void releaseResources() {
		// Exceptions are swallowed so that a receiver that was never registered, or is already
		// unregistered, does not stop the cleanup.
		try {
			activity.unregisterReceiver(mediaMountReceiver);
		} catch (Exception e) {
			;
		}
		try {
			activity.unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			;
		}
		adapter.unregisterExitReceiver();
		songLoadHandler.removeMessages(0);
		songLoadHandler.removeMessages(1);
		System.gc();
	}

	public final void finishWithResult() {
		boolean returnResult = true;
		// The "empty" sentinel means the picker was opened without an existing uri, so no result
		// is returned.
		if ((existingUri != null) && (existingUri.equals(Uri.parse("empty")))) {
			returnResult = false;
		}
		if ((returnResult) && (ringtoneChanged)) {
			Intent intent = new Intent();
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI,
					existingUri);
			// -1 is RESULT_OK, with the picked uri as the only extra.
			activity.setResult(-1, intent);
			if (AppCore.fullInit) {
				// Type 100 returns here, before releaseResources and finish run.
				if (pickerType == 100)
					return;
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						this.pickerType, existingUri);
				PlayerManager.updateState();
				Intent intentSet = new Intent(
						"com.pelrorel.hmusic.setringtone");
				// The broadcast type gains bit 64 when the ringbox is enabled for ringtones; for
				// example, TYPE_RINGTONE 1 becomes 65, after the system default was already
				// written with 1.
				if (AppCore.flagV) {
					if ((pickerType == RingtoneManager.TYPE_RINGTONE)
							&& (RingBoxManager.getInstance(activity)
									.isEnabled())) {
						pickerType |= 64;
					}
				}
				intentSet.putExtra("type", pickerType);
				intentSet.putExtra("uri", existingUri);
				activity.sendBroadcast(intentSet);
			}
		}
		Log.i("EveRingTonePlugView", "onBack returnResult=" + returnResult
				+ " mHadSet=" + ringtoneChanged + " mExistingUri="
				+ existingUri);
		releaseResources();
		activity.finish();
	}

	private RingtoneSelectListener adapterListener = new AdapterListener(this);

	public final void queryCategory() {
		// categoryKey is filled by applyRingtoneType; the same entry object is reused on each
		// query, and the task runs with this view.
		if (categoryKey != null) {
			Log.i("EveRingTonePlugView", "QueryCategory");
			if (category == null)
				category = new EveCategoryEntry();
			category.key = categoryKey;
			category.setType("category");
			new CategoryTask(this, (byte) 0).execute();
		}
	}

	public final boolean canUseSdCard() {
		// Returns true only when external storage is mounted and no operation has set busy;
		// otherwise it shows the matching toast.
		boolean result = false;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			MessageToast.makeText(activity, AppCore.stringIdOf("playback_miss_sd_card"),
					Toast.LENGTH_SHORT).show();
			Log.e("EveRingTonePlugView", "onOptionsItemSelected no sdcard");
		} else if (busy) {
			MessageToast.makeText(activity, AppCore.stringIdOf("playback_had_sd_card"),
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
}
