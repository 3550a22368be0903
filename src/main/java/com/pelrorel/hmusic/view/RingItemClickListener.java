/*
 * Plays a preview of one theme ring when its row is tapped and starts that row's progress display.
 * It resets the previously playing row, then either resumes the current ring or stops, sets and
 * plays this ring through the playback service. It marks this row as the owner's playing item. The
 * progress block repeats ThemeDetailHandler's message-1 step inline and schedules message 1 so the
 * handler keeps refreshing every 500 ms.
 */
package com.pelrorel.hmusic.view;

import android.os.RemoteException;
import android.view.View;
import android.widget.ProgressBar;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.CircularProgressBar;

final class RingItemClickListener implements View.OnClickListener {
    final ThemeDetailView owner;
    private final RingWrapper ring;
    private final ThemeItemViewHolder holder;

    RingItemClickListener(ThemeDetailView detailView, RingWrapper paramRingWrapper, ThemeItemViewHolder holder) {
        this.owner = detailView;
        this.ring = paramRingWrapper;
        this.holder = holder;
    }

    public final void onClick(View v) {
        // Restores the previous row to its icon and hides its progress views, so only one row
        // shows progress at a time.
        if (owner.playingItem != null) {
            owner.playingItem.icon.setVisibility(View.VISIBLE);
            owner.playingItem.progressView.setVisibility(View.GONE);
            owner.playingItem.loadingView.setVisibility(View.GONE);
        }
        if (ring != null) {
            long playingId = PlayerManager.getCurrentRingId();
            // When this ring is already the service's current one, play() resumes it without
            // reloading.
            if (playingId == ring.rowId) {
                try {
                    PlayerManager.service.play();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (!MusicFileUtils.isSdCardMounted()) {
                owner.activity.showMessageDialog("SD卡不存在", "请检查SD卡是否已插入!", "确定");
            } else {
                // Binding is requested when no service is held. If PlayerManager.service is still
                // null after the call, nothing is played on this tap.
                if (PlayerManager.service == null)
                    PlayerManager.bindToService(owner.activity);
                PlaybackServiceInterface service = PlayerManager.service;
                if (service != null) {
                    try {
                        // Stop, set the ring, then play, as the other previews do.
                        PlayerManager.service.stop();
                        PlayerManager.service.setRing(ring);
                        PlayerManager.service.play();
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        // The tapped row becomes the playing item whether or not playback started, and its
        // circular progress replaces the icon.
        owner.playingItem = holder;
        owner.playingItem.icon.setVisibility(View.INVISIBLE);
        owner.playingItem.progressView.setVisibility(View.VISIBLE);
        owner.handler.removeMessages(500);

        if (owner.playingItem != null) {
            CircularProgressBar progress = owner.playingItem.progressView;
            ProgressBar loading = owner.playingItem.loadingView;
            RingWrapper itemRing = (RingWrapper) progress.getTag();
            RingWrapper playingRing = PlayerManager.getCurrentRing();

            // The progress view's tag holds the row's ring, set in bindRingEntry. If that ring is
            // not the service's current ring, the row goes back to its icon and no refresh is
            // scheduled.
            if (itemRing == null || playingRing == null || itemRing.rowId != playingRing.rowId) {
                owner.playingItem.icon.setVisibility(View.VISIBLE);
                owner.playingItem.loadingView.setVisibility(View.GONE);
                owner.playingItem.progressView.setVisibility(View.GONE);
                return;
            }

            PlaybackServiceInterface player = PlayerManager.service;
            if (player != null) {
                try {
                    long duration = player.getPosition();
                    int progressPos = 0;
                    if (duration > 0) {
                        // Percent played, for example position 45 of a 180 duration gives 100 * 45
                        // / 180 = 25. A position of 0 or less leaves it at 0.
                        progressPos = (int) (100.0f * ((float) duration / player.getDuration()));
                    }
                    progress.setProgress(progressPos);
                    boolean flag = false;
                    if (playingRing != null && playingRing.onlineFlag == 1 && playingRing.extraInt == 1) {
                        flag = true;
                    }
                    // Widget state 3 is used only for a ring with onlineFlag 1 and extraInt 1;
                    // every other ring gets 0.
                    progress.setState(flag ? 3 : 0);
                    // The loading bar shows only for an online ring whose pendingCount differs
                    // from pendingState while AppCore.flagB is set. Its value is pendingCount as a
                    // percent of pendingState, for example 30 of 120 gives 25.
                    if (playingRing == null || playingRing.onlineFlag != 1 ||
                            playingRing.pendingCount == playingRing.pendingState || !AppCore.flagB) {
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                    } else {
                        if (!loading.isShown()) {
                            loading.setVisibility(View.VISIBLE);
                        }
                        loading.setProgress((int) (100.0f * ((float) playingRing.pendingCount / playingRing.pendingState)));
                    }
                    // Further refreshes are handed to ThemeDetailHandler message 1, which reposts
                    // itself every 500 ms while this ring stays current.
                    owner.handler.sendEmptyMessageDelayed(1, 500);
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
