/*
 * Loads phone or SIM contacts from ContactsManager, groups them under one-letter header rows and
 * shows them with a ContactsAdapter that keeps the selected contact ids. listType 0 adds a search
 * header and an alphabet fast-scroll index; listType 1 loads SIM contacts, hides the index and
 * leaves header rows out of the list. The flipper shows child 1 when contacts exist and child 0
 * otherwise. Selection changes reach the EveContactsRefreshable set through setListener by way of
 * notifyRefresh.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.adapter.ContactsAdapter;
import com.pelrorel.hmusic.api.EveContacts;
import com.pelrorel.hmusic.contacts.ContactsManager;
import com.pelrorel.hmusic.widget.EveListView;
import com.pelrorel.hmusic.widget.FastScrollerIndex;

import java.util.ArrayList;

public class EveContactsListView extends LinearLayout {
 
	private View rootView;

	private ArrayList contactsList;
	private ArrayList displayList;
	private ArrayList indexList;
	private boolean needReload = true;
	private boolean includeSelected = false;

	private EveBaseActivity activity;
	EveListView listView;
	EditText searchEdit;
	ImageView searchButton;
	private ViewFlipper flipper;
	ContactsAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private BroadcastReceiver mediaReceiver;
 
	EveContactsRefreshable listener;

	/**
	 * 0 means phone contacts with search header and index, 1 means SIM contacts; the AttributeSet
	 * constructor leaves it 0.
	 */
	int listType = 0;

	public EveContactsListView(Context context,int type,boolean select) {
		super(context);
		listener = null;
		itemClickListener = new EveContactsItemClickListener(this);
		mediaReceiver = new EveContactsUpdateReceiver(this);
		// Both fields must be set before initViews, because initViews and loadContacts read them.
		listType = type;
		includeSelected = select;
		initViews(context);
	}

	public EveContactsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = null;
		itemClickListener = new EveContactsItemClickListener(this);
		mediaReceiver = new EveContactsUpdateReceiver(this);
		initViews(context);
	}
	
	private void initViews(Context context) {
		activity = ((EveBaseActivity) context);
		// Passing this as root attaches the inflated layout directly to this view.
		rootView = View.inflate(context,AppCore.layoutIdOf("eve_ringtone_listview"), this);

		listView = ((EveListView) rootView.findViewById(AppCore.viewIdOfContext("ringtoneListView")));

		listView.setOnItemClickListener(itemClickListener);

		if (listType==0) {
			View view = ((EveBaseActivity) activity)
					.getLayoutInflater().inflate(AppCore.layoutIdOf("list_header_search_view"), null);
			
			searchEdit = ((EditText) view.findViewById(AppCore.viewIdOfContext("text")));
			searchButton = ((ImageView) view.findViewById(AppCore.viewIdOfContext("search_button")));
			searchButton.setOnClickListener(new EveContactsClearClickListener(this));
			searchEdit.addTextChangedListener(new EveContactsSearchWatcher(this));
	
			((LinearLayout) rootView.findViewById(AppCore.viewIdOfContext("header")))
					.addView(view);
			
			FastScrollerIndex index = (FastScrollerIndex) 
					rootView.findViewById(AppCore.viewIdOfContext("alphabet_index"));
			
			if (index!=null) {
				this.listView.setFastScrollerIndex(index);
			}
		} else {
			FastScrollerIndex  index = (FastScrollerIndex) 
					rootView.findViewById(AppCore.viewIdOfContext("alphabet_index"));
			
			if (index!=null) {
				index.setVisibility(View.GONE);
			}
		}
		
		flipper = (ViewFlipper) rootView.findViewById(AppCore.viewIdOfContext("viewFlipper"));
		// Contacts are loaded before the selection listener is registered with ContactsManager.
		loadContacts();
		
		ContactsManager.getInstance(activity)
			.addListener(new EveContactsSelectionListener(this));
	}

	/**
	 * Static hook for the listener classes; it does nothing until setListener has supplied a
	 * listener.
	 */
	static void notifyRefresh(EveContactsListView view) {
		if (view.listener != null) {
			EveContactsRefreshable refreshable = view.listener;
			view.adapter.getSelectedIds();
			refreshable.refresh();
		}
	}

	/**
	 * Walks contactsList in order, assuming it is sorted by sortKey, and adds a header row each
	 * time the initial changes. Keys "ann", "Bob", "bill", "3x" give A, ann, B, Bob, bill, #, 3x,
	 * with indexList A, B, #. An empty sortKey adds the contact without a header and leaves
	 * currentKey unchanged.
	 */
	private void buildIndex() {
		displayList = new ArrayList();
		indexList = new ArrayList();
		Object currentKey = "";

		for (Object item:contactsList) {
			if (TextUtils.isEmpty(((EveContacts) item).sortKey)) {
				displayList.add(item);
			} else {
				String previousKey = (String) currentKey;
				currentKey = ((EveContacts) item).sortKey
						.substring(0, 1).toUpperCase();
				
				boolean notLetter = false;
				// After upper-casing, any initial outside A–Z, such as a digit or a non-Latin
				// character, is grouped under "#".
				if ((((String) currentKey).charAt(0) > 'Z')
						|| (((String) currentKey).charAt(0) < 'A')) {
					notLetter = true;
				}
				
				if (notLetter) {
					currentKey = "#";
				}
				
				if (!((String) currentKey).equals(previousKey)) {
					EveContacts contact = new EveContacts();
					contact.displayName = ((String) currentKey);
					contact.sortKey = ((String) currentKey);
					// SIM lists omit header rows, but the headers still go into indexList.
					if (listType!=1)
						displayList.add(contact);

					displayList.add(item);
					indexList.add(contact);
				} else {
					displayList.add(item);
				}
			}
		}
	}

	public final void loadContacts() {
		if (listType==1) {
			contactsList = ContactsManager.getInstance(activity)
				.getFilteredSimContacts(includeSelected);
		} else {
			contactsList = ContactsManager.getInstance(activity)
				.getFilteredPhoneContacts(includeSelected);
		}

		Log.i("EveContactsListView", "initList mContactsList:"
				+ contactsList.size());

		if (contactsList.size() > 0) {
			flipper.setDisplayedChild(1);
		} else {
			flipper.setDisplayedChild(0);
		}

		this.buildIndex();
		
		// Created once and reused on every reload, so the selected ids survive reloading.
		if (adapter==null) {
			adapter = new ContactsAdapter(activity);
			adapter.setSelectionListener(new EveContactsRefreshListener(this));
		}
		
		adapter.setItems(displayList);
		// The header rows collected in indexList are given to the adapter as its disabled items.
		adapter.setDisabledItems(indexList);
		listView.setAdapter(adapter);
		
		if (listType!=1) {
			listView.setFastScrollEnabled(true);
			listView.setVerticalScrollBarEnabled(false);
		}
	}

	/**
	 * Builds the external audio content URI for audioId and adds the id of every contact whose
	 * ringtoneUri string equals it; contacts with no ringtone are skipped, and the list is not
	 * redrawn here.
	 */
	public final void selectRingtone(long audioId) {
		Uri uri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);

		for (EveContacts contact:(ArrayList<EveContacts>)contactsList) {
			if (contact.ringtoneUri==null) {
				continue;
			}
			if (contact.ringtoneUri.equals(uri.toString())) {
				adapter.getSelectedIds().add(
						Long.valueOf(contact.contactId));
			}
		}
	}

	public final void setListener(EveContactsRefreshable refreshable) {
		listener = refreshable;
	}

	public final void clearSelection() {
		needReload = true;
		adapter.getSelectedIds().clear();
		adapter.enableSelection();
	}
 

	public final ArrayList getSelected() {
		ArrayList selected = adapter.getSelectedIds();
		return selected;
	}

	/**
	 * Returns 0 when the adapter has no selection list.
	 */
	public final int getSelectedCount() {
		ArrayList selected = adapter.getSelectedIds();

		int result = 0;
		if (selected != null) {
			result = selected.size();
		}
		return result;

	}

	/**
	 * Call when the view is torn down, so the activity stops delivering media broadcasts to this
	 * view.
	 */
	public final void unregister() {
		activity.unregisterReceiver(mediaReceiver);
	}
}
