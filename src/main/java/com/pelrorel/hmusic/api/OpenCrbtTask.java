/*
 * Opens the ring-back service for a subscriber number and product code in the background, then
 * reports the outcome in an alert dialog. On success it also broadcasts
 * "com.pelrorel.hmusic.open.crbt" with isOpenCrbtSuccess set to true, so listening components can
 * react.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.Intent;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.order.MusicServiceFacade;
import com.pelrorel.hmusic.dialog.AsyncCallTask;

final class OpenCrbtTask extends AsyncCallTask {

    /** The service. */
    MusicServiceFacade service = new MusicServiceFacade();
    final RingtoneController ringItem;
    private String subscriberNumber;
    private String productCode;
    private Activity activity;
    
    public OpenCrbtTask(RingtoneController ringtoneController,
            Activity albumPlayer,
            String callNumber, String productCode) {
        super(albumPlayer, AppCore.stringIdOf("open_cailing"));
        ringItem = ringtoneController;
        this.activity = albumPlayer;
        this.subscriberNumber = callNumber;
        this.productCode = productCode;
        // The mode is set before execution because the same facade instance serves both the
        // background call and onResult.
        service.setMode(ringItem.defaultRingType);
    }

    /**
     * @see com.pelrorel.hmusic.dialog.AsyncCallTask#onResult(java.lang.Object)
     */
    @Override
    public final void onResult(Object result) {
        if ((Boolean) result) {
            DialogHelper.showAlert(activity, "开通炫铃成功",
                    "开通炫铃成功!", "确定");
            Intent i = new Intent("com.pelrorel.hmusic.open.crbt");
            i.putExtra("isOpenCrbtSuccess", true);
            activity.sendBroadcast(i);
        } else {
            // A null app id selects the generic network message. Otherwise the alert body comes
            // from the facade's app key. Both are read from the instance that made the call.
            if (service.getAppId() == null) {
                DialogHelper.showAlert(activity, "开通炫铃失败",
                        "开通炫铃失败!\n请检查网络或稍后重试", "确定");
            } else {
                DialogHelper.showAlert(activity, "开通炫铃失败",
                        service.getAppKey(), "确定");
            }
        }
    }

    /**
     * @see com.pelrorel.hmusic.dialog.AsyncCallTask#doInBackground(java.lang.Object[])
     */
    @Override
    public final Object doInBackground(Object... params) {
        // The facade's boolean result is boxed and passed unchanged to onResult.
        if (!service.openCrbtService(subscriberNumber, productCode)) {
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }
}
