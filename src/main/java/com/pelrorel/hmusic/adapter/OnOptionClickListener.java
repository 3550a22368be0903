package com.pelrorel.hmusic.adapter;

/**
 * Receives the option codes from the contacts adapter.
 */
public abstract interface OnOptionClickListener
{
    /**
     * Called when a option is clicked.
     * 
     * @param position of the item at which the option is clicked
     * @param option the option that was clicked
     */
    public abstract void onOptionClick(int position, int option);
}
