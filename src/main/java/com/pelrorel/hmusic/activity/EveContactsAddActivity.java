/*
 * Lets the user choose contacts from two tabbed lists, frequent contacts and all contacts, and
 * give them a ringtone. onCreate builds both EveContactsListView pages inside an EveScrollScreen
 * and links the tab bar, the pages and the buttons through listener objects that hold this
 * activity. When a media_store_id is passed, both lists pre-mark the contacts tied to it. A picked
 * ringtone arrives in onActivityResult, which sets it as the default for the request type, writes
 * it to every selected contact, broadcasts the change and closes the screen.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.view.EveContactsListView;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.EveTabView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Special to handle Contacts RingTones.
 */

public class EveContactsAddActivity extends EveBaseActivity {

	/**
	 * Holds the two contact pages; page order matches tab order, so index 0 is frequent contacts
	 * and index 1 is all contacts.
	 */
	EveScrollScreen scrollScreen;
	EveTabView tabView;

	Button completeButton;
	Button secondCompleteButton;
	Button changeRingButton;
	/**
	 * Extras from the launching intent; when categoryEntry is null and mediaStoreId is -1 the
	 * screen opens in add mode, otherwise in choose mode.
	 */
	EveCategoryEntry categoryEntry;
	long mediaStoreId;
	int pickType;
	int listTab = 0;

	EveContactsListView allContactsView = null; // 全部联系人
	EveContactsListView commonContactsView = null; // 常用联系人

	// 已选联系人总数（两个列表之和）
	static int getSelectedCount(EveContactsAddActivity activity) {
		// A contact selected in both lists is counted twice here, unlike in getSelectedContactIds.
		return activity.allContactsView.getSelectedCount() + activity.commonContactsView.getSelectedCount();
	}

	// 获取所有联系人Id（处理了重复的联系人）
	final ArrayList getSelectedContactIds() {
		// Starts from every id in the all-contacts list and appends only the frequent-contact ids
		// not already present; all [3, 5] and frequent [5, 7] give [3, 5, 7].
		ArrayList list = new ArrayList();
		ArrayList list1 = allContactsView.getSelected();// 获取全部联系人
		list.addAll(list1);
		ArrayList list2 = commonContactsView.getSelected();// 获取常用联系人
		for (Iterator iterator = list2.iterator(); iterator.hasNext();) {
			long l = ((Long) iterator.next()).longValue();
			if (!list.contains(Long.valueOf(l)))
				list.add(Long.valueOf(l));
		}
		return list;
	}

	@Override
	public void onActivityResult(int requestcode, int resultCode, Intent data) {
		// On any other result nothing is written and the screen stays open.
		if (resultCode == RESULT_OK) {
			// The request code doubles as the RingtoneManager type passed to
			// setActualDefaultRingtoneUri, so the caller must start the picker with a valid type
			// as its code.
			Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			// 根据不同类型设置默认铃音
			RingtoneManager.setActualDefaultRingtoneUri(this, requestcode, uri);
			// 遍历联系人。
			ArrayList contact_ids = getSelectedContactIds();
			for (Iterator iterator = contact_ids.iterator(); iterator.hasNext();) {
				long id = ((Long) iterator.next()).longValue();
				// Ids whose contact fails ensureContact are skipped without error.
				if (ContactsManager.getInstance(this).ensureContact(id)) {
					ContactsManager.getInstance(this).setRingtoneUri(id, uri);
				}
			}

			Intent intent = new Intent("com.pelrorel.hmusic.setringtone");
			// Code 1 is RingtoneManager.TYPE_RINGTONE; the 0x40 bit is added only after the
			// default ringtone has been set with the plain type.
			if (AppCore.flagV && requestcode == 1 && RingBoxManager.getInstance(this).isEnabled())
				requestcode |= 0x40; // 设置盒子的二进制标识0x40
			intent.putExtra("type", requestcode);
			intent.putExtra("uri", uri);
			sendBroadcast(intent);
			super.onActivityResult(requestcode, resultCode, data);

			// Finishing here ends the flow once the ringtone is applied.
			finish();
		}
		return;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppCore.getInstance().getThemeResId());
		setContentView(AppCore.layoutId(this, "eve_contactadd_view"));
		scrollScreen = (EveScrollScreen) findViewById(AppCore.viewId(this, "contact_scroll_sreen"));
		tabView = (EveTabView) findViewById(AppCore.viewId(this, "contact_tab"));
		completeButton = (Button) findViewById(AppCore.viewId(this, "btnComp"));
		secondCompleteButton = (Button) findViewById(AppCore.viewId(this, "btnComp2"));
		changeRingButton = (Button) findViewById(AppCore.viewId(this, "btnChangeRing"));
		// All three buttons start disabled.
		completeButton.setEnabled(false);
		secondCompleteButton.setEnabled(false);
		changeRingButton.setEnabled(false);
		ViewFlipper viewflipper = (ViewFlipper) findViewById(AppCore.viewId(this, "buttons"));
		String title = "";
		boolean choose = false;
		Intent intent = getIntent();
		if (intent != null) {
			categoryEntry = (EveCategoryEntry) intent.getParcelableExtra("online_category");
			mediaStoreId = intent.getLongExtra("media_store_id", -1);
			pickType = intent.getIntExtra("type", 0);
		}
		// 根据不同类型进入添加与选择
		if (categoryEntry == null && mediaStoreId == -1) {
			viewflipper.setDisplayedChild(0);
			choose = false;
			title = "添加联系人";
		} else {
			viewflipper.setDisplayedChild(1);
			choose = true;
			title = "选择联系人";
		}
		this.setTitle(title);
		// The frequent-contacts tab and page are added first so tab index 0 and screen index 0
		// refer to the same list.
		tabView.addTab("常用联系人", "常用联系人");
		commonContactsView = new EveContactsListView(this, 1, choose);
		commonContactsView.clearSelection();
		if (mediaStoreId != -1)
			commonContactsView.selectRingtone(mediaStoreId);
		scrollScreen.addView(commonContactsView);
		// One listener instance serves both lists.
		ContactSelectListener listener = new ContactSelectListener(this);
		commonContactsView.setListener(listener);

		tabView.addTab("全部联系人", "全部联系人");
		allContactsView = new EveContactsListView(this, 0, choose);
		allContactsView.clearSelection();
		if (mediaStoreId != -1)
			allContactsView.selectRingtone(mediaStoreId);
		scrollScreen.addView(allContactsView);
		allContactsView.setListener(listener);
		scrollScreen.setOnScreenChangeListener(new ScrollScreenChangeListener(this));
		tabView.setOnTabSelectListener(new ContactTabSelectListener(this));

		completeButton.setOnClickListener(new CompleteClickListener(this));
		secondCompleteButton.setOnClickListener(new SecondCompleteClickListener(this));
		changeRingButton.setOnClickListener(new ChangeRingClickListener(this));
		enableListeners();
	}

	protected void onDestroy() {
		super.onDestroy();
		System.gc();

	}

	@Override
	protected void onResume() {
		// Runs the ring-box check before super.onResume so the box state is updated when the
		// screen comes back.
		if (AppCore.flagV)
			RingBoxManager.getInstance(this).disableIfDefaultChanged();
		super.onResume();
	}

}
