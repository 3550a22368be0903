/*
 * A LinearLayout that shows ring tones in an expandable list with three groups: the phone's
 * current sound slots, download jobs, and rings found in the download folder. The constructor
 * inflates the layout, attaches the adapter and listeners, shows a cancelable progress dialog,
 * posts message 8 to the view's handler and registers the download receiver. Loading runs through
 * loadRingtones, which keeps re-posting message 4 while storage is still scanning. onScanFinished
 * then fills and expands the groups and registers a media receiver once. The owner must call
 * release to unregister both receivers and drop the handler's pending messages.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.activity.EveRingToneActivity;
import com.pelrorel.hmusic.adapter.ItemActionListener;
import com.pelrorel.hmusic.adapter.RingtoneListAdapter2;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.dialog.ProgressDialog;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.widget.MessageToast;
import com.pelrorel.hmusic.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;

/**
 * The activity's lists and receivers live in this view's fields, and the adapter callbacks are
 * built with a reference to it.
 */
public class EveRingToneManagerView extends LinearLayout {

	static String TAG = "EveRingToneManagerView";

	/**
	 * These values are both group ids and adapter positions, because refreshAdapter adds groups in
	 * index order from 0 to GROUP_COUNT - 1.
	 */
	public static int GROUP_SETTING = 0;
	public static int GROUP_DOWNLOADING = 1;
	public static int GROUP_MY_RINGTONE = 2;
	public static int GROUP_COUNT = 3;

	/**
	 * Java runs static initializers in textual order, so the thread is started before
	 * databaseHandler calls getLooper below. It is shared by every instance of this view.
	 */
	private static final HandlerThread databaseThread = new HandlerThread("listMediator-database");
	static {
		databaseThread.start();
	}

	static final Handler databaseHandler = new Handler(databaseThread.getLooper());

	/**
	 * markLoaded clears this flag, and loadRingtones reads it.
	 */
	boolean isFirstLoad = true;
	/**
	 * buildSettingsList refills this list in place. The adapter keeps the same object, so refresh
	 * only needs to notify it.
	 */
	private ArrayList settingsItems = new ArrayList();
	/**
	 * These lists stay null until loadRingtones runs, so getRingtoneList can return null before
	 * the first load.
	 */
	ArrayList myRingtones = null;
	ArrayList downloadingItems = null;
	/**
	 * A placeholder shown when no rings are found. It is matched by identity, so togglePlayback
	 * and the adapter's selection can tell it apart from a real ring.
	 */
	RingWrapper defaultRingtone = new RingWrapper();

	EveBaseActivity activity;
	PinnedHeaderExpandableListView listView = null;
	RingtoneListAdapter2 adapter = null;
	RingDataProvider mediaStore = AppCore.getInstance().getStorage();
	BroadcastReceiver mediaReceiver = null;
	int pendingRequestCode = 0;
	int pendingChildCode = 0;
	Handler handler = new MessageHandler(this);
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

	private ItemActionListener adapterListener = new RingtoneAdapterCallback(this);

	Object lock = new Object();

	public EveRingToneManagerView(Context context) {
		this(context, null);
	}

	public EveRingToneManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an EveBaseActivity, or this cast throws ClassCastException.
		activity = (EveBaseActivity) context;

		// The extra defaults to true. A custom title is requested only when the caller passes
		// false, and this happens before the layout is inflated.
		boolean showTitle = activity.getIntent().getBooleanExtra("ShowTitle", true);
		if (!showTitle) {
			activity.requestCustomTitle();
		}

		View v = inflate(context, AppCore.layoutIdOf("ringtone_manager_activity"), this);
		
		activity.setTitle(AppCore.stringIdOf("string_manager_ringtone"));
		listView = (PinnedHeaderExpandableListView) v.findViewById(AppCore.viewIdOfContext("expandablelist"));
		// A cache color hint of 0 makes the list's scrolling cache transparent.
		listView.setCacheColorHint(0);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(childClickListener);
		adapter = new RingtoneListAdapter2(activity);
		adapter.setListener(adapterListener);

		// show progress while scanning system items
		ProgressDialog pd = activity.showProgressDialog(true, true);
		pd.setMessage(activity.getString(AppCore.stringIdOf("prompt_background_scanning")));
		// The cancel listener is set here so the user can leave the dialog while the scan is still
		// running.
		pd.setOnCancelListener(new DialogCancelListener(this));

		// Message 8 starts the loading sequence through the handler. release removes it if it is
		// still pending.
		handler.sendEmptyMessage(8);

