/*
 * Feeds a pinned-header expandable list of ring groups. Each group is a title plus a child list,
 * filled through addGroup or setGroup and drawn by getGroupView, getHeaderView and getChildView.
 * Rows are ViewFlippers, and the page shown depends on the group: the download group shows
 * DownloadJob rows, the pending group shows assignment slots with their current ringtone, and
 * other groups show RingWrapper rows. Row clicks go through small listener classes to the
 * ItemActionListener. The row holding the playing ring drives a progress bar polled through
 * ProgressHandler2. The constructor registers a broadcast receiver that destroy must unregister.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.view.EveRingToneManagerView;
import com.pelrorel.hmusic.widget.CircularProgressBar;
import com.pelrorel.hmusic.widget.PinnedHeaderExpandableAdapter;
import com.pelrorel.hmusic.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音乐列表ui效果adapter
 */
public final class RingtoneListAdapter2 extends PinnedHeaderExpandableAdapter {
    /**
     * Receives row actions from the helper click listeners, which read this field directly; while
     * it is null those clicks do nothing.
     */
    ItemActionListener listener;
    /**
     * Holds the constructor's context, cast to Activity; it is used to inflate layouts, resolve
     * resources and register or unregister the receiver.
     */
    Activity           activity         = null;
    /**
     * When true, header icons come from the theme's Theme_groupExpandIndicator attribute; when
     * false, each group gets its own drawable, padding and title colour.
     */
    private boolean    useThemeIndicator = false;

    /**
     * Compared by reference in getChildView; the matching ring row shows flipper page 2 instead of
     * the normal row.
     */
    private RingWrapper selectedRing = null;
    /**
     * Parallel to groupChildren: index i holds the title of group i. Both lists stay null until
     * the first addGroup call.
     */
    private ArrayList   groupTitles        = null;
    /**
     * Holds one ArrayList per group; the list passed to addGroup or setGroup is stored as-is, not
     * copied.
     */
    private ArrayList   groupChildren       = null;

    /**
     * Names the group whose rows are drawn as assignment slots (flipper page 3); -1 matches no
     * group, since positions start at 0.
     */
    private int         pendingGroup           = -1;
    /**
     * Names the group whose rows are drawn as DownloadJob rows (flipper page 1) and cannot be
     * selected; -1 matches no group.
     */
    private int         downloadGroup         = -1;

    /**
     * Holds the progress bar of the row showing the playing ring, set in getChildView. Its tag
     * holds that ring, so refreshProgress can tell when the row has been reused or playback has
     * moved on.
     */
    private CircularProgressBar playProgress;

    /**
     * Created on the thread that builds the adapter and bound to its looper, so refreshProgress
     * runs there; message 1 is the only one used.
     */
    private Handler    progressHandler = new ProgressHandler2(this);

    /**
     * Listens for the app-exit and download_downloading broadcasts registered in the constructor.
     */
    protected BroadcastReceiver receiver        = new DownloadReceiver2(this);

