/*
 * ActionCallback whose onAction asks MoreActivity to clear its cache.
 */
package com.pelrorel.hmusic.activity;

final class MoreClearCacheCallback implements ActionCallback{
    final MoreActivity activity;
    
    MoreClearCacheCallback(MoreActivity arg){
        activity=arg;
    }
    @Override
    public final void onAction(){
        activity.clearCache();
    }

}
