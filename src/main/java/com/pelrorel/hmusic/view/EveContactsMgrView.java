/*
 * Lists the contacts held by AppCore.playerController, followed by a fixed add-contact entry at
 * the end. If the controller is missing at construction, message 0 is posted to
 * EveContactsMgrHandler after 200 ms; otherwise loadContacts runs at once. loadContacts registers
 * a ContactsMgrListener with the controller and fills the list, and release removes that listener
 * again.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.adapter.ContactsAdapter2;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.widget.EveListView;

import java.util.ArrayList;

public class EveContactsMgrView extends LinearLayout {
 
	EveBaseActivity activity;
	private ArrayList contactsList;
	private EveListView listView;
	ContactsAdapter2 adapter;
	/** The contact whose ring the picker (request 100) is choosing. */
	public long pickedContactId;
	private boolean ready = false;
	/**
	 * A pseudo-contact that populateList appends last each time and gives to the adapter as its
	 * pending contact.
	 */
	private EveContacts addEntry;
	private ContactsMgrListener contactsListener;
 
	private Handler handler = new EveContactsMgrHandler(this);
	private AdapterView.OnItemClickListener itemClickListener;

	public EveContactsMgrView(Context context, AttributeSet attr) {
		super(context, attr);
		itemClickListener = new EveContactsMgrItemClickListener(this);
		this.activity = (EveBaseActivity) context;
		View view = View.inflate(context, AppCore.layoutIdOf("eve_contacts_mgr_view"), this);
		
		listView = (EveListView) view.findViewById(AppCore.viewIdOfContext("favoriteListView"));
		listView.setOnItemClickListener(itemClickListener);
		
		addEntry = new EveContacts();
		addEntry.displayName = "添加联系人";
		
		// Both paths depend on playerController; loadContacts also returns early with a log line
		// if it is still null.
		if (AppCore.playerController==null) {
			handler.sendEmptyMessageDelayed(0, 200);
		} else {
			loadContacts();
		}
	}

	 
	public final void loadContacts() {
		if (AppCore.playerController==null) {
			Log.i("EveContactsMgrView", "initList mContacts not ready");
			return;
		} else  {
			// Each call registers a fresh listener, and release removes only the one stored last.
			contactsListener = new ContactsMgrListener(this);
			AppCore.playerController.addListener(contactsListener);
			populateList();
		}
	}

	/** When the screen is destroyed, the shared contacts manager stops calling this page. */
	public final void release() {
		if (contactsListener != null) {
			AppCore.playerController.removeListener(contactsListener);
		}
	}

	public final void populateList() {
		if (AppCore.playerController==null) {
			Log.i("EveContactsMgrView", "initList mContacts not ready");
			return;
		}
		Log.i("EveContactsMgrView", "initList");
		
		// Copies the controller's contacts so that appending addEntry changes only this view's
		// list.
		contactsList = new ArrayList(AppCore.playerController.getContacts());
		contactsList.add(addEntry);
		
		// The adapter is built once, while items and the option listener are replaced on every
		// call.
		if (adapter==null) {
			adapter = new ContactsAdapter2(activity);
			adapter.attachListView(listView);
			adapter.setPendingContact(addEntry);
		}
		
		adapter.setItems(contactsList);
		adapter.setOptionListener(new ContactsActionListener(this));
		listView.setAdapter(adapter);
		return;
	}
}
