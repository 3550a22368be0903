/*
 * Uploads an order or download outcome in the background: music id, operation type, the message,
 * and 1 when the stored return code equals SUCCESS_CODE, otherwise 0.
 */
package com.pelrorel.hmusic.order;

import android.os.AsyncTask;

import com.pelrorel.hmusic.api.http.MusicApiImpl;

final class ReportOrderTask extends AsyncTask {
    final CmMusicApi owner;

    private ReportOrderTask(CmMusicApi owner) {
        super();
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; it only exposes this constructor to the package.
     */
    ReportOrderTask(CmMusicApi owner, byte b) {
        this(owner);
    }

    @Override
    public final Object doInBackground(Object... params) {
        MusicApiImpl api = new MusicApiImpl();
        int code = this.owner.returnCode.equals(CmMusicApi.SUCCESS_CODE)? 1: 0;
        api.uploadClientResult(this.owner.musicId, this.owner.operationType, code, this.owner.returnMsg);
        // The result is always true, whatever the upload does.
        return Boolean.valueOf(true);
    }
}
