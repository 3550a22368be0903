/*
 * Click handler that ConfirmDialog attaches to its negative button. It dismisses the dialog
 * through the DialogInterface it receives and never calls onConfirm.
 */
package com.pelrorel.hmusic;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ConfirmDialog dialog;
    
    CancelClickListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if(this.dialog.listener != null)
        	this.dialog.listener.getClass();
        dialog.cancel();
    }
}
