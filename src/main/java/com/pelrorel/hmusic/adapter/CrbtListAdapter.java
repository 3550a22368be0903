/*
 * Lists ring entries as numbered, expandable rows and adds two live indicators: a circular play
 * progress on the row of the ring that is playing, and a bar on the row whose song has the active
 * download. getView binds each row. refreshProgress then updates the playing row and schedules
 * itself again every 500 ms through ProgressHandler3, until that row no longer matches the current
 * ring. The constructor registers progressReceiver for exit and download broadcasts, and
 * unregisterReceivers undoes this and cancels the pending refresh. Clicks reach the
 * OnRingActionListener through CrbtItemClickListener and CrbtOptionClickListener.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobRegistry;
import com.pelrorel.hmusic.widget.CircularProgressBar;

import java.util.ArrayList;

public final class CrbtListAdapter extends SectionListAdapter
{

    Activity activity = null;
    /**
     * Message 1 on this handler runs refreshProgress, and refreshProgress removes any queued
     * message 1 before queuing a new one, so repeated calls do not stack refreshes.
     */
    private Handler progressHandler = new ProgressHandler3(this);
    OnRingActionListener optionListener;// option button listener

    /**
     * One instance serves the set-default and delete buttons of every row; it reports the expanded
     * position because those buttons show only in the expanded row.
     */
    private View.OnClickListener buttonClickListener = new CrbtOptionClickListener(this);

    /**
     * Points at the indicator of the playing row that was bound last. refreshProgress drives it
     * and clears it once that row no longer shows the current ring.
     */
    private CircularProgressBar progressRing;
    /**
     * This is the loading bar from that same row; refreshProgress shows or hides it together with
     * the play progress.
     */
    private ProgressBar loadingBar;// loading progressbar
    /** When set, the option buttons read subscribe and unsubscribe. */
    private String subscribeLabel;

    public CrbtListAdapter(Context activity, ArrayList items, String deactive)
    {
        super(activity, items);
        // The context must be an Activity, or this cast throws a ClassCastException.
        this.activity = (Activity) activity;
        this.subscribeLabel = deactive;
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.pelrorel.hmusic.ExitApp");

        intentfilter.addAction("download_downloading");
        intentfilter.addAction("download_finished");

        // progressReceiver is a field initializer, and Java runs field initializers before this
        // constructor body, so the receiver is already set when it is registered here.
        this.activity.registerReceiver(progressReceiver, intentfilter);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        EveCategoryEntry item = (EveCategoryEntry) items.get(position);

        // A recycled view that contains a "more" view is not reused as a ring row; a fresh row is
        // inflated in its place.
        if (convertView == null || convertView.findViewById(AppCore.viewIdOfContext("more")) != null)
        {
            LayoutInflater l = activity.getLayoutInflater();
            holder = new ViewHolder(this);

            convertView = l.inflate(AppCore.layoutIdOf("eve_crbt_row"), null);
            holder.numberView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("numberView"));
            holder.titleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("titleView"));
            holder.subTitleView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("subTitleView"));
            holder.durationView = (TextView) convertView.findViewById(AppCore.viewIdOfContext("textDuration"));
            holder.playProgress = (CircularProgressBar) convertView
                    .findViewById(AppCore.viewIdOfContext("play_progress"));
            holder.loadingView = (ProgressBar) convertView.findViewById(AppCore.viewIdOfContext("loadingView"));
            holder.optionButton = (ImageButton) convertView.findViewById(AppCore.viewIdOfContext("btnOption"));
            holder.optionButton.setClickable(true);
            holder.optionButton.setFocusable(false);

            holder.setDefaultButton = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnSetDefault"));
            holder.deleteButton = (TextView) convertView.findViewById(AppCore.viewIdOfContext("btnDelete"));
            holder.progressBar = (ProgressBar) convertView.findViewById(AppCore.viewIdOfContext("progressBar"));

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();

            // An animation left on a recycled row is cancelled so that it does not play over the
            // newly bound item.
            Animation animation = convertView.getAnimation();
            if (animation != null)
            {
                animation.cancel();
                convertView.setAnimation(null);
            }
        }
        final ImageButton optionButton = holder.optionButton;
        final View mView = convertView.findViewById(AppCore.viewIdOfContext("viewItem"));
        final View optionView = convertView.findViewById(AppCore.viewIdOfContext("viewOption"));
        // The labels change only when subscribeLabel is set; without it, the labels from the
        // layout stay.
        if (subscribeLabel != null)
        {
            holder.setDefaultButton.setText("订购");
            holder.deleteButton.setText("退订");
        }

        holder.setDefaultButton.setOnClickListener(buttonClickListener);
        holder.deleteButton.setOnClickListener(buttonClickListener);
        // Only the expanded row shows its option panel, and no row does while actionMode is set.
        // Other rows are reset to collapsed so that a recycled view does not keep an open panel.
        if (getExpandedPosition() == position && !actionMode)
        {
            holder.optionButton.setImageResource(AppCore.drawableIdOf("listup"));
            optionView.setVisibility(View.VISIBLE);
            optionView.setFocusable(false);
        }
        else
        {
            holder.optionButton.setImageResource(AppCore.drawableIdOf("listdown"));
            optionView.setVisibility(View.GONE);
        }

        // hide the delete button when cttReady is set and cmmReady is not
        if (AppCore.cttReady && !AppCore.cmmReady)
        {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // These listeners are created again on each bind because the position of a recycled row
        // changes.
        mView.setOnClickListener(new CrbtItemClickListener(this, position));
        holder.optionButton.setOnClickListener(new CrbtOptionToggleListener(this, optionView, position, optionButton));
        holder.numberView.setVisibility(View.VISIBLE);

        holder.numberView.setText(String.format("%d", position + 1)); // list
                                                                      // numbering
                                                                      // starts
                                                                      // from 1
        int color = 0;
        // The first three positions, shown as 1 to 3, get the highlight colour.
        if (position < 3)
        {
            color = activity.getResources().getColor(AppCore.colorId("list_number_top3_text"));
        }
        else
        {
            color = activity.getResources().getColor(AppCore.colorId("list_number_text"));
        }
        holder.numberView.setTextColor(color);
        String s = item.getTitle();
        String artist = item.artist;
        String nameArtist = s;
        // The artist is appended in parentheses unless it is null, empty or the same as the
        // subtitle; for example, title "Song" with artist "Ann" shows "Song(Ann)".
        if (artist == null || artist.equals(item.getSubTitle()) || artist.isEmpty())
        {
            // keep the name
        }
        else
        {
            nameArtist = nameArtist + "(" + artist + ")";
        }

        holder.titleView.setText(nameArtist);
        if (item.getSubTitle() != null)
        {
            holder.subTitleView.setText(item.getSubTitle());
            holder.subTitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.subTitleView.setVisibility(View.GONE);
        }

        int duration = item.duration;
        // The value is shown as minutes and seconds, so 125 gives "02:05"; zero or a negative
        // value hides the field.
        if (duration > 0)
        {
            holder.durationView.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            holder.durationView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.durationView.setVisibility(View.GONE);
        }

        // play progress
        holder.playProgress.setTag(item);
        // The entry is stored as the progress view's tag so that refreshProgress can later check
        // which entry the view still shows after recycling.
        RingWrapper ringtone = PlayerManager.getCurrentRing();
        // Matching the entry's song id against the current ring's onlineSongId picks out the
        // playing row. Its indicators become the ones refreshProgress drives, and refreshProgress
        // is called at once to fill them and start the loop.
        if (ringtone != null && item.getSongId().equals(ringtone.onlineSongId))// this crbt is
                                                       // playing
        {
            progressRing = holder.playProgress;
            loadingBar = holder.loadingView;
            refreshProgress();
            holder.playProgress.setVisibility(View.VISIBLE);
            holder.numberView.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.playProgress.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
        }

        // downloading
        DownloadJob downloading = findDownloadingJob();
        // Only a job of type 0 is shown, and only on the row whose song id matches. Every other
        // row hides its bar, including a recycled row that showed one before.
        if (downloading != null && downloading.jobType == 0)
        {
            if (downloading.songId != null && downloading.songId.equals(item.getSongId()))
            {
                holder.progressBar.setVisibility(View.VISIBLE);
                // When the total size is unknown, the bar shows 0 of 100 instead of byte counts.
                if (downloading.getTotalSize() > 0)
                {
                    holder.progressBar.setMax(downloading.getTotalSize());
                    holder.progressBar.setProgress(downloading.getDownloadedSize());
                }
                else
                {
                    holder.progressBar.setMax(100);
                    holder.progressBar.setProgress(0);
                }
            }
            else
            {
                holder.progressBar.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the first job in the registry whose state is 1, or null when there is no registry or
     * no such job; only that one job can show a bar.
     */
    private static DownloadJob findDownloadingJob()
    {
        JobRegistry downloadLoader = AppCore.getInstance().getDownloadLoader();
        if (downloadLoader != null)
        {
            ArrayList downloads = downloadLoader.getJobs();
            for (int i = 0; i < downloads.size(); i++)
            {
                if (((DownloadJob) downloads.get(i)).getState() == 1)
                {
                    return ((DownloadJob) downloads.get(i));
                }
            }
        }
        return null;
    }

    protected BroadcastReceiver progressReceiver = new CrbtListReceiver(this);

    /**
     * Updates the playing row's indicators and queues message 1 for 500 ms later, so
     * ProgressHandler3 calls this method again. The loop ends when progressRing is null, when the
     * service is unavailable or when a RemoteException is thrown.
     */
    void refreshProgress()
    {
        // A queued refresh is dropped first so that a direct call does not leave two refreshes
        // pending.
        progressHandler.removeMessages(1);

        // refresh progressbar of the ring which is playing
        if (progressRing != null)
        {
            EveCategoryEntry tag = (EveCategoryEntry) progressRing.getTag();
            RingWrapper ringtone = PlayerManager.getCurrentRing();
            // When the view now shows another entry, or nothing is playing, tracking stops. The
            // list then redraws so that getView hides the old indicator and attaches to the right
            // row, if there is one.
            if (tag == null || ringtone == null || !tag.getSongId().equals(ringtone.onlineSongId))
            {
                progressRing.setTag(null);
                progressRing = null;
                notifyDataSetChanged();
                return;
            }
            PlaybackServiceInterface service = PlayerManager.service;
            if (service != null)
            {
                try
                {
                    {
                        long position = service.getPosition();
                        int progress = 0;
                        if (position > 0)
                        {
                            // The progress is the elapsed share as a percentage: position 30000 of
                            // duration 120000 gives 25. A position of 0 or less shows 0.
                            progress = (int) (((float) position / (float) service.getDuration()) * 100);
                            progressRing.setProgress(progress);
                        }
                        else
                        {
                            progressRing.setProgress(progress);
                        }
                        // State 3 is used only when onlineFlag and extraInt are both 1; in every
                        // other case the state is 0.
                        boolean ctt_valueBoolean = (ringtone != null && ringtone.onlineFlag == 1)
                                && ringtone.extraInt == 1;
                        if (ctt_valueBoolean)
                            progressRing.setState(3);
                        else
                            progressRing.setState(0);

                        // The loading bar shows while onlineFlag is 1, pendingCount differs from
                        // pendingState and AppCore.flagB is set. Its value is pendingCount as a
                        // percentage of pendingState, so 40 of 200 gives 20.
                        if (ringtone != null && ringtone.onlineFlag == 1
                                && ringtone.pendingCount != ringtone.pendingState && AppCore.flagB)// song
                                                                                                   // still
                                                                                                   // loading
                        {
                            if (!loadingBar.isShown())
                                loadingBar.setVisibility(View.VISIBLE);

                            int c1 = ringtone.pendingCount;
                            int c2 = ringtone.pendingState;
                            c1 = (int) (((float) c1 / (float) c2) * 100);
                            loadingBar.setProgress(c1);
                        }
                        else
                        {
                            if (loadingBar != null)
                                loadingBar.setVisibility(View.GONE);
                        }
                        // The next refresh is queued only after both updates succeed. A
                        // RemoteException from the service skips it, which ends the loop until the
                        // playing row is bound again.
                        progressHandler.sendEmptyMessageDelayed(1, 500);
                    }
                }
                catch (RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the listener notified when an item or one of its option buttons is clicked.
     */
    public void setOptionListener(OnRingActionListener onoptionbuttonclicklistener)
    {
        optionListener = onoptionbuttonclicklistener;
    }

    /**
     * Stops the refresh loop and unregisters the receiver. An exception from unregistering, such
     * as when the receiver is no longer registered, is ignored, so a second call does not throw.
     */
    public void unregisterReceivers()
    {
        progressHandler.removeMessages(1);
        try
        {
            activity.unregisterReceiver(progressReceiver);
        }
        catch (Exception e)
        {
        }
    }

}
