/*
 * Animates a collapse: fades out one item's view, then slides the rows below it up. The position
 * is an adapter position and firstIndex the first visible one, so their difference is a child
 * index.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrorel.hmusic.AppCore;

final class FadeOutRunnable implements Runnable {
    private final int position;
    private final int firstIndex;
    private final View itemView;
    final SectionListAdapter adapter;
    
    FadeOutRunnable (SectionListAdapter apt, View view, int pos, int excludeStart) {
        adapter = apt;
        itemView = view;
        position = pos;
        firstIndex = excludeStart;
    }
    @Override
    public final void run() {
        // 先展示收缩的淡出动画
        Animation anim = AnimationUtils.loadAnimation (adapter.context, AppCore.animId ("fade_out"));
        itemView.setAnimation (anim);
        anim.start ();
            
        int lastChild = adapter.listView.getChildCount ();
        // With position 5 and firstIndex 3, children from index 3 up to the current child count
        // get slide_in_up.
        SectionListAdapter.animateChildren (adapter, position + 1 - firstIndex, lastChild,                
                AppCore.animId ("slide_in_up"));
    }
}
