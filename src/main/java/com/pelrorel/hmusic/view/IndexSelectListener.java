/*
 * Callback notified with an int index when an index is selected.
 */
package com.pelrorel.hmusic.view;

public interface IndexSelectListener
{

    public abstract void onIndexSelected(int i);
}
