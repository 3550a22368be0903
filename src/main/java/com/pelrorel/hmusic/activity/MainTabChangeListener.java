/*
 * Tab-change listener for MainActivity that takes no action; the tab id passed to it is ignored.
 */
package com.pelrorel.hmusic.activity;

import android.widget.TabHost;

final class MainTabChangeListener implements TabHost.OnTabChangeListener{
    final MainActivity activity;
    
    MainTabChangeListener(MainActivity arg){
        activity=arg;
    }
    @Override
    public final void onTabChanged(String arg){
    }
    
}
