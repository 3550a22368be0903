/*
 * Switches the manager's view flipper to child 0 when the shared theme list is empty and to child
 * 1 otherwise. It does this only once theme loading is no longer busy.
 */
package com.pelrorel.hmusic.view;

import android.os.Handler;
import android.os.Message;

import com.pelrorel.hmusic.AppCore;

final class ManagerHandler extends Handler {
    final EveThemeManagerView manager;

    ManagerHandler(EveThemeManagerView managerView) {
        this.manager = managerView;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Clearing queued copies first keeps at most one pending message 0. While
                // AppCore.themeBusy is set, the handler polls again every 200 ms until the flag
                // clears.
                removeMessages(0);
                if (AppCore.themeBusy) {
                    sendEmptyMessageDelayed(0, 200);
                }
                else {
                    if (AppCore.getInstance().themes.size() == 0) {
                        manager.viewFlipper.setDisplayedChild(0);
                    }
                    else {
                        manager.viewFlipper.setDisplayedChild(1);
                    }
                }
                break;
        }
    }
}
