/*
 * Tips dismiss handler that saves the tips preference as false, removes the info header from the
 * category list, and lowers headerCount by one so click positions still map to the right entries.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

import com.pelrorel.hmusic.util.PrefsStore;

final class TipsDismissListener implements View.OnClickListener
{
  final EveOnlineListView owner;

  TipsDismissListener(EveOnlineListView eveOnlineListView)
  {
    this.owner = eveOnlineListView;
  }
  public final void onClick(View view) {
    new PrefsStore(this.owner.activity).putBoolean("pref_nee_show_tips_theme", false).commit();
    this.owner.categoryListView.removeHeaderView(this.owner.infoHeader);
    EveOnlineListView onlineListView = this.owner;
    onlineListView.headerCount = (-1 + onlineListView.headerCount);
  }
}
