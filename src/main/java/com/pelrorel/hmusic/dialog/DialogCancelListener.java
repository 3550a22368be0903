/*
 * Passes the progress dialog's cancel event to the AsyncCallTask, calling cancel(true) so the
 * running background work may be interrupted.
 */
package com.pelrorel.hmusic.dialog;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    DialogCancelListener(AsyncCallTask asynccalltask)
    {
        task = asynccalltask;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        task.cancel(true);
    }

    final AsyncCallTask task;
}
