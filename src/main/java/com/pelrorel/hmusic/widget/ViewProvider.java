/*
 * Supplies the view to show at a given index.
 */
package com.pelrorel.hmusic.widget;

import android.view.View;

/**
 * 视图提供者
 */

public interface ViewProvider {

	View getViewAt(int index);
}
