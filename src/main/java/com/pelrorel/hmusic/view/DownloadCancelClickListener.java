/*
 * Cancel-button handler for the download dialog. A click calls cancel() on the owning
 * DownloadDialog, and Dialog.cancel() then fires any cancel listener set on that dialog.
 */
package com.pelrorel.hmusic.view;

import android.content.DialogInterface;

final class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    final DownloadDialog owner;

    DownloadCancelClickListener(DownloadDialog ownerDialog) {
        this.owner = ownerDialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.cancel();
    }
}
