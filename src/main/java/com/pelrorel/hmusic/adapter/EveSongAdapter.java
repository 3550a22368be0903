/*
 * Shows online song entries in an expandable list and keeps a live play-progress ring on the row
 * whose entry matches the song PlayerManager is playing. getView binds each row and, for the
 * playing row, stores its progress views and calls updatePlayProgress. That method reads position
 * and duration from the playback service and repeats every 500 ms through ProgressHandler. Clicks
 * are passed to optionListener with an action code; option-button clicks always use the expanded
 * position.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class EveSongAdapter extends SectionListAdapter {

    Activity activity;
    /**
     * Progress ring of the row currently bound to the playing song, or null; its tag holds that
     * row's entry, which updatePlayProgress compares with the current ring.
     */
    private CircularProgressBar playProgressView;
    /**
     * Buffering bar of the same row, set together with playProgressView in getView.
     */
    private ProgressBar loadingProgress;
    /**
     * Built in the constructor with no looper argument, so its messages run on the looper of the
     * thread that created the adapter.
     */
    private Handler progressHandler;
    OnItemActionListener optionListener;
    /**
     * One listener shared by all option buttons; it tells them apart by view id, so it needs no
     * row position.
     */
    private android.view.View.OnClickListener optionClickListener;
    public boolean keepOptionsOpen;

    public EveSongAdapter(Activity activity) {
        super(activity);
        this.activity = null;
        keepOptionsOpen = false;
        progressHandler = new ProgressHandler(this);
        optionClickListener = new PlayButtonClickListener(this);
        this.activity = activity;
    }

    // Refreshes the play and buffering progress of the row that is playing, every 500 ms.
    final void updatePlayProgress() {
        // Clears pending messages before one is scheduled; this removes code 1, which the loop
        // posts.
        progressHandler.removeMessages(1);
        // The loop ends with nothing rescheduled when no row is tracked, when
        // PlayerManager.service is null, or when the service call throws.
        if (playProgressView != null) {
            EveCategoryEntry item = (EveCategoryEntry) playProgressView.getTag();
            RingWrapper ring = PlayerManager.getCurrentRing();
            // getView reuses rows, so the tracked ring may now show another entry. On a mismatch,
            // or when nothing is playing, the row is dropped and the list is redrawn, which lets
            // getView pick the playing row again if it is on screen.
            if (item == null || ring == null || !item.id.equals(ring.onlineSongId)) {
                playProgressView.setTag(null);
                playProgressView = null;
                notifyDataSetChanged();
            } else if (PlayerManager.service != null) {
                PlaybackServiceInterface dataset = PlayerManager.service;
                try {
                    long currentPosition = dataset.getPosition();
                    // Computes position divided by duration, times 100; with no position yet the
                    // progress is 0.
                    int progress = currentPosition > 0 ? (int) (((float) currentPosition) / ((float) dataset.getDuration()) * 100.0f) : 0;
                    // For a position of 30000 and a duration of 120000 the ring shows 25.
                    playProgressView.setProgress(progress);
                    boolean playing;
                    if (ring != null && ring.onlineFlag == 1 && ring.extraInt == 1) {
                        playing = true;
                    } else {
                        playing = false;
                    }
                    playProgressView.setState(playing ? 3 : 0);
                    // The buffering bar shows while an online ring's pendingCount differs from
                    // pendingState and flagB is set, for example 20 for pendingCount 40 and
                    // pendingState 200; otherwise it is hidden.
                    if (ring != null && ring.onlineFlag == 1 && ring.pendingCount != ring.pendingState && AppCore.flagB) {
                        if (!loadingProgress.isShown()) {
                            loadingProgress.setVisibility(View.VISIBLE);
                        }
                        loadingProgress.setProgress((int) (((float) ring.pendingCount / (float) ring.pendingState) * 100.0f));
                    } else if (loadingProgress != null) {
                        loadingProgress.setVisibility(View.GONE);
                    }
                    // The next tick is scheduled only after a full update, so each tick queues at
                    // most one more.
                    progressHandler.sendEmptyMessageDelayed(1, 500);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final View getContentView(View view) {
        return view.findViewById(AppCore.viewIdOfContext("viewItem"));
    }

    public final void setOptionListener(OnItemActionListener optionlistener) {
        optionListener = optionlistener;
    }

    @Override
    public final View getOptionView(View view) {
        return view.findViewById(AppCore.viewIdOfContext("viewOption"));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        ExpandableItemHolder expandableItemHolder;
        EveCategoryEntry entry = (EveCategoryEntry) getItem(position);
        // Views are inflated and looked up only for a new row; a recycled row brings its holder
        // back through its tag, so the code below must reset every view state it changes.
        if (convertView == null) {
            expandableItemHolder = new ExpandableItemHolder(this);
            convertView = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_online_song_entry"), null);
            expandableItemHolder.priceView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("numberView"));
            expandableItemHolder.ratingView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("titleView"));
            expandableItemHolder.nameView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("subTitleView"));
            expandableItemHolder.progressRing = (CircularProgressBar) convertView.findViewById(AppCore.viewIdOfContext("play_progress"));
            expandableItemHolder.progressBar = (ProgressBar) convertView.findViewById(AppCore.viewIdOfContext("loadingView"));
            expandableItemHolder.actionButton = (ImageButton) convertView.findViewById(AppCore.viewIdOfContext("btnOption"));
            expandableItemHolder.actionButton.setClickable(true);
            expandableItemHolder.actionButton.setFocusable(false);
            expandableItemHolder.statusView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnCailing"));
            expandableItemHolder.durationView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnDownRing"));
            expandableItemHolder.sizeView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnToRingtone"));
            expandableItemHolder.coverView = (ImageView) convertView.findViewById(AppCore.viewIdOfContext("rankIcon"));
            expandableItemHolder.countView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("downloadCount"));
            expandableItemHolder.badgeView = (ImageView) convertView.findViewById(AppCore.viewIdOfContext("downloadedIcon"));
            // The row's full-song and gift buttons serve here as the remove button and the CRBT flag.
            expandableItemHolder.artistView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnDownFullSong"));
            expandableItemHolder.titleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnPresent"));
            convertView.setTag(expandableItemHolder);
        } else {
            expandableItemHolder = (ExpandableItemHolder) convertView.getTag();
        }
        ImageButton actionButton = expandableItemHolder.actionButton;
        TextView cailingBtn = expandableItemHolder.statusView;
        TextView cailingFlag = expandableItemHolder.titleView;
        // The CRBT button and flag show only when AppCore.showCailing is on and the entry's
        // cailingFlag is 1; both branches set visibility because the row may be recycled.
        if (!AppCore.showCailing || entry.cailingFlag != 1) {
            cailingBtn.setVisibility(View.GONE);
            cailingFlag.setVisibility(View.GONE);
        } else {
            cailingBtn.setVisibility(View.VISIBLE);
            cailingFlag.setVisibility(View.VISIBLE);
        }
        View view = convertView.findViewById(AppCore.viewIdOfContext("viewItem"));
        View view1 = convertView.findViewById(AppCore.viewIdOfContext("viewOption"));
        // A new listener on each bind captures this row's position, since a recycled view can move
        // to another position.
        view.setOnClickListener(new ItemClickListener(this, position));
        expandableItemHolder.statusView.setOnClickListener(optionClickListener);
        expandableItemHolder.durationView.setOnClickListener(optionClickListener);
        expandableItemHolder.sizeView.setOnClickListener(optionClickListener);
        expandableItemHolder.artistView.setOnClickListener(optionClickListener);
        expandableItemHolder.titleView.setOnClickListener(optionClickListener);
        // The remove icon gets explicit bounds because setCompoundDrawables draws a drawable only
        // with bounds set.
        Drawable d = activity.getResources().getDrawable(AppCore.drawableIdOf("option_delete"));
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        expandableItemHolder.artistView.setCompoundDrawables(null, d, null, null);
        expandableItemHolder.artistView.setText(AppCore.stringIdOf("option_item_remove_favourite"));
        expandableItemHolder.statusView.setClickable(true);
        expandableItemHolder.durationView.setClickable(true);
        expandableItemHolder.sizeView.setClickable(true);
        expandableItemHolder.artistView.setClickable(true);
        expandableItemHolder.coverView.setVisibility(View.GONE);
        expandableItemHolder.countView.setVisibility(View.GONE);
        // The option panel is open only on the expanded position and never while actionMode is on;
        // the arrow image on the toggle button follows the same choice.
        if (getExpandedPosition() != position || actionMode) {
            view1.setVisibility(View.GONE);
            expandableItemHolder.actionButton.setImageResource(AppCore.drawableIdOf("listdown"));
        } else {
            view1.setVisibility(View.VISIBLE);
            expandableItemHolder.actionButton.setImageResource(AppCore.drawableIdOf("listup"));
            view1.setFocusable(false);
        }
        // The toggle listener receives this bind's panel, button, entry and CRBT button, so it
        // acts on this row's current views.
        expandableItemHolder.actionButton.setOnClickListener(new ExpandToggleListener(this, view1, position, actionButton, entry, cailingBtn));
        expandableItemHolder.priceView.setVisibility(View.GONE);
        if (entry.title != null) {
            expandableItemHolder.ratingView.setText(entry.title);
        } else {
            expandableItemHolder.ratingView.setText("");
        }
        if (entry.subTitle != null) {
            expandableItemHolder.nameView.setText(entry.subTitle);
        } else {
            expandableItemHolder.nameView.setVisibility(View.GONE);
        }
        if (entry.isDownloaded()) {
            expandableItemHolder.badgeView.setVisibility(View.VISIBLE);
            expandableItemHolder.badgeView.setPadding((int) AppCore.dpToPx(15.0f), 0, 0, 0);
        } else {
            expandableItemHolder.badgeView.setVisibility(View.GONE);
        }
        // Tagging the ring with its entry lets updatePlayProgress tell later whether this recycled
        // view still shows the playing song.
        expandableItemHolder.progressRing.setTag(entry);
        RingWrapper ring = PlayerManager.getCurrentRing();
        // Rows that are not playing hide both progress views and indent the title by 15 dp; the
        // subtitle is indented only when the downloaded badge is hidden, since the badge carries
        // that 15 dp padding instead.
        if (ring == null || !entry.id.equals(ring.onlineSongId)) {
            expandableItemHolder.progressRing.setVisibility(View.GONE);
            expandableItemHolder.progressBar.setVisibility(View.GONE);
            expandableItemHolder.ratingView.setPadding((int) AppCore.dpToPx(15.0f), 0, 0, 0);
            if (expandableItemHolder.badgeView.getVisibility() == View.GONE) {
                expandableItemHolder.nameView.setPadding((int) AppCore.dpToPx(15.0f), 0, 0, 0);
            } else {
                expandableItemHolder.nameView.setPadding(0, 0, 0, 0);
            }
        } else {
            // This row becomes the tracked one, replacing any earlier row, and updatePlayProgress
            // fills it at once and starts the 500 ms loop.
            playProgressView = expandableItemHolder.progressRing;
            loadingProgress = expandableItemHolder.progressBar;
            updatePlayProgress();
            expandableItemHolder.progressRing.setVisibility(View.VISIBLE);
            expandableItemHolder.priceView.setVisibility(View.INVISIBLE);
            expandableItemHolder.ratingView.setPadding(0, 0, 0, 0);
            expandableItemHolder.nameView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

}
