/*
 * When the animation it listens to finishes, runs the adapter's expandRunnable; start and repeat
 * events are ignored.
 */
package com.pelrorel.hmusic.adapter;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final SectionListAdapter adapter;
    
    AnimationEndListener (SectionListAdapter apt) {
        adapter = apt;
    }
    
    @Override
    public final void onAnimationEnd (Animation animation) {
        // The field is read at end time, so the runnable the adapter holds then is the one that
        // runs.
        adapter.expandRunnable.run ();
    }

    @Override
    public final void onAnimationRepeat (Animation animation) {
        // Silently ignored.
    }

    @Override
    public final void onAnimationStart (Animation animation) {
        // Silently ignored.
    }
}
