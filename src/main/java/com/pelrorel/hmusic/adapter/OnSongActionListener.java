/*
 * Callback set on RingSongAdapter. Its rows report the position with 0 from the item view and 1
 * from the remove button.
 */
package com.pelrorel.hmusic.adapter;

public interface OnSongActionListener {

    public void onSongAction(int i, int i2);

}
