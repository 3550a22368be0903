/*
 * Forwards a click on the gallery to its page listener as the index of the scroll view's current
 * screen; if no listener is set, the click is ignored.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

final class GalleryClickListener implements android.view.View.OnClickListener {
	GalleryClickListener(EveCategoryGalleryView paramEveCategoryGalleryView) {
		gallery = paramEveCategoryGalleryView;
	}

	public final void onClick(View paramView) {
		if (gallery.pageListener != null)
			gallery.pageListener.onIndexSelected(gallery.scrollScreen.getCurrentScreen());
		return;
	}

	final EveCategoryGalleryView gallery;
}
