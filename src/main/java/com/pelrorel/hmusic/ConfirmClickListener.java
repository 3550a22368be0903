/*
 * Click handler for ConfirmDialog's positive button: it runs the dialog's ConfirmCallback, if one
 * was given, and then cancels the dialog.
 */
package com.pelrorel.hmusic;

import android.content.DialogInterface;

final class ConfirmClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        if(dialog.listener != null)
            dialog.listener.onConfirm();
       dialogInterface.cancel();
    }
}
