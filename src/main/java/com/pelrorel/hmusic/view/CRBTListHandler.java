/*
 * Main-thread handler that toggles the owner activity's simple progress dialog: message 1 shows
 * it, message 2 hides it.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

final class CRBTListHandler extends Handler {
	  final EveCRBTListView owner;

	  CRBTListHandler(EveCRBTListView eveCRBTListView){
		  this.owner = eveCRBTListView;
	  }
		
	  public final void handleMessage(Message message)
	  {
	    switch (message.what)
	    {
	    default: 
	      break;
	    case 1: 
	      this.owner.activity.showProgressDialogSimple(true);
	      break;
	    case 2: 
	      // Drops any still-queued show message so it cannot reopen the dialog after this hide.
	      removeMessages(1);
	      this.owner.activity.showProgressDialogSimple(false);
	    }
	  }
	}
