/*
 * Hosts the tabbed management screen: each tab label is added to an EveTabView in the same order
 * as its page is added to an EveScrollScreen, so a tab index and a page index refer to the same
 * page. Without a MouthCode extra it shows the local ringtone manager, the ring box and contact
 * pages when their flags are on, the theme page and the crbt page. With a MouthCode extra it shows
 * only the CrbtManagerView page and loads it at once. Ringtone picker results arrive in
 * onActivityResult, either for one contact or for a system default type.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.view.CrbtManagerView;
import com.pelrorel.hmusic.view.EveContactsMgrView;
import com.pelrorel.hmusic.view.EveRingBoxView;
import com.pelrorel.hmusic.view.EveRingToneManagerView;
import com.pelrorel.hmusic.view.EveThemeManagerView;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.EveTabView;

public class EveManagerMainActivity extends EveBaseActivity {

	EveTabView tabView;
	EveScrollScreen scrollScreen;

	/**
	 * Stays 0 in this class, so the crbt page is loaded in onCreate whenever a MouthCode is given.
	 */
	public int selectedTab = 0;

	/**
	 * The first three views are created only when mouthCode is null, and the ring box and contacts
	 * pages also need their flags; onDestroy checks for this before releasing them.
	 */
	private EveRingToneManagerView ringToneManagerView = null;
	private EveContactsMgrView contactsMgrView = null;
	private EveRingBoxView ringBoxView = null;
	CrbtManagerView mouthCodeListView = null;
	
	/**
	 * Lets onResume skip the refresh on the first resume, which follows onCreate that has just
	 * built the views.
	 */
	private boolean firstResume = true;

	/**
	 * A non-null value turns this screen into the single-page crbt list.
	 */
	private String mouthCode = null;

	@Override
	public void onActivityResult(int requestcode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// Request 100 is the contacts page's picker: the ring is the tapped contact's own.
			if (requestcode == 100) {
				ContactsManager.getInstance(this).setRingtoneUri(contactsMgrView.pickedContactId, uri);
				return;
			}

			// Any other request code is used as the RingtoneManager type whose default is
			// replaced.
			RingtoneManager.setActualDefaultRingtoneUri(this, requestcode, uri);
			PlayerManager.updateState();
			Intent intent = new Intent("com.pelrorel.hmusic.setringtone");
			// Marks a ringtone-type broadcast with the 0x40 bit only when flagW is on and the ring
			// box is enabled.
			if (AppCore.flagW && requestcode == RingtoneManager.TYPE_RINGTONE && RingBoxManager.getInstance(this).isEnabled())
				requestcode |= 0x40;
			intent.putExtra("type", requestcode);
			intent.putExtra("uri", uri);
			sendBroadcast(intent);
			super.onActivityResult(requestcode, resultCode, data);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		mouthCode = getIntent().getStringExtra("MouthCode");
		if (title == null) {
			// Without a title extra the screen is a top-level entry, so the back button is hidden
			// and a fixed title is used.
			hideBackButtonFlag();
			this.setTitle("我的彩铃");
		} else {
			this.setTitle(title);
		}
		
		// root layout
		LinearLayout layout = new LinearLayout(this);
		LayoutParams layoutParams = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL); // vertical

		// tabview
		LayoutParams l1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tabView = new EveTabView(this);
		// Weights 1 and 20 give the tab bar a small share of the vertical space and the pages the
		// rest.
		l1.weight = 1;
		tabView.setLayoutParams(l1);

		// scrollscreen
		LayoutParams l2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		l2.weight = 20;
		scrollScreen = new EveScrollScreen(this, null);

		// Tab labels and pages are added in matching order; the crbt label is added here, while
		// its page is added after the block for both modes.
		if (mouthCode == null) {
			String localFirst = getString(AppCore.stringIdOf("sub_tab_ring_manager"));
			tabView.addTab(localFirst, localFirst);
			ringToneManagerView = new EveRingToneManagerView(this);
			scrollScreen.addView(ringToneManagerView);
			// The ring box and contact pages show only when the flag that starts their managers is on.
			if (AppCore.flagV) {
				String ringbox = getString(AppCore.stringIdOf("sub_tab_ringbox"));
				tabView.addTab(ringbox, ringbox);
				ringBoxView = new EveRingBoxView(this, null);
				scrollScreen.addView(ringBoxView);
			}
			if (AppCore.flagW) {
				String contactring = getString(AppCore.stringIdOf("mainmenu_contactring"));
				tabView.addTab(contactring, contactring);
				contactsMgrView = new EveContactsMgrView(this, null);
				scrollScreen.addView(contactsMgrView);
			}
			String theme = getString(AppCore.stringIdOf("title_ring_theme"));
			tabView.addTab(theme, theme);
			scrollScreen.addView(new EveThemeManagerView(this, null));

			String mouthcode = getString(AppCore.stringIdOf("menu_my_crbt"));
			tabView.addTab(mouthcode, mouthcode);
		}
		mouthCodeListView = new CrbtManagerView(this,mouthCode);
		scrollScreen.addView(mouthCodeListView);
		scrollScreen.setLayoutParams(l2);

		layout.addView(tabView);
		layout.addView(scrollScreen);

		setContentView(layout, layoutParams);
		// With a MouthCode the crbt page is the only page, so it is loaded here.
		if (selectedTab == 0 && mouthCode != null) {
			mouthCodeListView.load(false);
		}

		scrollScreen.setOnScreenChangeListener(new ManagerScreenChangeListener(this));
		tabView.setOnTabSelectListener(new ManagerTabSelectListener(this));
		enableListeners();
	}

	protected void onDestroy() {
		super.onDestroy();
		// mouthCodeListView exists in both modes, so it is refreshed without a check.
		mouthCodeListView.refresh();
		if(mouthCode == null){
			ringToneManagerView.release();
			if (ringBoxView != null) {
				ringBoxView.release();
			}
			if (contactsMgrView != null) {
				contactsMgrView.release();
			}
		}
		
		System.gc();
	}
	@Override
	protected void onResume() {
		// On later resumes player state and, in full mode, the local ringtone list are reloaded to
		// reflect changes made on other screens.
		if(!firstResume){
			PlayerManager.updateState();
			if(mouthCode == null){
				ringToneManagerView.refresh();
			}	
		}
		firstResume = false;
		super.onResume();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(AppCore.menuId("main_activity"), menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

}