		// These actions feed downloadReceiver. It stays registered until release, so the owning
		// activity must call release to avoid leaking the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("download_finished");
		filter.addAction("download_theme_finished");
		filter.addAction("com.pelrorel.hmusic.setringtone");
		filter.addAction("add_donwload_list");
		filter.addAction("com.pelrorel.hmusic.theme.delete");
		activity.registerReceiver(downloadReceiver, filter);
	}

	/**
	 * If the service is not bound, binding is tried once and the method returns quietly if the
	 * service is still null. A ring counts as the current one when both rowId and onlineFlag
	 * match. The current ring toggles between stop and play, and any other ring replaces it and
	 * starts playing. The adapter is then refreshed so its play state matches.
	 */
	void togglePlayback(RingWrapper wrapper) {
		if (wrapper != null && wrapper != defaultRingtone) {
			if (PlayerManager.service == null) {
				PlayerManager.bindToService(activity);
				if (PlayerManager.service == null) {
					return;
				}
			}
			try {
				RingWrapper current = PlayerManager.service.getCurrentRing();
				if (current != null && current.rowId == wrapper.rowId && current.onlineFlag == wrapper.onlineFlag) {
					if (PlayerManager.service.isPlaying()) {
						PlayerManager.service.stop();
					} else {
						PlayerManager.service.play();
					}
				} else {
					PlayerManager.service.stop();
					PlayerManager.service.setRing(wrapper);
					PlayerManager.service.play();
				}
				adapter.notifyDataSetChanged();
			} catch (RemoteException e) {
				// playback service is unavailable, nothing to toggle
			}
		}
	}

	/**
	 * The Cancel button has a null listener, so it only dismisses the dialog. Only OK runs
	 * positiveListener.
	 */
	private void showConfirmDialog(String title, View content, DialogInterface.OnClickListener positiveListener) {
		Resources resources = getResources();
		BaseDialog dialog = new BaseDialog(activity);
		dialog.setTitle(title);
		dialog.setMessage(null);
		if (content != null) {
			dialog.setView(content);
		}

		dialog.setButton(resources.getString(AppCore.stringIdOf("dialog_cancel")), (DialogInterface.OnClickListener) null);
		dialog.setButton2(resources.getString(AppCore.stringIdOf("dialog_ok")), positiveListener);
		dialog.show();
	}

	/**
	 * Returns null for an id outside the three groups.
	 */
	ArrayList getRingtoneList(int group) {
		ArrayList ringtones = null;
		if (group == GROUP_MY_RINGTONE) {
			ringtones = myRingtones;
		} else if (group == GROUP_SETTING) {
			ringtones = settingsItems;
		} else if (group == GROUP_DOWNLOADING) {
			ringtones = downloadingItems;
		}

		return ringtones;
	}

	void showRingtoneOptions(RingWrapper wrapper) {
		new RingtoneController(wrapper).showSetRingtoneDialog(activity);
	}

	/**
	 * Returns an empty string for an unknown group id.
	 */
	final String getGroupTitle(int group) {
		Resources resources = getResources();
		String title = "";
		if (group == GROUP_MY_RINGTONE) {
			title = resources.getString(AppCore.stringIdOf("group_title_myringtone"));
		} else if (group == GROUP_SETTING) {
			title = resources.getString(AppCore.stringIdOf("mainmenu_ringsetting"));
		} else if (group == GROUP_DOWNLOADING) {
			title = resources.getString(AppCore.stringIdOf("downloading_title"));
		}

		return title;
	}

	final void loadRingtones() {
		// When the ring cache is not ready, a toast is shown and an async load starts, but the
		// method still carries on with the data it has.
		if (!AppCore.ringsDirty) {
			MessageToast.makeText(activity, AppCore.stringIdOf("scan_system_not_ready"), Toast.LENGTH_LONG).show();
			AppCore.getInstance().loadRingsAsync();
		}

		// While storage is scanning, message 4 is posted again after 200 ms and the lists are left
		// unchanged.
		if (mediaStore.isScanning()) {
			handler.sendEmptyMessageDelayed(4, 200);
		} else {
			boolean firstLoadDefault = false;
			// Without mounted external storage, the download folder cannot be read, so the method
			// starts from an empty list.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MessageToast.makeText(activity, AppCore.stringIdOf("playback_miss_sd_card"), Toast.LENGTH_LONG).show();
				firstLoadDefault = true;
			}

			if (mediaStore.isScanning() && !isFirstLoad) {
				firstLoadDefault = true;
			}

			if (firstLoadDefault) {
				myRingtones = new ArrayList();
			} else {
				myRingtones = mediaStore.getDownloadDirRings();
			}

			// The placeholder keeps the group from ever being empty. For example, a missing SD
			// card gives a list holding only defaultRingtone.
			if (myRingtones.size() == 0) {
				myRingtones.add(defaultRingtone);
			}
			downloadingItems = AppCore.getInstance().getRingList();

			refreshAdapter();

			if (adapter != null) {
				for (int i = 0; i < GROUP_COUNT; i++) {
					listView.expandGroup(i);
				}
			}

			// The progress dialog is hidden only on this path, after the lists are built. A
			// scanning store keeps it open.
			activity.showProgressDialogSimple(false);
		}
	}

	/**
	 * Groups are rebuilt from the current fields on each call. The adapter is set again so the
	 * list reads the new group structure.
	 */
	private void refreshAdapter() {
		if (adapter != null) {
			adapter.clearGroups();
			for (int i = 0; i < GROUP_COUNT; i++) {
				adapter.addGroup(getGroupTitle(i), getRingtoneList(i));
			}

			listView.setAdapter(adapter);
		}
	}

	/**
	 * The slot order is ringtone, second ringtone if present, notification, second notification if
	 * present, SMS if extraType is set, and then alarm. Positions therefore shift with the flags.
	 * For example, with only a second ringtone active the list is ringtone(0), ringtone2(1),
	 * notification(2), alarm(3).
	 */
	final void buildSettingsList() {		
		settingsItems.clear();
		settingsItems.add(PlayerManager.ringtoneWrapper);
		
		if (PlayerManager.secondRingtoneType != -1 && UserInfoManager.insertSim == 1) {
			settingsItems.add(PlayerManager.ringtone2Wrapper);
		}

		settingsItems.add(PlayerManager.notificationWrapper);
		
		if (PlayerManager.secondNotificationType != -1 && UserInfoManager.insertSim == 1) {
			settingsItems.add(PlayerManager.notification2Wrapper);
		}
		
		if (PlayerManager.extraType != -1) {
			settingsItems.add(PlayerManager.smsWrapper);
		}
		
		settingsItems.add(PlayerManager.alarmWrapper);
	}

	void onScanFinished() {
		buildSettingsList();
		loadRingtones();
		// Expands every group again after loadRingtones, since setAdapter may have collapsed them.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		adapter.resetPinnedHeader();
		listView.setPinnedHeaderVisible(false);
		// The null check makes sure the media receiver is registered only once, however many times
		// the scan finishes.
		if (mediaReceiver == null) {
			mediaReceiver = new MediaReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.MEDIA_EJECT");
			filter.addAction("android.intent.action.MEDIA_MOUNTED");
			// Eject and mount broadcasts carry a file: data URI, so the filter needs this scheme
			// to match them.
			filter.addDataScheme("file");
			activity.registerReceiver(mediaReceiver, filter);
		}
		adapter.setDownloadGroup(GROUP_DOWNLOADING);
		adapter.setPendingGroup(GROUP_SETTING);
		adapter.setSelectedRing(defaultRingtone);
	}

	void markLoaded() {
		isFirstLoad = false;
	}

	public final void release() {
		activity.unregisterReceiver(downloadReceiver);
		if (mediaReceiver != null) {
			activity.unregisterReceiver(mediaReceiver);
		}

		adapter.destroy();

		// Every pending handler message that could reach the released view is removed, including
		// the message 4 retry loop.
		handler.removeMessages(4);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(5);
		handler.removeMessages(6);
		handler.removeMessages(8);
	}

	/**
	 * type is a position in settingsItems. Because that list's shape changes with the SIM and type
	 * flags, each branch works out which slot sits at that position. For example, type 2 with no
	 * second ringtone but a second notification gives secondNotificationType. With neither of
	 * those and no extraType it stays TYPE_ALARM, which matches the alarm in position 2.
	 */
	public final void startRingtonePicker(int type) {

		// map the settings position to the system ringtone type and the picker type
		int systemType = RingtoneManager.TYPE_ALARM;
		int hmusicType = RingtoneManager.TYPE_RINGTONE;
		if (type == 0) {
			systemType = RingtoneManager.TYPE_RINGTONE;
		} else if (type == 1) {
			if (PlayerManager.secondRingtoneType != -1 && UserInfoManager.insertSim == 1) {
				systemType = PlayerManager.secondRingtoneType;
			} else {
				hmusicType = RingtoneManager.TYPE_NOTIFICATION;
				systemType = RingtoneManager.TYPE_NOTIFICATION;
			}
		} else if (type == 2) {
			if (PlayerManager.secondRingtoneType != -1 && UserInfoManager.insertSim == 1) {
				hmusicType = RingtoneManager.TYPE_NOTIFICATION;
				systemType = RingtoneManager.TYPE_NOTIFICATION;
			} else if (PlayerManager.secondNotificationType != -1 && UserInfoManager.insertSim == 1) {
				systemType = PlayerManager.secondNotificationType;
				hmusicType = RingtoneManager.TYPE_NOTIFICATION;
			} else if (PlayerManager.extraType != -1) {
				systemType = PlayerManager.extraType;
				hmusicType = PlayerManager.extraType;
			} else {
				hmusicType = RingtoneManager.TYPE_ALARM;
			}
		} else if (type == 3) {
			if (PlayerManager.secondNotificationType == -1 || UserInfoManager.insertSim != 1) {
				if (PlayerManager.extraType != -1 && PlayerManager.secondRingtoneType != -1 && UserInfoManager.insertSim == 1) {
					systemType = PlayerManager.extraType;
					hmusicType = PlayerManager.extraType;
				} else {
					hmusicType = RingtoneManager.TYPE_ALARM;
				}
			} else {
				systemType = PlayerManager.secondNotificationType;
				hmusicType = RingtoneManager.TYPE_NOTIFICATION;
			}
		} else if (type == 4) {
			if (PlayerManager.extraType != -1 && PlayerManager.secondRingtoneType != -1 && PlayerManager.secondNotificationType != -1 && UserInfoManager.insertSim == 1) {
				systemType = PlayerManager.extraType;
				hmusicType = PlayerManager.extraType;
			} else {
				hmusicType = RingtoneManager.TYPE_ALARM;
			}
		} else {
			hmusicType = RingtoneManager.TYPE_ALARM;
		}

		// The slot's current system default is passed as the existing URI so the picker can show
		// it as selected.
		Uri currentRington = RingtoneManager.getActualDefaultRingtoneUri(AppCore.getApplication(), systemType);
		Intent intent = new Intent();
		intent.setClass(activity, EveRingToneActivity.class);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, hmusicType);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRington);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

		intent.putExtra("com.pelrorel.hmusic.showonline", false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra("com.yyg.ringtoneplug.online", false);
		intent.putExtra("com.pelrorel.hmusic.setringtone.type", systemType);

		// systemType is used as the request code, so the result can be matched back to the slot it
		// was opened for.
		activity.startActivityForResult(intent, systemType);
	}

	protected final void onChildAction(final int position, final int childPosition, int code) {
		// The child at this position is expected to be a DownloadJob. A null child does nothing.
		DownloadJob dj = (DownloadJob) adapter.getChild(position, childPosition);

		if (null != dj) {
			switch (code) {
			// Code 7 asks the user to confirm deleting the download, naming its group. Other codes
			// are ignored.
			case 7:
				View layout = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("confirm_delete_file"), null);
				TextView message = (TextView) layout.findViewById(AppCore.viewIdOfContext("confirm_message"));
				String sshowMsg = activity.getString(AppCore.stringIdOf("message_delete_dling_confirm"), dj.groupName);
				String title = activity.getString(AppCore.stringIdOf("title_delete_dling"));
				message.setText(sshowMsg);

				showConfirmDialog(title, layout, new DeleteDownloadListener(this, dj));
				break;
			default:
				break;
			}
		}
	}

	// Puts the ring's file name on the clipboard.
	final void copyFileNameToClipboard(RingWrapper ring) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(null, new java.io.File(ring.filePath).getName()));
	}

	/**
	 * Opens the same set-ringtone dialog as showRingtoneOptions.
	 */
	protected final void setAsRingtone(RingWrapper music) {
		RingtoneController ringtoneController = new RingtoneController(music);
		ringtoneController.showSetRingtoneDialog(activity);
	}

	/**
	 * Rebuilds the slot list in place so it picks up changed flags or wrappers, then redraws
	 * without resetting the groups.
	 */
	public final void refresh() {
		buildSettingsList();
		adapter.notifyDataSetChanged();
	}

	protected final void confirmDeleteRingtone(RingWrapper ring2Delete) {
		View layout = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("confirm_delete_file"), null);
		TextView message = (TextView) layout.findViewById(AppCore.viewIdOfContext("confirm_message"));
		String sshowMsg = activity.getString(AppCore.stringIdOf("message_delete_song_confirm"), ring2Delete.title);
		String title = activity.getString(AppCore.stringIdOf("title_delete_song"));
		// contains compares with equals. When the ring is in the download-folder group, the dialog
		// text switches from song wording to ringtone wording.
		if (getRingtoneList(GROUP_MY_RINGTONE).contains(ring2Delete)) {
			sshowMsg = activity.getString(AppCore.stringIdOf("message_delete_ringtone_confirm"), ring2Delete.title);
			title = activity.getString(AppCore.stringIdOf("title_delete_ringtone"));
		}
		message.setText(sshowMsg);

		showConfirmDialog(title, layout, new DeleteRingtoneListener(this, ring2Delete));
	}

}
