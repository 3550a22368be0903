/*
 * Ends the activity's action mode: restoreActionBar notifies the session callback and flips the
 * title back to the normal menu. It hides the title bar again if the activity hides it, closes the
 * menu panel and clears actionModeActive.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;

import com.pelrorel.hmusic.widget.ActionModeSession;
import com.pelrorel.hmusic.widget.Marker;

public final class EveDisplayPanel extends ActionModeSession {
    
    Marker dialog;
    /**
     * Must be assigned before restoreActionBar runs, because that method dereferences it
     * unconditionally.
     */
    EveBaseActivity activity;

    public final void restoreActionBar() {
        if (callback != null) {
            callback.onSelected(this);
        }

        Marker current = dialog;
        activity.titleFlipper
                .setDisplayedChild(EveBaseActivity.normalMenuIndex);

        if (activity.hideTitleBar) {
            activity.titleFlipper.setVisibility(View.GONE);
        }

        activity.hideMenuPanel();
        // Clearing the flag sends later touches and menu clicks down their non-action-mode paths
        // in EveTouchListener and the menu item listeners.
        activity.actionModeActive = false;

        // getStackSize always returns 1, so this branch runs on every restore and re-enables the
        // back button whenever the layout has one.
        if (getStackSize() == 1) {
            View backButton = activity
                    .findViewById(activity.getIdResId("back_button"));

            if (backButton != null) {
                backButton.setEnabled(true);
            }
        }
    }

    /** Panels are not nested: this one is the only panel open. */
    final int getStackSize() {
        return 1;
    }
}
