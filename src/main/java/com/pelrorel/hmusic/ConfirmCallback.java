/*
 * Callback that ConfirmClickListener runs when the dialog's positive button is pressed.
 */
package com.pelrorel.hmusic;

public interface ConfirmCallback
{

    void onConfirm();
}
