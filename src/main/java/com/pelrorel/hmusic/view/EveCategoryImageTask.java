/*
 * Downloads one category entry's image off the UI thread and reports back to the gallery view.
 * doInBackground saves the entry's image URL to its image file through MusicApiImpl and returns a
 * Boolean. onPostExecute logs the result under the gallery's tag and passes the entry to the
 * gallery, whether or not the download worked.
 */
package com.pelrorel.hmusic.view;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.ToneService;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

final class EveCategoryImageTask extends AsyncTask {

	private EveCategoryImageTask(EveCategoryGalleryView pCategoryView) {
		super();
		galleryView = pCategoryView;
	}

	EveCategoryImageTask(EveCategoryGalleryView pCategoryView, byte byte1) {
		this(pCategoryView);
	}

	@Override
	public final Object doInBackground(Object... aobj)
    {
        // Only the first argument is read. It is kept in a field so that onPostExecute, which runs
        // on the UI thread, reports the same entry.
        entry = (EveCategoryEntry)aobj[0];
        ToneService service = new MusicApiImpl();
        boolean flag;
        if (entry.image != null)
        {
            flag = service.downloadFile(entry.image, entry.getImageFile());
        } else
        {
            // An entry with no image URL counts as a failed download.
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

	@Override
	public final void onPostExecute(Object obj) {
		Boolean downloaded = (Boolean)obj;
        if(downloaded.booleanValue())
            Log.d(galleryView.tag, (new StringBuilder("DownloadImage success, imageFile=")).append(entry.getImageFile()).toString());
        else
            Log.d(galleryView.tag, (new StringBuilder("DownloadImage failed, imageFile=")).append(entry.getImageFile()).toString());
        galleryView.onItemDownloaded(entry);
	}

	final EveCategoryGalleryView galleryView;
    private EveCategoryEntry entry;
}
