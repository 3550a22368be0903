/*
 * Background task that downloads a category entry's image to the file given by getImageFile, then
 * reports the entry and a success flag to the owner's onImageDone on the UI thread.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

final class LoadCategoryTask extends AsyncTask
{
  private EveCategoryEntry entry;
  final EveOnlineListView owner;

  private LoadCategoryTask(EveOnlineListView eveOnlineListView)
  {
    this.owner = eveOnlineListView;
  }

  LoadCategoryTask(EveOnlineListView eveOnlineListView, byte unused)
  {
    this(eveOnlineListView);
  }

  public final Object doInBackground(Object[] objects) {
    // Only the first element is used, and the argument must really be an EveCategoryEntry array;
    // with no image URL the result is false without any download.
    entry = ((EveCategoryEntry[])objects)[0];
    ToneService api = new MusicApiImpl();
    Boolean done;
    if (entry.image != null)
      done = Boolean.valueOf(api.downloadFile(entry.image, entry.getImageFile()));
    else
    	done = Boolean.valueOf(false);
    return done;
  }

  public final void onPostExecute(Object obj) {
    Boolean done = (Boolean)obj;
    this.owner.onImageDone(this.entry, done.booleanValue());
  }
}
