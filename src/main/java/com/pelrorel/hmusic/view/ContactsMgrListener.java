package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.contacts.ContactsListener;

/**
 * Every contacts change rebuilds the list from scratch: the adapter's open row is reset first,
 * then populateList replaces its items.
 */
final class ContactsMgrListener implements ContactsListener {
	final EveContactsMgrView owner;

	 ContactsMgrListener(EveContactsMgrView eveContactsMgrView){
		  this.owner = eveContactsMgrView;
	 }
	  public final void onAdded()
	  {
	    this.owner.adapter.resetExpandedPosition();
	    this.owner.populateList();
	  }

	  public final void onDeleted(long id)
	  {
	    this.owner.adapter.resetExpandedPosition();
	    this.owner.populateList();
	  }

	  public final void onRemoved()
	  {
	    this.owner.adapter.resetExpandedPosition();
	    this.owner.populateList();
	  }

	  public final void onChanged()
	  {
		  this.owner.adapter.resetExpandedPosition();
		  this.owner.populateList();
	  }
	}
