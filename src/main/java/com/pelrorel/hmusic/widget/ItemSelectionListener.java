/*
 * Callback receiving the action mode session when the selection changes.
 */
package com.pelrorel.hmusic.widget;

public interface ItemSelectionListener {

	void onSelected(ActionModeSession modeSession);
}