    public RingtoneListAdapter2(Context context) {
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.pelrorel.hmusic.ExitApp");// 程序退出
        myIntentFilter.addAction("download_downloading");
        // The receiver stays registered for the adapter's lifetime; destroy must be called to
        // unregister it, or the activity keeps the registration.
        activity.registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Updates the bound progress bar once and schedules the next update, so each call keeps
     * polling alive until playback no longer matches the bound row.
     */
    final void refreshProgress() {
        // Drops any queued tick first, so a direct call from getChildView and a pending message
        // cannot start two polling chains.
        progressHandler.removeMessages(1);

        CircularProgressBar progress = playProgress;
        if (progress == null)
            return;

        RingWrapper currentRing = (RingWrapper) progress.getTag();
        // Unbinds when the bar's ring is gone, another ring id is current, or nothing is playing.
        // No tick is rescheduled, so polling stops here until getChildView binds a bar again.
        if (currentRing == null
                || PlayerManager.getCurrentRingId() != currentRing.rowId
                || PlayerManager.getCurrentRing() == null) {
            playProgress.setTag(null);
            playProgress = null;

            // 可能进度条在播放完成之后被复用
            notifyDataSetChanged();
            return;
        }

        PlaybackServiceInterface service = PlayerManager.service;

        // Without the playback service nothing is scheduled, so polling also stops in this case.
        if (service != null) {
            try {
                long position = service.getPosition();

                // Until playback reaches a positive position, the bar shows 0 and the next check
                // comes after 500 ms.
                int totalProgress = 0;
                int sendDuration = 500;
                if (position > 0) {
                    // The value is position divided by duration, times 100. For example, a
                    // duration of 60000 and a position of 30000 give 50.
                    totalProgress = (int) ((float) position / service.getDuration() * 100.0f);
                    // The delay grows with the duration: 180000 ms gives 500, 90000 ms gives 250.
                    sendDuration = (int) (500.0f * service.getDuration() / 180000.0f);
                }

                progress.setProgress(totalProgress);
                progress.setState(0);

                // Schedules the next tick; ProgressHandler2 turns it back into a call to this
                // method.
                progressHandler.sendEmptyMessageDelayed(1, sendDuration);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final int countChildren(int groupPosition) {
        // Returns 0 for any position at or past the group count, including every position while no
        // group has been added.
        return (groupPosition >= getGroupCount()) ? 0 : ((ArrayList) groupChildren
                .get(groupPosition)).size();
    }

    @Override
    public final Drawable getHeaderDrawable(View headerView) {
        // Uses the left compound drawable of the header's titleView, where the group icon is set;
        // the result is null when there is no titleView or no left drawable.
        TextView titleView = (TextView) headerView.findViewById(AppCore
                .viewIdOfContext("titleView"));

        Drawable indicator = titleView == null ? null : titleView.getCompoundDrawables()[0];

        return indicator;
    }

    @Override
    public final int getHeaderType(int groupPosition) {
        // Every group shares one header type, so any header view can be reused for any group.
        return 0;
    }

    /**
     * Builds the pinned header that floats over the list for a group, reusing convertView when one
     * is given.
     */
    @Override
    public final View getHeaderView(int groupPosition, View convertView) {
        TextView titleView;
        // Icon and padding setup here runs only for a newly inflated view. The text, and in the
        // non-theme case the icon, are set again below on every call, because a reused view may
        // come from another group.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(
                    AppCore.layoutIdOf("eve_ringtone_group_title"), null);
            // 设置主题资源
            if (useThemeIndicator) {
                TypedArray a = activity.obtainStyledAttributes(AppCore
                        .getStyleableArray("Theme"));
                Drawable indicator = a.getDrawable(AppCore
                        .getStyleableInt("Theme_groupExpandIndicator"));
                titleView = (TextView) convertView.findViewById(AppCore
                        .viewIdOfContext("titleView"));
                titleView.setCompoundDrawablesWithIntrinsicBounds(indicator,
                        null, null, null);

                // A TypedArray must be recycled after reading so the styled-attribute storage can
                // be reused.
                a.recycle();
            } else {
                // 如果采用自定义资源, 头布局增加图标显示
                convertView.setPadding((int)AppCore.dpToPx(10), 0, (int)AppCore.dpToPx(5), 0);
                titleView = (TextView) convertView.findViewById(AppCore
                        .viewIdOfContext("titleView"));
                // Picks my_ringicon for GROUP_MY_RINGTONE, download_icon for GROUP_DOWNLOADING and
                // cur_ringicon for any other group.
                int iconId = AppCore.drawableIdOf("cur_ringicon");

                if (groupPosition == EveRingToneManagerView.GROUP_MY_RINGTONE)
                    iconId = AppCore.drawableIdOf("my_ringicon");
                else if (groupPosition == EveRingToneManagerView.GROUP_DOWNLOADING)
                    iconId = AppCore.drawableIdOf("download_icon");

                Drawable d = activity.getResources().getDrawable(iconId);
                titleView.setCompoundDrawablesWithIntrinsicBounds(d, null,
                        null, null);
            }
        }

        titleView = (TextView) convertView.findViewById(AppCore
                .viewIdOfContext("titleView"));
        // groupPosition must be a valid index into groupTitles.
        titleView.setText((CharSequence) groupTitles.get(groupPosition));

        if (!useThemeIndicator) {
            TextView titleTextView = (TextView) convertView
                    .findViewById(AppCore.viewIdOfContext("titleView"));

            int iconId = AppCore.drawableIdOf("cur_ringicon");

            if (groupPosition == EveRingToneManagerView.GROUP_MY_RINGTONE)
                iconId = AppCore.drawableIdOf("my_ringicon");
            else if (groupPosition == EveRingToneManagerView.GROUP_DOWNLOADING)
                iconId = AppCore.drawableIdOf("download_icon");

            Drawable d = activity.getResources().getDrawable(iconId);

            titleTextView.setCompoundDrawablePadding((int) AppCore.dpToPx(5));
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
                    null);

            convertView.setBackgroundResource(AppCore.colorId("transparent"));

            titleView.setTextColor(activity.getResources().getColor(
                    AppCore.colorId("list_item_title")));

        }

        return convertView;
    }

    @Override
    public final View getAnimationView(View headerView) {
        return headerView.findViewById(AppCore
                .viewIdOfContext("viewItem"));
    }
    
    /**
     * Stops progress polling and unregisters the receiver. The exception thrown when the receiver
     * is no longer registered is swallowed, so calling this twice does no harm.
     */
    public final void destroy() {
        progressHandler.removeMessages(1);
        
        try {
            activity.unregisterReceiver(receiver);
        }
        catch(Exception e) {
            
        }
    }

    public final void setGroupTitle(int groupPosition, String title) {
        // Positions past the end are ignored rather than growing the list; the title list must
        // already hold the position.
        if (groupTitles != null && groupPosition < groupTitles.size()) {
            groupTitles.set(groupPosition, title);
        }
    }

    @Override
    public final void attachToListView(ListView listView) {
        super.attachToListView(listView);

        // Throws ClassCastException unless the list is a PinnedHeaderExpandableListView.
        listView3 = (PinnedHeaderExpandableListView) listView;
    }
    
    private PinnedHeaderExpandableListView listView3;

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
    
    public final void setSelectedRing(RingWrapper selectedRing) {
        this.selectedRing = selectedRing;
    }

    /**
     * Appends a group at the next index. Both lists grow together, so titles and children stay
     * aligned. A null children list becomes an empty one, so this group's count is 0 rather than a
     * null lookup.
     */
    public final void addGroup(String title, ArrayList children) {
        if (children == null) {
            children = new ArrayList();
        }

        if (groupChildren == null) {
            groupChildren = new ArrayList();
        }
        groupChildren.add(children);

        if (groupTitles == null) {
            groupTitles = new ArrayList();
        }
        groupTitles.add(title);
    }

    public final void setGroup(String title, ArrayList children, int group) {
        // Only replaces an existing group, and an out-of-range index is ignored. Unlike addGroup,
        // a null children list is stored as null.
        if (groupTitles == null || group >= groupTitles.size()) {
            return;
        }

        groupTitles.set(group, title);

        groupChildren.set(group, children);
    }

    /**
     * Empties each child list before dropping it. Because the lists were stored by reference, the
     * caller's own lists passed to addGroup or setGroup are emptied too.
     */
    public final void clearGroups() {
        if (groupChildren != null) {
            for (Iterator i = groupChildren.iterator(); i.hasNext();)
                ((ArrayList) i.next()).clear();

            groupChildren.clear();
            groupTitles.clear();
        }
    }

    @Override
    public final View getPinnedView(View headerView) {
        return headerView.findViewById(AppCore
                .viewIdOfContext("operate_layout"));
    }

    public final void disableThemeIndicator() {
        // setting theme indicator
        useThemeIndicator = false;
    }

    @Override
    public final boolean isGroupPinnable(int groupPosition) {
        return true;
    }

    public final void setPendingGroup(int pendingGroup) {
        this.pendingGroup = pendingGroup;
    }

    public final void setDownloadGroup(int downloadGroup) {
        this.downloadGroup = downloadGroup;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing for a missing outer list, an out-of-range group or
        // child, or a null group list.
        return groupChildren == null
                || groupPosition >= groupChildren.size()
                || groupChildren.get(groupPosition) == null
                || ((ArrayList) groupChildren.get(groupPosition)).size() <= childPosition ? null
                : ((ArrayList) groupChildren.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions, so with hasStableIds true an id names a position, not a
        // particular ring.
        return childPosition;
    }

    /**
     * Fills the row for one child. The inflated row must be a ViewFlipper: page 1 for a download
     * job, page 3 for an assignment slot in the pending group, page 2 for the selected ring and
     * page 0 for a normal ring. Rows are recycled across groups, so every branch sets the page
     * before binding.
     */
    @Override
    public final View getChildView(final int groupPosition,
            final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View row = null;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(
                    AppCore.layoutIdOf("ringtone_manager_row"), null);
        } else {
            row = convertView;
        }

        if (downloadGroup == groupPosition) {
            ((ViewFlipper) row).setDisplayedChild(1);
            View view = ((ViewFlipper) row).getCurrentView();

            // type 1 marks a child position with no DownloadJob behind it; such a row keeps
            // whatever a previous binding left in its views.
            int type = groupPosition >= groupChildren
                    .size()
                    || childPosition >= ((ArrayList) groupChildren
                            .get(groupPosition)).size() ? 1 : 0;

            TextView titleView = (TextView) view
                    .findViewById(AppCore
                            .viewIdOfContext("titleView"));

            TextView subLeftView = (TextView) view
                    .findViewById(AppCore
                            .viewIdOfContext("subTitleView"));

            TextView mediaDurationText = (TextView) view
                    .findViewById(AppCore
                            .viewIdOfContext("downloadStatus"));

            ImageView statusControlButton = (ImageView) view
                    .findViewById(AppCore
                            .viewIdOfContext("deleteBtn"));

            ProgressBar progressBar = (ProgressBar) view
            .findViewById(AppCore
                    .viewIdOfContext("progressBar"));

            if (type == 0) {
                DownloadJob item = (DownloadJob) ((ArrayList) groupChildren
                        .get(groupPosition)).get(childPosition);
                
                titleView.setText(item.groupName);
                if(item.getState() == 1) { // DOWNLOADING
                    mediaDurationText.setText(activity
                            .getResources().getString(AppCore
                                    .stringIdOf("button_stop_download"))
                                    );
                }
                else {
                    mediaDurationText.setText(activity
                            .getResources().getString(AppCore
                                    .stringIdOf("button_continue_download"))
                                    );
                }

                // Listeners are created on each binding, so a recycled row acts on the job and
                // position it now shows, not the ones it showed before.
                mediaDurationText.setClickable(true);
                mediaDurationText.setFocusable(false);
                mediaDurationText
                        .setOnClickListener(new DownloadActionListener(this, item));

                statusControlButton.setClickable(true);
                statusControlButton.setFocusable(false);
                statusControlButton
                .setOnClickListener(new DeleteClickListener(this, groupPosition, childPosition));

                // Worked example: 500000 of 2000000 bytes gives a bar max of 2000000 and progress
                // 500000, a quarter full. When the total is 0 or less, the text stays '   -/-' and
                // the bar shows 0 of 100.
                String sizeText = "   -/-";
                if (item.getTotalSize() > 0) {
                    sizeText = String.format("   %s/%s",
                            MusicFileUtils.formatFileSize(item
                                    .getDownloadedSize()),
                            MusicFileUtils.formatFileSize(item
                                    .getTotalSize()));

                    progressBar.setMax(item.getTotalSize());
                    progressBar.setProgress(item.getDownloadedSize());
                }
                else {
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                }
                
                // The size text starts with three spaces, which separate it from the state label.
                subLeftView.setText(item.getStateLabel() + sizeText);
            }
        }
        else if (pendingGroup == groupPosition) {
            ((ViewFlipper) row).setDisplayedChild(3);
            View view = ((ViewFlipper) row).getCurrentView();

            // Positions beyond the group's list leave the slot row as it was previously bound.
            if (groupPosition < groupChildren.size()
                    && childPosition < ((ArrayList) groupChildren
                            .get(groupPosition)).size()) {
                TextView ringtoneTitleView = (TextView) view
                        .findViewById(AppCore
                                .viewIdOfContext("ringtoneTitleView"));

                TextView ringtoneView = (TextView) view
                        .findViewById(AppCore
                                .viewIdOfContext("ringtoneView"));

                ringtoneView.setSelected(true);

                String ringtoneTitle = activity
                        .getString(AppCore
                                .stringIdOf("option_item_tophonering"));

                Drawable icon = activity
                        .getResources()
                        .getDrawable(
                                AppCore
                                        .drawableIdOf("callicon"));
                String ringtone = activity.getString(AppCore
                        .stringIdOf("default_ringtone"));

                RingWrapper ringWrapper = (RingWrapper) getChild(
                        groupPosition, childPosition);

                // Each position's slot depends on insertSim being 1 and on which of
                // secondRingtoneType, secondNotificationType and extraType are not -1. With all
                // three set, positions 1 to 5 use tophonering2 (or a SIM name), tonotification1,
                // tonotification2, tosmsringtone and toalarmring. With all three at -1, positions
                // 1 and 2 use tonotification and toalarmring, and later positions repeat
                // toalarmring (option_item_ prefixes omitted).
                int colorId = 0;
                // Position 0 shows a SIM display name and its colour only when insertSim is 1 and
                // forceRefresh is set; a null or empty name falls back to
                // option_item_tophonering1.
                if (childPosition == 0) {
                    if (UserInfoManager.insertSim == 1
                            && UserInfoManager.forceRefresh) {

                        ringtoneTitle = UserInfoManager.displayName0 == null
                                || UserInfoManager.displayName0.length() == 0 ? activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tophonering1"))
                                : UserInfoManager.displayName0;
                        colorId = UserInfoManager.color0;
                    } else {
                        ringtoneTitle = activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tophonering"));
                    }

                    icon = activity
                            .getResources()
                            .getDrawable(
                                    AppCore
                                            .drawableIdOf("callicon"));

                } else if (childPosition == 1) {
                    if (PlayerManager.secondRingtoneType != -1
                            && UserInfoManager.insertSim == 1) {
                        ringtoneTitle = UserInfoManager.displayName0 == null || UserInfoManager.displayName0.length() == 0 ?
                                activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tophonering2")) 
                                : UserInfoManager.displayName1;

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("callicon"));

                        colorId = UserInfoManager.color1;

                    } else {
                        ringtoneTitle = activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tonotification"));

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("noticeicon"));
                    }
                } else if (childPosition == 2) {
                    if (PlayerManager.secondRingtoneType != -1
                            && UserInfoManager.insertSim == 1) {
                        ringtoneTitle = activity
                                .getString(PlayerManager.secondNotificationType == -1 ? (AppCore
                                        .stringIdOf("option_item_tonotification"))
                                        : (AppCore
                                                .stringIdOf("option_item_tonotification1")));

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("noticeicon"));
                    } else if (PlayerManager.secondNotificationType != -1
                            && UserInfoManager.insertSim == 1) {
                        ringtoneTitle = activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tonotification2"));

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("noticeicon"));
                    } else {
                        if (PlayerManager.extraType == -1) {
                            ringtoneTitle = activity
                                    .getString(AppCore
                                            .stringIdOf("option_item_toalarmring"));

                            icon = activity
                                    .getResources()
                                    .getDrawable(
                                            AppCore
                                                    .drawableIdOf("alarmicon"));
                        } else {
                            ringtoneTitle = activity
                                    .getString(AppCore
                                            .stringIdOf("option_item_tosmsringtone"));

                            icon = activity
                                    .getResources()
                                    .getDrawable(
                                            AppCore
                                                    .drawableIdOf("smsicon"));
                        }
                    }
                } else if (childPosition == 3) {
                    if (PlayerManager.secondNotificationType == -1 || UserInfoManager.insertSim != 1) {
                        if (PlayerManager.extraType != -1
                                && PlayerManager.secondRingtoneType != -1
                                && UserInfoManager.insertSim == 1) {
                            ringtoneTitle = activity
                                    .getString(AppCore
                                            .stringIdOf("option_item_tosmsringtone"));

                            icon = activity
                                    .getResources()
                                    .getDrawable(
                                            AppCore
                                                    .drawableIdOf("smsicon"));
                        } else {
                            ringtoneTitle = activity
                                    .getString(AppCore
                                            .stringIdOf("option_item_toalarmring"));

                            icon = activity
                                    .getResources()
                                    .getDrawable(
                                            AppCore
                                                    .drawableIdOf("alarmicon"));
                        }
                    } else {
                        ringtoneTitle = activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tonotification2"));

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("noticeicon"));
                    }
                } else if (childPosition == 4) {
                    if (PlayerManager.extraType != -1
                            && PlayerManager.secondRingtoneType != -1
                            && PlayerManager.secondNotificationType != -1
                            && UserInfoManager.insertSim == 1) {
                        ringtoneTitle = activity
                                .getString(AppCore
                                        .stringIdOf("option_item_tosmsringtone"));

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("smsicon"));
                    } else {
                        ringtoneTitle = activity
                                .getString(AppCore
                                        .stringIdOf("option_item_toalarmring"));

                        icon = activity
                                .getResources()
                                .getDrawable(
                                        AppCore
                                                .drawableIdOf("alarmicon"));
                    }
                } else if (childPosition == 5) {
                    ringtoneTitle = activity
                            .getString(AppCore
                                    .stringIdOf("option_item_toalarmring"));

                    icon = activity
                            .getResources().getDrawable(
                                    AppCore.drawableIdOf("alarmicon"));

                }

                // null shows default_ringtone, silenceRing is matched by reference and shows
                // song_silence, and any other ring shows its title.
                if (ringWrapper == null) {
                    ringtone = activity.getString(AppCore
                            .stringIdOf("default_ringtone"));
                } else if (ringWrapper == PlayerManager.silenceRing) {
                    ringtone = activity.getString(AppCore
                            .stringIdOf("song_silence"));
                } else {
                    ringtone = ringWrapper.title;
                }

                // 处理音乐盒铃声标题
                if(AppCore.flagV && childPosition == 0 && RingBoxManager.getInstance(activity).isEnabled()) {
                    // Overrides position 0's text with sub_tab_ringbox when flagV is set and the
                    // ring box is enabled, whatever ringtone was found above.
                    ringtone = activity.getString(AppCore
                            .stringIdOf("sub_tab_ringbox"));
                }

                ringtoneTitleView.setText(ringtoneTitle);
                ringtoneTitleView.setCompoundDrawablesWithIntrinsicBounds(icon,
                        null, null, null);
                
                // colorId stays 0 unless a SIM branch set it, and 0 leaves the title background as
                // it is.
                if (colorId > 0)
                {
                    ringtoneTitleView.setBackgroundResource(colorId);
                }

                ringtoneView.setText(ringtone);

            }
        } else {
            // Normal ring rows expect a RingWrapper at a valid position; there is no range check
            // in this branch.
            RingWrapper ring = (RingWrapper) ((ArrayList) (ArrayList) groupChildren
                    .get(groupPosition)).get(childPosition);

            // Marks the ring as shown by this adapter. The playing-ring check below compares this
            // tag, so a ring shown by another adapter does not bind a progress bar here.
            ring.setTag(this);

            // Identity check against setSelectedRing; the selected row only switches to page 2 and
            // gets none of the bindings below.
            if (ring == selectedRing) {
                ((ViewFlipper) row).setDisplayedChild(2);
            } else {
                ((ViewFlipper) row).setDisplayedChild(0);
                View view = ((ViewFlipper) row).getCurrentView();

                // The holder is cached in the page's tag, so findViewById runs only the first time
                // a page is bound.
                MusicHolder viewHolder = (MusicHolder) view.getTag();
                if (viewHolder == null) {
                    viewHolder = new MusicHolder(this);

                    viewHolder.titleView = (TextView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("titleView"));

                    viewHolder.subTitleView = (TextView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("subTitleView"));
                    viewHolder.durationView = (TextView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("timeView"));

                    viewHolder.priceView = (TextView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("ringText"));

                    viewHolder.operateLayout = (LinearLayout) view
                            .findViewById(AppCore
                                    .viewIdOfContext("operate_layout"));

                    viewHolder.descriptionView = (TextView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("deleteText"));

                    viewHolder.coverView = (ImageView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("radioBtn"));

                    viewHolder.progressBar = (CircularProgressBar) view
                            .findViewById(AppCore
                                    .viewIdOfContext("play_progress"));

                    viewHolder.playIcon = (ImageView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("ringtoneImg"));
                    viewHolder.moreIcon = (ImageView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("notifyImg"));
                    viewHolder.deleteIcon = (ImageView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("smsImg"));
                    viewHolder.favoriteIcon = (ImageView) view
                            .findViewById(AppCore
                                    .viewIdOfContext("alarmImg"));

                    view.setTag(viewHolder);
                }

                View titleTextLayout = view
                        .findViewById(AppCore
                                .viewIdOfContext("viewItem"));
                titleTextLayout.setFocusable(true);

                // A fresh listener on each binding keeps the captured positions in step with the
                // recycled row.
                titleTextLayout.setOnClickListener(new ItemClickListener3(this,
                        groupPosition, childPosition));

                viewHolder.titleView.setText(ring.title);

                // The artist line is hidden when the artist is missing or equals the '<unknown>'
                // placeholder.
                if (ring.artist == null || "<unknown>".equals(ring.artist)) {
                    viewHolder.subTitleView.setVisibility(View.GONE);
                } else {
                    viewHolder.subTitleView.setVisibility(View.VISIBLE);
                    viewHolder.subTitleView.setText(ring.artist);
                }

                // Duration is stored in milliseconds and formatted in whole seconds: 185000 ms
                // becomes 185.
                viewHolder.durationView.setText(PlayerManager.formatDuration(activity,
                        ring.duration / 1000L));

                // Lets refreshProgress check which ring the bar belongs to.
                viewHolder.progressBar.setTag(ring);

                // Both action views share one ActionClickListener, which reports touchX/touchY
                // rather than this row's own position.
                viewHolder.priceView
                        .setOnClickListener(this.clickListener);
                viewHolder.descriptionView
                        .setOnClickListener(this.clickListener);

                viewHolder.coverView
                        .setOnClickListener(new ExpandToggleListener2(this,
                                groupPosition, childPosition));

                // Rows in the pending group hide the deleteText view.
                if (groupPosition == pendingGroup) {
                    viewHolder.descriptionView.setVisibility(View.GONE);
                } else {
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);
                }

                // Each marker icon shows when the ring's file path equals an assigned wrapper's
                // path: playIcon for either ringtone, moreIcon for either notification, deleteIcon
                // for SMS and favoriteIcon for alarm. A ring with no path shows none of them.
                if ((ring.filePath != null
                        && PlayerManager.ringtoneWrapper != null && ring.filePath
                            .equals(PlayerManager.ringtoneWrapper.filePath))
                        || (ring.filePath != null
                                && PlayerManager.ringtone2Wrapper != null && ring.filePath
                                    .equals(PlayerManager.ringtone2Wrapper.filePath))) {
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.playIcon.setVisibility(View.GONE);
                }

                if ((ring.filePath != null
                        && PlayerManager.notificationWrapper != null && ring.filePath
                            .equals(PlayerManager.notificationWrapper.filePath))
                        || (ring.filePath != null
                                && PlayerManager.notification2Wrapper != null && ring.filePath
                                    .equals(PlayerManager.notification2Wrapper.filePath))) {
                    viewHolder.moreIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.moreIcon.setVisibility(View.GONE);
                }

                if ((ring.filePath != null
                        && PlayerManager.smsWrapper != null && ring.filePath
                            .equals(PlayerManager.smsWrapper.filePath))) {
                    viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteIcon.setVisibility(View.GONE);
                }

                if ((ring.filePath != null
                        && PlayerManager.alarmWrapper != null && ring.filePath
                            .equals(PlayerManager.alarmWrapper.filePath))) {
                    viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.favoriteIcon.setVisibility(View.GONE);
                }

                // Only the row at touchX/touchY shows its operate layout and the listup arrow;
                // every other row hides the layout and shows listdown.
                if (groupPosition == touchX && childPosition == touchY) {
                    viewHolder.operateLayout.setVisibility(View.VISIBLE);
                    viewHolder.coverView
                            .setImageResource(AppCore.drawableIdOf("listup"));

                } else {
                    viewHolder.operateLayout.setVisibility(View.GONE);
                    viewHolder.coverView
                            .setImageResource(AppCore
                                    .drawableIdOf("listdown"));
                }

                // check current item? 
                RingWrapper playingRing = PlayerManager.getCurrentRing();

                // A row counts as playing only if row id, media store id and owning adapter all
                // match. Every other row hides its bar, because a recycled row may still show one.
                if (playingRing != null) {
                    if (playingRing.rowId == ring.rowId
                            && playingRing.mediaStoreId == ring.mediaStoreId
                            && playingRing.getTag() == this) {
                        playProgress = viewHolder.progressBar;

                        // Runs one update now and schedules the next tick, starting polling for
                        // the newly bound bar.
                        refreshProgress();

                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }

        return row;
    }
    
    @Override
    public final int getChildrenCount(int groupPosition) {
        // Unlike countChildren there are no range or null checks, so the position must name an
        // existing group with a non-null list.
        return ((ArrayList) groupChildren.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        // Returns the group's child list, not its title.
        return groupChildren.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groupChildren == null ? 0 : groupChildren.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds the group header row inside the list. A newly inflated row gets a MusicHolder in its
     * tag, so later reuse skips the lookup.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        MusicHolder viewHolder;
        View titleLayout;

        // 主题风格和自定义风格头视图
        if (convertView == null) {
            viewHolder = new MusicHolder(this);

            LayoutInflater inflater = activity.getLayoutInflater();
            titleLayout = inflater.inflate(AppCore
                    .layoutIdOf("eve_ringtone_group_title"), null);

            viewHolder.titleView = (TextView) titleLayout.findViewById(AppCore
                    .viewIdOfContext("titleView"));

            titleLayout.setTag(viewHolder);

            // 设置主题
            if (useThemeIndicator) {
                TypedArray a = activity.obtainStyledAttributes(AppCore
                        .getStyleableArray("Theme"));
                Drawable indicator = a.getDrawable(AppCore
                        .getStyleableInt("Theme_groupExpandIndicator"));
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                        indicator, null, null, null);

                a.recycle();
            } else {
                int iconId = AppCore.drawableIdOf("cur_ringicon");

                if (groupPosition == EveRingToneManagerView.GROUP_MY_RINGTONE)
                    iconId = AppCore.drawableIdOf("my_ringicon");
                else if (groupPosition == EveRingToneManagerView.GROUP_DOWNLOADING)
                    iconId = AppCore.drawableIdOf("download_icon");

                Drawable d = activity.getResources().getDrawable(iconId);

                viewHolder.titleView.setCompoundDrawablePadding((int) AppCore.dpToPx(5));
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
                        null);

            }
        } else {
            titleLayout = convertView;
            viewHolder = (MusicHolder) titleLayout.getTag();
        }

        // groupPosition must be a valid index into groupTitles.
        viewHolder.titleView.setText((CharSequence) groupTitles.get(groupPosition));

        if (!useThemeIndicator) {
            viewHolder.titleView.setPadding((int) AppCore.dpToPx(10), 0, (int)AppCore.dpToPx(5), 0);
            viewHolder.titleView.setTextColor(activity.getResources().getColor(
                    AppCore.colorId("list_item_title")));

            titleLayout.setPadding(0, 0, 0, 0);
            titleLayout.setClickable(true);
            titleLayout.setBackgroundResource(AppCore.colorId("transparent"));

            // 获取分组线对象, 头布局不可见时隐藏分组线
            ImageView groupDivider = (ImageView) titleLayout.findViewById(AppCore
                    .viewIdOfContext("group_divider"));

            // While the download group has no jobs, its header collapses to zero height and is
            // hidden along with its divider; otherwise a header gets a 40dp minimum height.
            if (groupPosition == downloadGroup &&
                    (groupChildren.get(downloadGroup) == null || ((ArrayList) groupChildren
                            .get(downloadGroup)).size() == 0)) {
                titleLayout.setMinimumHeight(0);
                titleLayout.setVisibility(View.GONE);

                viewHolder.titleView.setVisibility(View.GONE);
                groupDivider.setVisibility(View.GONE);
            } else {
                titleLayout.setMinimumHeight((int) AppCore.dpToPx(40));
                titleLayout.setVisibility(View.VISIBLE);

                viewHolder.titleView.setVisibility(View.VISIBLE);
                groupDivider.setVisibility(View.VISIBLE);
            }
        }
        return titleLayout;
    }
    
    /**
     * One instance serves every ring row's ringText and deleteText views; it holds no per-row
     * state because it reads touchX/touchY.
     */
    private View.OnClickListener clickListener = new ActionClickListener(this);

    @Override
    public final boolean hasStableIds() {
        return true;
    }
    
    @Override
    public final boolean isChildSelectable(int groupPosition,
            int childPosition) {
        // Download job rows cannot be selected; rows in every other group can.
        return downloadGroup != groupPosition;
    }
}
