/*
 * Positive-button handler for EveConfirmDialog: it runs the callback's onAction, when one is set,
 * before cancelling the dialog, so the action starts while the dialog is still showing.
 */
package com.pelrorel.hmusic.activity;

import android.content.DialogInterface;

final class EveConfirmDialogOkListener implements DialogInterface.OnClickListener{
    final EveConfirmDialog dialog;

    EveConfirmDialogOkListener(EveConfirmDialog arg) {
        dialog = arg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.callback != null) {
            dialog.callback.onAction();
        }
        dialogInterface.cancel();
    }
}
