/*
 * Undo step after a cancelled download, run on ThemeDetailView's database thread. Under the view's
 * lock it wraps the job's three entries as rings and passes each to the provider's
 * hideOrDeleteRing with false, then deletes the theme's files.
 */
package com.pelrorel.hmusic.view;

import com.pelrorel.hmusic.database.RingDataProvider;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;

final class ThemeSaveRunnable implements Runnable {
    final ThemeDetailView owner;
    private final RingDataProvider setter;

    ThemeSaveRunnable(ThemeDetailView detailView, RingDataProvider processor) {
        this.owner = detailView;
        this.setter = processor;
    }

    public final void run() {
        synchronized (owner.lock) {
            // setTask is read when the task runs, not when it was posted, so it acts on whatever
            // job the view holds at that moment.
            RingWrapper ring = new RingWrapper(owner.setTask.primaryEntry);
            RingWrapper notify = new RingWrapper(owner.setTask.secondaryEntry);
            RingWrapper alarm = new RingWrapper(owner.setTask.tertiaryEntry);

            if (setter != null) {
                setter.hideOrDeleteRing(ring, false);
                setter.hideOrDeleteRing(notify, false);
                setter.hideOrDeleteRing(alarm, false);
            }
            // DownloadCancelListener also deletes files by the same group name, directly on its
            // own thread.
            MusicFileUtils.deleteTheme(owner.setTask.groupName);
        }
    }
}
