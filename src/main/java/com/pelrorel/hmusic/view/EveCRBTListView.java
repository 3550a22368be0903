/*
 * List view for ringtone category entries. Setting the entries builds a CrbtListAdapter wired to
 * item option callbacks. Clicks on content-type-4 entries either fetch info through CrbtInfoTask
 * or preview the ring through PlayerManager. A RingtoneController is kept and reused per entry id
 * for setting tones. A delete dialog and a touch-intercept rule that leaves touches above the
 * scroll screen to the children complete the view.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.adapter.CrbtListAdapter;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;
import com.pelrorel.hmusic.widget.EveListView;
import com.pelrorel.hmusic.widget.EveScrollScreen;

import java.util.ArrayList;

public class EveCRBTListView extends EveListView {
	CrbtListAdapter adapter;
	String tag = "EveCRBTListView";
	ArrayList entries = null;
	EveBaseActivity activity = null;
	private RingWrapper currentSong = null;
	RingtoneController categoryLoader = null;
	PrefsStore dataStore = new PrefsStore(AppCore.getApplication());
	String categoryName;
	Object lock = new Object();
	/**
	 * One background looper is shared by every instance; it is started once in the static
	 * initializer.
	 */
	private static final HandlerThread mediatorThread = new HandlerThread(
			"listMediator-database");
	static {
		mediatorThread.start();
	}
	/**
	 * getLooper is valid only on a started thread, so this field must stay declared after the
	 * static block that starts it.
	 */
	static final Handler mediatorHandler = new Handler(mediatorThread
			.getLooper());
	/**
	 * Messages 1 and 2 on this handler are removed in cleanup.
	 */
	Handler handler = new CRBTListHandler(this);
	private EveScrollScreen scrollScreen;

	public EveCRBTListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EveCRBTListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (EveBaseActivity) context;
	}

	/**
	 * The cached controller is reused only when its title equals the entry id, ignoring case;
	 * otherwise a new one is built for this entry.
	 */
	void applyRingtone(EveCategoryEntry entry) {
		if (categoryLoader != null
				&& !entry.getId().equalsIgnoreCase(categoryLoader.title)) {
			categoryLoader = null;
		}

		if (categoryLoader == null) {
			categoryLoader = new RingtoneController(entry);
		}
		categoryLoader.showSetRingtoneDialog(activity);
	}

	void onEntryClicked(EveCategoryEntry entry, int position) {
		// Entries of other content types ignore the click entirely.
		if (entry.getContentType() == 4) {
			// The selected-row highlight moves only in the cmmReady case or when the list has no
			// category name, but the adapter is refreshed either way.
			if (AppCore.cmmReady || categoryName == null) {
				adapter.setSelectedPosition(position);
			}
			adapter.notifyDataSetChanged();
			// With only cttReady set, details are fetched first through CrbtInfoTask; every other
			// flag combination previews directly.
			if (AppCore.cttReady && !AppCore.cuuReady && !AppCore.cmmReady) {
				new CrbtInfoTask(this, entry.contentId, entry).execute();
			} else {
				playEntry(entry);
			}
		}
	}

	/**
	 * The adapter's receivers are unregistered and pending handler messages 1 and 2 are dropped.
	 */
	public final void cleanup() {
		if (adapter != null) {
			adapter.unregisterReceivers();
		}
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	protected final void loadCategory(EveCategoryEntry entry) {
		// Local entries skip the network check; remote ones show an alert instead of starting the
		// task.
		if (!entry.isLocal() && !MusicFileUtils.isNetworkAvailable()) {
			DialogHelper.showAlert(this.activity, "网络未连接", "请先连接网络后再重新点击试听!",
					"确定");
		} else {
			final SetDefaultToneTask task = new SetDefaultToneTask(this,
					activity, activity.getStringId("setting_loading"));
			task.execute(entry);
		}
	}

	/**
	 * 设置内容列表
	 * 
	 * @param entryList
	 *            总的列表
	 * @param name
	 *            列表名称
	 * */
	public final void setCategoryList(ArrayList entryList, String name) {
		// A new adapter is built on every call, so earlier selection state is discarded.
		entries = entryList;
		categoryName = name;
		setFooterDividersEnabled(false);
		adapter = new CrbtListAdapter(activity, entries, categoryName);
		adapter.attachListView(this);
		// The option listener is attached after setAdapter.
		this.setAdapter(adapter);
		adapter.setOptionListener(new CRBTItemListener(this));
	}

	public final void playEntry(EveCategoryEntry entry) {
		if (categoryLoader != null
				&& !entry.getId().equalsIgnoreCase(categoryLoader.title)) {
			categoryLoader = null;
		}

		if (categoryLoader == null) {
			categoryLoader = new RingtoneController(entry);
		}

		// Clicking the ring that is already current stops it, so a second click acts as a toggle;
		// the id must parse as a long or parseLong throws.
		if (PlayerManager.getCurrentRingId() == Long
				.parseLong(entry.getId())) {
			try {
				PlayerManager.service.stop();
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
		} else {
			// Checks run in order: network for remote entries, then SD card, then free space for
			// remote entries; only the first failure is reported.
			if (!entry.isLocal() && !MusicFileUtils.isNetworkAvailable()) {
				DialogHelper.showAlert(this.activity, "网络未连接",
						"请先连接网络后再重新点击试听!", "确定");
			} else if (!MusicFileUtils.isSdCardMounted()) {
				DialogHelper.showAlert(this.activity, "SD卡不存在",
						"请检查SD卡是否已插入!", "确定");
			} else if (!entry.isLocal() && MusicFileUtils.isStorageLow()) {
				DialogHelper.showAlert(this.activity, "存储卡空间已满",
						"手机的存储卡空间已满，请清理空间后再重新点击试听!", "确定");
			} else {
				// Binding may not connect synchronously, so the service is checked again and the
				// click is dropped if it is still null.
				if (PlayerManager.service == null) {
					PlayerManager.bindToService(activity);
				}

				if (PlayerManager.service == null) {
					return;
				}
				currentSong = new RingWrapper(entry);

				// The current ring is stopped before the new one is set and played; the adapter
				// refresh lets rows reflect the new current ring.
				try {
					PlayerManager.service.stop();
					PlayerManager.service.setRing(currentSong);
					PlayerManager.service.play();
					adapter.notifyDataSetChanged();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Builds a confirm dialog whose message contains the entry name; OK runs
	 * CrbtDeleteClickListener with a new CmMusicApi, and Cancel has no listener, so it only closes
	 * the dialog.
	 */
	protected final void confirmDelete(final EveCategoryEntry entry) {
		final LayoutInflater factory = activity.getLayoutInflater();
		final View confirm = factory.inflate(
				AppCore.layoutIdOf("confirm_delete_file"), null);
		final TextView message = (TextView) confirm
				.findViewById(AppCore.viewIdOfContext("confirm_message"));
		String s = activity.getString(AppCore
				.stringIdOf("message_delete_crbt_confirm"), entry.getName());
		String t = activity.getString(AppCore
				.stringIdOf("title_delete_crbt"));
		message.setText(s);
		// 添加点击回调函数
		final CmMusicApi musicApi = new CmMusicApi(activity);
		final CrbtDeleteClickListener onOkButton = new CrbtDeleteClickListener(
				this, musicApi, entry);
		Resources resource = getResources();
		final BaseDialog deleteDialog = new BaseDialog(activity);
		deleteDialog.setTitle(t);
		deleteDialog.setMessage(null);
		if (confirm != null) {
			deleteDialog.setView(confirm);
		}
		deleteDialog.setButton((CharSequence) resource.getString(AppCore
				.stringIdOf("dialog_cancel")), (DialogInterface.OnClickListener) null); 
		deleteDialog.setButton2(resource.getString(AppCore
				.stringIdOf("dialog_ok")), onOkButton); 
		deleteDialog.show();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// With no visible scroll screen, interception follows the normal list behaviour.
		if (scrollScreen == null || !(scrollScreen.isShown()))
			return super.onInterceptTouchEvent(ev);

		int[] location1 = new int[2];
		int[] location2 = new int[2];

		scrollScreen.getLocationInWindow(location1);
		this.getLocationOnScreen(location2);

		// Example: scroll screen bottom 200, its window y 100 and this view's screen y 80 give
		// 220; touches above y 220 are left to the children.
		if (ev.getY() < (scrollScreen.getBottom() + location1[1] - location2[1]))
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

}
