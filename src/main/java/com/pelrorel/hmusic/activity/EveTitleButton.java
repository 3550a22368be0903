/*
 * Title-bar image button, styled by the titleBtnStyle theme attribute, that opens the activity's
 * options popup.
 */
package com.pelrorel.hmusic.activity;

import android.content.Context;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageButton;

import com.pelrorel.hmusic.AppCore;

final class EveTitleButton extends ImageButton {
    final EveBaseActivity activity;

    public EveTitleButton(EveBaseActivity owner, Context context) {
        super(context, null, AppCore.attrId("titleBtnStyle"));
        activity = owner;

        this.setClickable(true);
        this.setFocusable(true);
        this.setVisibility(View.VISIBLE);
        this.setEnabled(true);
    }

    @Override
    public final boolean performClick() {
        // View.performClick returns true only when an OnClickListener ran, and in that case it
        // plays the click sound itself. Without a listener, the sound is played here before the
        // popup is shown.
        if (!super.performClick()) {
            this.playSoundEffect(SoundEffectConstants.CLICK);
            activity.showOptionsPopup();
        }

        return true;
    }
}
