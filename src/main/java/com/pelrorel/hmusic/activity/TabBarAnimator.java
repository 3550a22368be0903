/*
 * Shows or hides the TabHost's tab bar (android.R.id.tabs) with a slide animation when a boolean
 * result arrives.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrorel.hmusic.AppCore;

final class TabBarAnimator implements ResultCallback {
    final MainActivity activity;

    TabBarAnimator(MainActivity arg) {
        activity = arg;
    }

    @Override
    public final void onResult(boolean hide) {
        Animation ani;
        final View mTabWidget = activity.findViewById(android.R.id.tabs);
        if (hide) {
            ani = AnimationUtils.loadAnimation(activity, AppCore.animId("slide_out_down"));
            // Hiding sets GONE only in the end listener, so the bar stays visible while it slides
            // out.
            ani.setAnimationListener(new TabBarAnimationListener(this, mTabWidget));
        } else {
            // Made visible before starting the slide-in, since a GONE view would not draw the
            // animation.
            mTabWidget.setVisibility(View.VISIBLE);
            ani = AnimationUtils.loadAnimation(activity, AppCore.animId("slide_in_up"));
        }
        mTabWidget.startAnimation(ani);
    }
}
