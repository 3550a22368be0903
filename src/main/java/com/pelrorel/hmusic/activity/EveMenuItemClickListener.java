/*
 * Click handler bound to one menu item. Outside action mode it forwards the item to the activity's
 * onMenuItemSelected with feature id 0. While action mode is active, the click never reaches
 * onMenuItemSelected.
 */
package com.pelrorel.hmusic.activity;

import android.view.MenuItem;
import android.view.View;

import com.pelrorel.hmusic.widget.Marker;

final class EveMenuItemClickListener implements View.OnClickListener{
    final EveBaseActivity activity;
    private final MenuItem menuItem;

    EveMenuItemClickListener(EveBaseActivity arg,MenuItem item) {
        activity=arg;
        menuItem=item;
    }

    @Override
    public final void onClick(View v) {
        if (activity.actionModeActive){
            if (activity.backHandler!=null){
                EveDisplayPanel panel = activity.backHandler;
                MenuItem item = menuItem;
                Marker marker = panel.dialog;
            }
        } else {
            activity.onMenuItemSelected(0, menuItem);
        }
    }
}
