/*
 * Menu popup tied to an EveBaseActivity: EveLoadedRunnable stores it in the activity's menuPopup
 * after a successful show, and dismissing it sets that field back to null.
 */
package com.pelrorel.hmusic.activity;

import android.content.Context;
import android.view.View;

import com.pelrorel.hmusic.widget.EveMenu;
import com.pelrorel.hmusic.widget.MenuPopupHelper;

final class EveFloatingPopup extends MenuPopupHelper {
    final EveBaseActivity activity;

    public EveFloatingPopup(EveBaseActivity arg, Context context, EveMenu menu,
            View view) {
        super(context, menu, view);
        activity = arg;
    }

    @Override
    public final void onDismiss() {
        super.onDismiss();
        activity.menuPopup = null;
    }
}
