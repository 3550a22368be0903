/*
 * Applies the three ringtones of a locally stored theme. Each ring's media store id goes to
 * PlayerManager with the type codes used by bindRingEntry.
 */
package com.pelrorel.hmusic.view;

import android.view.View;

import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;

final class SetThemeClickListener implements View.OnClickListener {
    final ThemeDetailView owner;
    private final RingWrapper phoneRing;
    private final RingWrapper smsRing;
    private final RingWrapper alarmRing;

    SetThemeClickListener(ThemeDetailView detailView, RingWrapper ring1, RingWrapper ring2, RingWrapper ring3) {
        this.owner = detailView;
        phoneRing = ring1;
        smsRing = ring2;
        alarmRing = ring3;
    }

    public final void onClick(View v) {
        // The rings are not null-checked here; they come unchanged from ThemeDetailView's
        // RingWrapper constructor.
        PlayerManager.setRingtone(owner.activity, phoneRing.mediaStoreId, 1, false);
        PlayerManager.setRingtone(owner.activity, smsRing.mediaStoreId, 2, false);
        PlayerManager.setRingtone(owner.activity, alarmRing.mediaStoreId, 4, true);
    }
}
