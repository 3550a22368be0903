/*
 * Turns vertical scroll gestures into the activity's listenersActive state. An upward scroll turns
 * it on and a downward one turns it off. A quick reversal of direction flips the current value.
 */
package com.pelrorel.hmusic.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class EveGestureListener extends GestureDetector.SimpleOnGestureListener{
    final EveBaseActivity activity;
    /**
     * Holds the previous onScroll's distanceY; onDown resets it to 0 so the first scroll of a
     * gesture cannot take the reversal branch.
     */
    private float lastScrollX;
    private float density;
    
    EveGestureListener(EveBaseActivity arg){
        activity=arg;
        density = activity.getResources().getDisplayMetrics().density;
    }
    @Override
    public final boolean onDown(MotionEvent arg){
        lastScrollX = 0;
        return super.onDown(arg);
    }
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Example with density 2: a previous distanceY of 8 and a current one of -3 give a
        // negative product, and 3 exceeds 2, so the state toggles.
        if ((lastScrollX * distanceY < 0
                && Math.abs(distanceY) > 1 * density)) {
            activity.setListenersActive(!activity.listenersActive);
        } else if (distanceY > 5 * density
                && Math.abs(distanceX) < 10 * density) {
            activity.setListenersActive(true);
        } else if (distanceY < -5 * density
                && Math.abs(distanceX) < 10 * density) {
            activity.setListenersActive(false);
        }
        lastScrollX = distanceY;
        return false;
    }
}
