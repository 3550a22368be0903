/*
 * Callback reporting the new page index after a change.
 */
package com.pelrorel.hmusic.widget;

public interface PageIndexListener {

	void onIndexChanged(int index);
}
