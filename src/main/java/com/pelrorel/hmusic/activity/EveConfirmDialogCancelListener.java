/*
 * Negative-button handler for EveConfirmDialog: it cancels the dialog without calling the
 * callback's onAction, so only the positive button performs the action.
 */
package com.pelrorel.hmusic.activity;

import android.content.DialogInterface;

final class EveConfirmDialogCancelListener implements DialogInterface.OnClickListener{
    final EveConfirmDialog dialog;

    EveConfirmDialogCancelListener(EveConfirmDialog arg) {
        dialog = arg;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.callback != null) {
            ActionCallback pending = dialog.callback;
        }

        dialogInterface.cancel();
    }
}
