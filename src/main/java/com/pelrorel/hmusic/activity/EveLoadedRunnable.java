/*
 * Deferred popup show: the popup becomes the activity's menuPopup only if show() succeeds, and the
 * activity's pending menu-show task is cleared either way.
 */
package com.pelrorel.hmusic.activity;

final class EveLoadedRunnable implements Runnable {
    final EveBaseActivity activity;
    private EveFloatingPopup task;

    public EveLoadedRunnable(EveBaseActivity arg, EveFloatingPopup task) {
        activity = arg;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.show()) {
            activity.menuPopup = task;
        }

        EveBaseActivity.clearMenuShowTask(activity);
    }
}
