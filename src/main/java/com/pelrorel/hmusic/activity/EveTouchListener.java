/*
 * Touches on the attached view end action mode through backHandler.restoreActionBar, or otherwise
 * close the menu panel; returning true consumes every event. backHandler must be set whenever
 * actionModeActive is true.
 */
package com.pelrorel.hmusic.activity;

import android.view.MotionEvent;
import android.view.View;

final class EveTouchListener implements View.OnTouchListener{
    final EveBaseActivity activity;

    EveTouchListener(EveBaseActivity arg){
        activity=arg;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        if (activity.actionModeActive) {
            activity.backHandler.restoreActionBar();
        } else {
            activity.hideMenuPanel();
        }
        return true;
    }
}
