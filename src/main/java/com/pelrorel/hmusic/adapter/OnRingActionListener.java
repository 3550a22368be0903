/*
 * Callback that the EveCategoryAdapter click listeners here call with a row position and an action
 * code.
 */
package com.pelrorel.hmusic.adapter;

public interface OnRingActionListener {

    public void onRingAction(int i, int i2);

}
