/*
 * Sets the animated view to GONE when its animation ends, so a sliding-out tab bar stops taking
 * layout space only after the slide has played.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;
import android.view.animation.Animation;

final class TabBarAnimationListener implements Animation.AnimationListener{
    final TabBarAnimator owner;
    private final View view;
    
    TabBarAnimationListener(TabBarAnimator arg,View view){
        owner=arg;
        this.view=view;
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) { }
    @Override
    public final void onAnimationStart(Animation animation) { }
    
}
