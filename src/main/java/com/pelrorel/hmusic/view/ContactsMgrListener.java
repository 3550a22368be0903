package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.contacts.ContactsListener;

/**
 * Every contacts change rebuilds the list from scratch: the adapter is cleared first so
 * populateList does not add duplicate rows.
 */
final class ContactsMgrListener implements ContactsListener {
	final EveContactsMgrView owner;

	 ContactsMgrListener(EveContactsMgrView eveContactsMgrView){
		  this.owner = eveContactsMgrView;
	 }
	  public final void onAdded()
	  {
	    this.owner.adapter.clear();
	    this.owner.populateList();
	  }

	  public final void onDeleted(long id)
	  {
	    this.owner.adapter.clear();
	    this.owner.populateList();
	  }

	  public final void onRemoved()
	  {
	    this.owner.adapter.clear();
	    this.owner.populateList();
	  }

	  public final void onChanged()
	  {
		  this.owner.adapter.clear();
		  this.owner.populateList();
	  }
	}
