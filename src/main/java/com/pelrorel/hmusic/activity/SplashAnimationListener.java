/*
 * Leaves the splash screen by calling openMainScreen when the splash animation ends; start and
 * repeat events do nothing, so the main screen opens only at the final end.
 */
package com.pelrorel.hmusic.activity;

import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener{
    final SplashActivity activity;
    SplashAnimationListener(SplashActivity arg){
        activity=arg;
    }
    @Override
    public final void onAnimationEnd(Animation animation){
        activity.openMainScreen();
        
    }
    @Override
    public final void onAnimationRepeat(Animation animation){
        
    }
    @Override
    public final void onAnimationStart(Animation animation){
        
    }
}
