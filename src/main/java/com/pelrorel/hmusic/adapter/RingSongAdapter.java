/*
 * List adapter for RingWrapper items that fills each row with title, artist and duration and sends
 * row clicks to an OnSongActionListener. The row that PlayerManager reports as the current ring,
 * and whose tag is this adapter, shows a circular progress ring. getView records that row's ring
 * and loading bar in fields and calls refreshProgress(). refreshProgress() reads position and
 * duration from the playback service, updates both views and reposts itself through
 * ProgressRefreshHandler every 500 ms. It stops when the current ring no longer matches the
 * recorded row; it then drops the views and redraws the list.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class RingSongAdapter extends SectionListAdapter {


    Activity activity = null;
    /**
     * May stay null; the row click listeners then do nothing.
     */
    OnSongActionListener listener;
    public boolean playing = false;
    /**
     * This handler calls refreshProgress() again when it receives message 1.
     */
    private Handler progressHandler = new ProgressRefreshHandler(this);
    /**
     * Views of the row showing the current ring. getView sets them and refreshProgress clears them
     * when the ring changes.
     */
    private CircularProgressBar progressRing;
    private ProgressBar loadingBar;

    public RingSongAdapter(Context context) {
        super(context);
        // The context must be an Activity, because rows are inflated through its layout inflater;
        // any other context fails this cast.
        this.activity = (Activity) context;
    }

    /**
     * Cancels any pending tick first, so calls from getView and from the handler never leave two
     * ticks queued.
     */
    final void refreshProgress() {
        this.progressHandler.removeMessages(1);
        if (this.progressRing != null) {
            RingWrapper wrapper = (RingWrapper) this.progressRing.getTag();
            RingWrapper info = PlayerManager.getCurrentRing();
            // The ring's tag holds the RingWrapper bound in getView. If nothing plays or another
            // row is current, the views are dropped and the list redrawn, and with no tick
            // reposted the loop ends.
            if (wrapper == null || info == null || wrapper.rowId != info.rowId) {
                this.progressRing.setTag(null);
                this.progressRing = null;
                notifyDataSetChanged();
                return;
            }
            PlaybackServiceInterface player = PlayerManager.service;
            // Without a bound service nothing is updated and no tick is reposted.
            if (player != null) {
                try {
                    long position = player.getPosition();
                    if (position > 0L) {
                        // Progress is a percentage: a position of 30000 with a duration of 120000
                        // gives 0.25 times 100, or 25.
                        this.progressRing.setProgress((int) ((((float) position) / player.getDuration()) * 100.0f));
                    } else {
                        this.progressRing.setProgress(0);
                    }
                    // The ring's state is 3 only when the current ring has onlineFlag 1 and
                    // extraInt 1, otherwise 0.
                    boolean playingVar = (info == null || info.onlineFlag != 1 || info.extraInt != 1) ? false : true;
                    if (playingVar) {
                        this.progressRing.setState(3);
                    } else {
                        this.progressRing.setState(0);
                    }
                    // The loading bar stays hidden unless the current ring has onlineFlag 1,
                    // pendingCount differs from pendingState and AppCore.flagB is set.
                    if (info == null || info.onlineFlag != 1 || info.pendingCount == info.pendingState || !AppCore.flagB) {
                        if (this.loadingBar != null) {
                            this.loadingBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (!this.loadingBar.isShown()) {
                            this.loadingBar.setVisibility(View.VISIBLE);
                        }
                        // pendingCount as a percentage of pendingState: 3 of 12 gives 25.
                        this.loadingBar.setProgress((int) ((((float) info.pendingCount) / ((float) info.pendingState)) * 100.0f));
                    }
                    // Schedules the next tick; ProgressRefreshHandler turns message 1 back into a
                    // call to this method.
                    this.progressHandler.sendEmptyMessageDelayed(1, 500);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void setListener(OnSongActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SongRowHolder holder;
        RingWrapper ringtone = (RingWrapper) getItem(i);
        // A new row inflates the layout and keeps its child views in a SongRowHolder tag; a
        // recycled row reuses that holder.
        if (view == null) {
            holder = new SongRowHolder(this);
            view = this.activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_ringbox_song_entry"), null);
            holder.titleView = (TextView) view.findViewById(AppCore.viewIdOfContext("titleView"));
            holder.subtitleView = (TextView) view.findViewById(AppCore.viewIdOfContext("subTitleView"));
            holder.durationView = (TextView) view.findViewById(AppCore.viewIdOfContext("textDuration"));
            holder.progressRing = (CircularProgressBar) view.findViewById(AppCore.viewIdOfContext("play_progress"));
            holder.loadingBar = (ProgressBar) view.findViewById(AppCore.viewIdOfContext("loadingView"));
            holder.removeButton = (Button) view.findViewById(AppCore.viewIdOfContext("btnRemove"));
            view.setTag(holder);
        } else {
            holder = (SongRowHolder) view.getTag();
        }
        // Tags the item with this adapter, because the current-ring check below only accepts a
        // ring whose tag is this adapter.
        ringtone.setTag(this);
        // Listeners are created on every bind so they carry this call's position, including on
        // recycled rows.
        view.findViewById(AppCore.viewIdOfContext("viewItem")).setOnClickListener(new SongPlayClickListener(this, i));
        holder.removeButton.setOnClickListener(new SongRemoveClickListener(this, i));
        if (ringtone.title != null) {
            holder.titleView.setText(ringtone.title);
        } else {
            holder.titleView.setText("");
        }
        if (ringtone.artist != null) {
            holder.subtitleView.setText(ringtone.artist);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            // A missing artist hides the subtitle. It is made visible again when the row is
            // recycled for an item with an artist.
            holder.subtitleView.setVisibility(View.GONE);
        }
        // The duration is divided by 1000 before formatting, so a duration of 95000 is passed as
        // 95.
        holder.durationView.setText(PlayerManager.formatDuration(this.activity, ringtone.duration / 1000L));
        // The ring carries its item, so refreshProgress can tell which ring the recorded view
        // belongs to.
        holder.progressRing.setTag(ringtone);
        RingWrapper info = PlayerManager.getCurrentRing();
        // Rows other than the current ring hide both progress views and indent their text by
        // dpToPx(15). The current row resets that padding to zero.
        if (info == null || ringtone.rowId != info.rowId || info.getTag() != this) {
            holder.progressRing.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.titleView.setPadding((int) AppCore.dpToPx(15.0f), 0, 0, 0);
            holder.subtitleView.setPadding((int) AppCore.dpToPx(15.0f), 0, 0, 0);
        } else {
            this.progressRing = holder.progressRing;
            this.loadingBar = holder.loadingBar;
            // Records this row's views first, so refreshProgress() updates the visible row.
            refreshProgress();
            // Only the ring is shown here; refreshProgress decides whether the loading bar is
            // visible.
            holder.progressRing.setVisibility(View.VISIBLE);
            holder.titleView.setPadding(0, 0, 0, 0);
            holder.subtitleView.setPadding(0, 0, 0, 0);
        }
        return view;
    }
}
