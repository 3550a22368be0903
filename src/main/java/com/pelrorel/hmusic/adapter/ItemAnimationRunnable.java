/*
 * Animates the list when the expanded item moves from fromPosition to toPosition. Neighbouring
 * rows slide up or down depending on where the old expanded item was, and the newly expanded view
 * fades in 300 ms after start, with the adapter's animationListener told when it ends. Positions
 * are adapter positions; subtracting firstIndex turns them into ListView child indexes.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrorel.hmusic.AppCore;

final class ItemAnimationRunnable implements Runnable {
    private final int fromPosition;
    private final int toPosition;
    private final int firstIndex;
    private final View itemView;
    final SectionListAdapter adapter;
    
    ItemAnimationRunnable (SectionListAdapter apt, int from, int to, int excludeStart, View toView) {
        adapter = apt;
        fromPosition = from;
        toPosition = to;
        firstIndex = excludeStart;
        itemView = toView;
    }
    
    @Override
    public final void run () {
        // Header views are subtracted so lastIndex is comparable with adapter positions.
        int lastIndex = adapter.listView.getLastVisiblePosition() -
            adapter.listView.getHeaderViewsCount ();
        if (fromPosition == -1) { // 之前无展开项：下方全部下移
            SectionListAdapter.animateChildren (adapter, toPosition - firstIndex + 1, lastIndex + 1,
                    AppCore.animId ("slide_in_down"));                
            Animation anim = AnimationUtils.loadAnimation (adapter.context,
                    AppCore.animId ("fade_in"));
            itemView.setAnimation (anim);
            anim.setStartOffset (300);
            anim.setAnimationListener (adapter.animationListener);
            anim.start ();
        }
        else if (toPosition > fromPosition) {//以前展开在上的收缩，其余下移
            // The old expanded item lies above the first visible row, so no visible row above
            // shrinks; rows below the new item move down as in the first case.
            if (fromPosition < firstIndex) { //上全部下移
                SectionListAdapter.animateChildren (adapter, toPosition - firstIndex + 1, lastIndex + 1,                            
                        AppCore.animId ("slide_in_down"));
            }
            else { //只向上移
                // Example: from 2, to 6, firstIndex 1 gives children 2 to 4 sliding up, and child
                // 5 is the new item whose option view slides up as well.
                SectionListAdapter.animateChildren (adapter, fromPosition - firstIndex + 1, toPosition - firstIndex - 1,
                        AppCore.animId ("slide_in_up"));
                View toItem = adapter.listView.getChildAt (toPosition - firstIndex);
                Animation toAnim = AnimationUtils.loadAnimation (adapter.context,
                        AppCore.animId ("slide_in_up"));
                View innerView = adapter.getOptionView (toItem);
                // The animation is sized from the option view's measured width and height before
                // it is attached.
                toAnim.initialize (innerView.getMeasuredWidth (), innerView.getMeasuredHeight (), 0, 0);
                innerView.setAnimation (toAnim);
                toAnim.start ();                    
            }
            // 展开动画
            Animation anim = AnimationUtils.loadAnimation (adapter.context, AppCore.animId ("fade_in"));
            itemView.setAnimation (anim);
            anim.setStartOffset (300);
            anim.setAnimationListener (adapter.animationListener);
            anim.start ();                
        }
        else {
            // The new item is at or above the old one: rows from just below the new item down to
            // the old item's child index slide down.
            SectionListAdapter.animateChildren (adapter, toPosition - firstIndex + 1, fromPosition - firstIndex,
                AppCore.animId ("slide_in_down"));              
            Animation anim = AnimationUtils.loadAnimation (adapter.context, AppCore.animId ("fade_in"));
            itemView.setAnimation (anim);
            anim.setStartOffset (300);
            anim.setAnimationListener (adapter.animationListener);
            anim.start ();
        }   
    }
}
