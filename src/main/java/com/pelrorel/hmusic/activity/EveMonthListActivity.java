/*
 * Shows a CategoryFlipper filling the screen, built from a nickname and a title string key.
 * Without intent extras it uses the sqb_recommend and nemo_name defaults with base set and hides
 * the back button; with extras it takes both values from them and clears base. onCreate sets the
 * content and calls ensureLoaded, and onDestroy calls refresh on the flipper.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.view.CategoryFlipper;

public class EveMonthListActivity extends EveBaseActivity {
	private CategoryFlipper monthListView ;
	  @Override  
	  public void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState); 
	    Intent intent = getIntent();  
		String nickName = "sqb_recommend";
		String title = "nemo_name";
		boolean base = true;
		// Any extras bundle switches to caller-supplied values, so a launching intent with extras
		// must include both nick_name and title.
		if (intent.getExtras() != null) {
			nickName = intent.getExtras().getString("nick_name");
			title = intent.getExtras().getString("title");
			base = false;
		} else {
			hideBackButtonFlag();
		}
		// The title is a string resource name resolved through AppCore, not display text.
		this.setTitle(AppCore.stringIdOf(title));
		
		monthListView = new CategoryFlipper(this, nickName, base);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
        setContentView(monthListView,params);
        monthListView.ensureLoaded();
	    enableListeners();
	  }  
	  protected void onDestroy() {
			super.onDestroy();
			monthListView.refresh();
			System.gc();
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
		@Override
		protected void onResume() {
			super.onResume();
		}

}
