/*
 * Confirm hook that starts the download for the stored message value only after checking storage.
 * It shows an alert and stops if the SD card is missing or its space is low.
 */
package com.pelrorel.hmusic.activity;

import com.pelrorel.hmusic.util.MusicFileUtils;

final class SdCardCheckCallback implements ActionCallback{
    final EveBaseActivity activity;
    private final String message;

    SdCardCheckCallback(EveBaseActivity musicActivity, String message) {
        activity=musicActivity;
        this.message = message;
    }
    @Override
    public final void onAction() {
        if (!MusicFileUtils.isSdCardMounted()) {
            activity.showMessageDialog("SD卡不存在", "请检查SD卡是否已插入!","确定");
            return;
        }
        // Checked after the mount test, so a missing card is reported as missing rather than as
        // full storage.
        if (MusicFileUtils.isStorageLow()) {
            activity.showMessageDialog("存储卡空间已满", "手机的存储卡空间已满，请清理空间后再更新!", "确定"
                    );
            return;
        }

        activity.startDownload(message);
    }
}
