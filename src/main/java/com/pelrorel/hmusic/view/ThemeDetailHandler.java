/*
 * Main-thread handler for ThemeDetailView with three message kinds. Message 1 refreshes the
 * playing row's circular progress and loading bar, and reposts itself every 500 ms while that
 * row's ring is still the service's current ring. Message 2 is sent on each job state change: it
 * updates the download dialog while the job's state is 1 and dismisses it otherwise. Message 3 is
 * sent on completion: it dismisses the dialog and broadcasts the finished job's group name.
 */
package com.pelrorel.hmusic.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.CircularProgressBar;

final class ThemeDetailHandler extends Handler {
    final ThemeDetailView owner;

    ThemeDetailHandler(ThemeDetailView detailView) {
        this.owner = detailView;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1:
                // refresh the playback progress of the selected ring
                removeMessages(1);
                owner.handler.removeMessages(500);
                if (owner.playingItem != null) {
                    CircularProgressBar p = owner.playingItem.progressView;
                    ProgressBar loadingView = owner.playingItem.loadingView;
                    RingWrapper itemRing = (RingWrapper) p.getTag();
                    RingWrapper playingRing = PlayerManager.getCurrentRing();

                    // The loop ends when the row's tagged ring is no longer the current one. The
                    // row returns to its icon and nothing is reposted.
                    if (itemRing == null || playingRing == null ||
                            itemRing.rowId != playingRing.rowId) {
                        owner.playingItem.icon.setVisibility(View.VISIBLE);
                        owner.playingItem.loadingView.setVisibility(View.GONE);
                        owner.playingItem.progressView.setVisibility(View.GONE);
                        return;
                    }

                    PlaybackServiceInterface player = PlayerManager.service;
                    if (player != null) {
                        try {
                            // Despite its name, duration holds the playback position. At 0 or less
                            // the progress stays 0 and getDuration is not called.
                            long duration = player.getPosition();
                            int progress = 0;
                            if (duration > 0) {
                                // The result is a percentage. Example: position 30 of 120 gives
                                // 100 * 30 / 120 = 25.
                                progress = (int) (100.0f * ((float) duration / player.getDuration()));
                            }
                            p.setProgress(progress);
                            int state;
                            // State 1, shown as widget state 3, is chosen only for an online ring
                            // (onlineFlag 1) with extraInt 1.
                            if (playingRing == null || playingRing.onlineFlag != 1 || playingRing.extraInt != 1) {
                                state = 0;
                            }
                            else {
                                state = 1;
                            }

                            p.setState(state != 0 ? 3 : 0);
                            // The loading bar is hidden if the ring is not online, if pendingCount
                            // has reached pendingState, or if AppCore.flagB is off. Otherwise it
                            // shows pendingCount as a percent of pendingState.
                            if (playingRing == null || playingRing.onlineFlag != 1 ||
                                    playingRing.pendingCount == playingRing.pendingState || !AppCore.flagB) {
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.GONE);
                                }
                            }
                            else {
                                if (!loadingView.isShown()) {
                                    loadingView.setVisibility(View.VISIBLE);
                                }
                                // For example, pendingCount 40 of pendingState 160 gives 100 * 40
                                // / 160 = 25.
                                loadingView.setProgress((int) (100.0f * ((float) playingRing.pendingCount / playingRing.pendingState)));
                            }
                            // Reposting keeps the loop going until the ring changes or a
                            // RemoteException skips this repost.
                            owner.handler.sendEmptyMessageDelayed(1, 500);
                        }
                        catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case 2:
                if (owner.dialog != null) {
                    // Only job state 1 keeps the dialog open with fresh byte counts; any other
                    // state closes it. setTask is read without a null check, so this message
                    // expects dialog to be set only together with a job.
                    if (owner.setTask.getState() == 1) {
                        owner.dialog.updateProgress(owner.setTask.getTotalSize(), owner.setTask.getDownloadedSize());
                    }
                    else {
                        owner.dialog.dismiss();
                    }
                }
                break;

            case 3:
                if (owner.dialog != null)
                    owner.dialog.dismiss();

                // The broadcast carries the job's group name under the theme_title extra.
                Intent intent = new Intent();
                intent.setAction("download_theme_finished");
                intent.putExtra("theme_title", owner.setTask.groupName);
                AppCore.getApplication().sendBroadcast(intent);
                break;
        }
    }
}
