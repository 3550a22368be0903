/*
 * Callback interface with a single method, onItemAction, that takes two int values.
 */
package com.pelrorel.hmusic.adapter;

public interface OnItemActionListener {

    public void onItemAction(int i, int i2);
}
