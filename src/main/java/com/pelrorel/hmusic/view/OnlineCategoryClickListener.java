/*
 * Gallery selection handler that queries the selected entry as a category. Non-item entries are
 * always queried, forced to type "category" when they lack an image and the current category has a
 * parent key; items are queried only with a previewId, cttReady and no cmmReady.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;

final class OnlineCategoryClickListener implements IndexSelectListener
{
  final EveOnlineListView owner;

  OnlineCategoryClickListener(EveOnlineListView eveOnlineListView)
  {
    this.owner = eveOnlineListView;
  }

  public final void onIndexSelected(int index) {
    EveCategoryEntry entry = (EveCategoryEntry)this.owner.galleryList.get(index);
    if (!entry.isItem()) {
      if ((entry.image == null) && (this.owner.category.getParentKey() != null))
        entry.setType("category");
      this.owner.queryCategory(entry);
    } else if ((entry.previewId != null) && (AppCore.cttReady) && (!AppCore.cmmReady)) {
      entry.setType("category");
      this.owner.queryCategory(entry);
    }
  }
}
