/*
 * Load-more button handler: unless the flipper already shows page 1, it shows that page, advances
 * the category page (for example from 2 to 3) and starts CategoryLoadTask for it, so repeated taps
 * during a load are ignored.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

import com.pelrorel.hmusic.api.EveCategoryEntry;

final class LoadMoreClickListener implements View.OnClickListener
{
  final EveOnlineListView owner;

  LoadMoreClickListener(EveOnlineListView eveOnlineListView)
  {
    this.owner = eveOnlineListView;
  }

  public final void onClick(View view) {
    if (1 != this.owner.viewFlipper.getDisplayedChild()) {
      this.owner.viewFlipper.setDisplayedChild(1);
      this.owner.category.setPage(1 + this.owner.category.getPage());
      new CategoryLoadTask(this.owner, (byte)0).execute(new EveCategoryEntry[] { owner.category });
    }
  }
}
