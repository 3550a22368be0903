/*
 * Binds a list of EveCategoryEntry items to list rows, choosing the layout from the bits of
 * displayMode, from ringtoneMode and from the AppCore cttReady and cmmReady flags. The layouts are
 * text rows with headers, two-cell grid rows, magazine rows, song rows, ringtone rows, one- or
 * two-line icon rows, and a trailing "more" row. getView picks the binder, and the binders share
 * the bitmap cache lookup, the superclass's expanded position and one click listener for option
 * buttons. The row whose song id matches PlayerManager.getCurrentRing keeps its bar in
 * currentRingBar, and refreshProgress updates it and reposts message 1 to handler2 with a 500 ms
 * delay until the ring changes.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobRegistry;
import com.pelrorel.hmusic.widget.CircularProgressBar;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 在线分类条目列表的适配器
 */
public final class EveCategoryAdapter extends SectionListAdapter {
    /**
     * Set to this in the constructor.
     */
    private EveCategoryAdapter selfRef;
    /**
     * Assigned through setListener.
     */
    OnRingActionListener listener;
    Activity activity = null;
    /**
     * 在item中左边的数字、或者图标、或者什么都不显示
     */
    private int displayMode = 0;
    /**
     * 数字type字体颜色
     */
    private ColorStateList numberColor = null;
    /**
     * 前三位数字字体颜色
     */
    private ColorStateList topNumberColor = null;
    /**
     * Play progress bar of the last bound row whose song id matched the current ring.
     * refreshProgress reads its tag entry and clears this field when the ring no longer matches.
     */
    private CircularProgressBar currentRingBar;
    /**
     * Buffering bar paired with currentRingBar. It is set by bindTextEntry and bindSongItem but
     * not by bindRingtoneRow, so a ringtone row may update a bar left from an earlier row.
     */
    private ProgressBar loadingBar;
    /**
     * One listener instance shared by every option button and option child in all rows, so the
     * listener must work out its row from the view it receives.
     */
    private View.OnClickListener clickListener = new RingActionClickListener(this);
    /**
     * Shared cache of decoded icons keyed by icon file path. Every binder checks it before
     * decoding the file.
     */
    private com.pelrorel.hmusic.util.BitmapLruCache imageCache = AppCore.getBitmapCache();
    /**
     * Message code 1 on this handler is the pending progress refresh. refreshProgress posts it and
     * removes it, and unregisterReceivers removes it.
     */
    private Handler handler2 = new DelayedRefreshHandler(this);
    /**
     * When true, content type 4 rows are bound by bindRingtoneRow and isExpandable returns false.
     */
    public boolean ringtoneMode = false;
    /**
     * 每行显示多少个图片 used from {@link #getView}
     * 
     * @see #getView
     * */
    private int columns = 2;
    /**
     * （图片之间的）间隔，单位dp used from {@link #getView}
     * 
     * @see #getView
     * */
    private int spacingDp = 24;
    /**
     * column mode item size, single item's width or height used from
     * {@link #getView}
     * 
     * @see #getView
     * */
    private int itemSize = AppCore.screenWidth / columns
            - (int) AppCore.pxToDp(spacingDp);

    /**
     * Constructor
     */
    public EveCategoryAdapter(Activity activity, ArrayList list) {
        // Registers the download and exit receiver on the activity. unregisterReceivers must run to
        // unregister it, or the activity leaks.
        super(activity, list);
        // The activity supplies the resources, the layout inflater and the receiver registration
        // used throughout.
        this.activity = activity;
        // Value 4 sets bit 4, which selects the icon branch in bindColumnEntry.
        this.displayMode = 4;// 默认显示图标
        this.selfRef = this;
        // If parsing either color list fails, the field stays null and bindColumnEntry falls back
        // to a fixed color instead.
        XmlResourceParser xml = this.activity.getResources().getXml(
                AppCore.colorId("list_item_number_default"));
        try {
            this.numberColor = ColorStateList.createFromXml(this.activity
                    .getResources(), xml);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }

        XmlResourceParser xml1 = this.activity.getResources().getXml(
                AppCore.colorId("list_item_number"));
        try {
            this.topNumberColor = ColorStateList.createFromXml(this.activity
                    .getResources(), xml1);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }

        // The filter holds four actions: app exit, download progress, download finished and file
        // deletion.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrorel.hmusic.ExitApp");
        filter.addAction("download_downloading");
        filter.addAction("download_finished");
        filter.addAction("com.pelrorel.hmusic.deletefile");
        this.activity.registerReceiver(this.receiver, filter);
    }

    /**
     * 绑定文字类型的条目
     */
    private View bindTextEntry(View _view, EveCategoryEntry entry, int position) {
        // 文字类型的条目
        View view = _view;
        // An entry with a non-empty song id is bound as a playable song row. A null or empty song
        // id makes it a header row, which isEnabled also disables.
        if (!TextUtils.isEmpty(entry.getSongId())) {
            // A recycled view is reused only if it is neither a header row (id entry_type) nor a
            // "more" row. Otherwise a fresh content row is inflated.
            if (view == null || view.getId() == AppCore.viewIdOfContext("entry_type")
                    || view.findViewById(AppCore.viewIdOfContext("more")) != null) {
                view = inflater.inflate(AppCore
                        .layoutIdOf("weekly_content_detail"), null);
                view.findViewById(AppCore.viewIdOfContext("details")).setEnabled(false); // 注意：这句代码，不让单项拦截触摸事件，否者item点击事件会被屏蔽
            }
            // A new listener is made on every bind so it carries this row's current position.
            view.setOnClickListener(new ItemRowClickListener(this,
                    position));
            // CailingIcon
            View btnCailing = view.findViewById(AppCore.viewIdOfContext("btnCailing"));// 彩铃按钮
            // The ring-tone button shows only when AppCore.showCailing is on and the entry's
            // cailingFlag is 1.
            if (AppCore.showCailing == true && entry.cailingFlag == 1) {
                btnCailing.setVisibility(View.VISIBLE);
            } else {
                btnCailing.setVisibility(View.GONE);// 是否展示彩铃按钮
            }
            View btnToShare = view.findViewById(AppCore.viewIdOfContext("btnToShare"));// 分享按钮
            btnToShare
                    .setVisibility(AppCore.showShare ? View.VISIBLE : View.GONE);
            // The ring-box button follows AppCore.flagV.
            view.findViewById(AppCore.viewIdOfContext("btnToRingBox")).setVisibility(AppCore.flagV ? View.VISIBLE : View.GONE);
            // menu
            ImageButton btnOption = (ImageButton) view
                    .findViewById(AppCore.viewIdOfContext("btnOption"));
            final ViewGroup viewOption = (ViewGroup) view
                    .findViewById(AppCore.viewIdOfContext("viewOption"));
            // The toggle listener is given the panel, position and button so it can expand or
            // collapse this row.
            btnOption.setOnClickListener(new ToggleListClickListener(this,
                    viewOption, position,btnOption));

            // A row is drawn expanded only when it is the superclass's expanded position and
            // action mode is off. Every other recycled row is collapsed again.
            if (getExpandedPosition() == position && !actionMode) {
                btnOption
                        .setImageResource(AppCore.drawableIdOf("listup"));
                viewOption.setVisibility(View.VISIBLE);
                viewOption.setFocusable(false);
            } else {
                btnOption.setImageResource(AppCore
                        .drawableIdOf("listdown"));
                viewOption.setVisibility(View.GONE);
            }
            // Each child of the option panel uses the shared clickListener.
            for (int i = 0; i < viewOption.getChildCount(); i++) {
                View v = viewOption.getChildAt(i);
                v.setOnClickListener(clickListener);
            }

            TextView desc = (TextView) view
                    .findViewById(AppCore.viewIdOfContext("desc")); // 专辑副标题
            String subTitle = entry.getSubTitle();
            // Falls back to the artist when the subtitle is null or empty.
            desc.setText(TextUtils.isEmpty(subTitle) ? entry.artist : subTitle);
            TextView duration = (TextView) view
                    .findViewById(AppCore.viewIdOfContext("duration"));
            // 播放时长
            int totalSeconds = entry.duration;
            // Whole minutes and seconds, zero-padded. Example: 185 seconds gives 3 and 5, shown as
            // "03:05". Zero or a negative value hides the field.
            if (totalSeconds > 0) {
                String time = String.format("%02d:%02d", totalSeconds / 60,
                        totalSeconds % 60);
                duration.setText(time);
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
            TextView listenCount = (TextView) view
                    .findViewById(AppCore.viewIdOfContext("listenCount"));
            // The count is shown followed by the character 次, for example 42 gives "42次".
            String lc = String.format("%d" + "次", entry.listenCount);
            listenCount.setText(lc);
            TextView title = (TextView) view
                    .findViewById(AppCore.viewIdOfContext("title"));
            // Shows "artist - title" when an artist is present, else the title alone.
            String singer = entry.title;
            if (!TextUtils.isEmpty(entry.artist)) {
                singer = entry.artist + " - " + singer;
            }
            title.setText(singer);

            // The downloaded mark follows entry.isDownloaded on every bind so recycled rows do not
            // keep a stale mark.
            TextView downloadedIcon = (TextView) view
                    .findViewById(AppCore
                            .viewIdOfContext("downloadedIcon"));// 是否已经下载好铃声 is
            // downloaded
            // icon
            if (entry.isDownloaded()) {
                downloadedIcon.setVisibility(View.VISIBLE);
            } else {
                downloadedIcon.setVisibility(View.GONE);
            }

            CircularProgressBar ringBar = (CircularProgressBar) view
                    .findViewById(AppCore
                            .viewIdOfContext("play_progress"));// 播放进度条
            ProgressBar bufferingBar = (ProgressBar) view
                    .findViewById(AppCore
                            .viewIdOfContext("loadingView"));// 缓冲进度条
            // The entry is stored on the bar so refreshProgress can later check whether this row
            // is still the playing one.
            ringBar.setTag(entry);
            RingWrapper ringWrapper = com.pelrorel.hmusic.util.PlayerManager
                    .getCurrentRing();
            // getSongId is non-empty here because of the branch above, so equals is called on a
            // real string.
            if (ringWrapper != null && entry.getSongId().equals(ringWrapper
                    .onlineSongId)) { // 如果是正在试听列表ring，则显示滚动进度条
                // Records this row's bars as the ones to animate, then refreshProgress draws the
                // current position at once.
                currentRingBar = ringBar;
                loadingBar = bufferingBar;
                this.refreshProgress();
                ringBar.setVisibility(View.VISIBLE);
                view.findViewById(
                        AppCore.viewIdOfContext("weekly_title_indi"))
                        .setVisibility(View.GONE); // 在播放中，隐藏播放按钮位
            } else {
                ringBar.setVisibility(View.GONE);
                bufferingBar.setVisibility(View.GONE);
                view.findViewById(
                        AppCore.viewIdOfContext("weekly_title_indi"))
                        .setVisibility(View.VISIBLE); // 非播放中，显示播放按钮
            }
            // Only the first job in state 1 is considered, and only a job of type 0 is drawn on
            // rows.
            DownloadJob dlJob = findActiveDownload();
            ProgressBar downloadProgress = (ProgressBar) view
                    .findViewById(AppCore
                            .viewIdOfContext("progressBar"));
            if (dlJob != null && dlJob.jobType == 0) {
                if (dlJob.songId != null
                        && dlJob.songId.equals(entry.getSongId())) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    // With a known total size the bar spans downloaded over total bytes. With an
                    // unknown size (0 or less) it shows 0 of 100.
                    if (dlJob.getTotalSize() > 0) {
                        downloadProgress.setMax(dlJob.getTotalSize());
                        downloadProgress.setProgress(dlJob
                                .getDownloadedSize());
                    } else {
                        downloadProgress.setMax(100);
                        downloadProgress.setProgress(0);
                    }
                } else {
                    downloadProgress.setVisibility(View.GONE);
                }
            } else {
                downloadProgress.setVisibility(View.GONE);
            }

        } else {// 一级标题
            // A recycled content row (id entry_content) or "more" row is replaced by a header
            // layout. Any other view is reused as a header.
            if (view == null
                    || view
                    .getId() == AppCore.viewIdOfContext("entry_content")
                    || view.findViewById(AppCore.viewIdOfContext("more")) != null) { // 注意：一级标题不能设置点击事件，否者，item点击事件会被拦截的
                view = inflater.inflate(AppCore
                        .layoutIdOf("weekly_content_type"), null);
            }
            TextView title = (TextView) view
                    .findViewById(AppCore.viewIdOfContext("title")); // 文字接口里的一级标题
            // Header rows show only the title and get no listeners.
            title.setText(entry.getTitle());
        }

        return view;

    }

    /**
     * 绑定grid条目
     */
    private View bindColumnEntry(View view, EveCategoryEntry item,
            int position, boolean isDoubleLineEntry) {
        RowHolder holder;
        // A view is reused unless it is absent or is a "more" row, because only this path stores a
        // RowHolder with these fields.
        if (view == null || view.findViewById(AppCore.viewIdOfContext("more")) != null) {
            LayoutInflater vi = this.activity.getLayoutInflater();
            /** 为效率优化，声明一个私有的holder,但其为null时重新添加布局 **/
            holder = new RowHolder(this);
            View v;
            if (isDoubleLineEntry) // 通过isDoubleLineEntry控制item的行数
                v = vi.inflate(AppCore
                        .layoutIdOf("eve_online_double_entry"), null);
            else
                v = vi.inflate(AppCore
                        .layoutIdOf("eve_online_single_entry"), null);

            holder.iconView = (ImageView) v.findViewById(AppCore
                    .viewIdOfContext("iconView"));
            holder.numberView = (TextView) v.findViewById(AppCore
                    .viewIdOfContext("numberView"));
            holder.titleView = (TextView) v.findViewById(AppCore
                    .viewIdOfContext("titleView"));
            // Only the two-line layout has a subtitle view, so subTitleView stays null for
            // single-line rows.
            if (isDoubleLineEntry == true) {
                holder.subTitleView = (TextView) v.findViewById(AppCore
                        .viewIdOfContext("subTitleView"));

            }
            // The holder is stored on the view so the next bind can skip the findViewById lookups.
            v.setTag(holder);
            view = v;

        } else {
            if (isDoubleLineEntry)
                holder = (RowHolder) view.getTag();
            else
                holder = (RowHolder) view.getTag();
        }

        Bitmap bitmap = null;
        String url = item.getIconPath(); // 获得图片路径
        // Lookup order: the cache first, then a decode of the file at the path. A decoded bitmap
        // is cached. A file that exists but cannot be decoded is deleted, so later binds find no
        // file and use the default icon.
        if (imageCache.containsKey(url)) {
            bitmap = (Bitmap) imageCache.get(url);
        } else {
            bitmap = BitmapFactory.decodeFile(url);
            if (bitmap != null) {
                imageCache.put(url, bitmap);
            } else if (bitmap == null
                    && com.pelrorel.hmusic.util.MusicFileUtils.fileExists(url)) {// cache无对应key，并且sd卡上对应文件不正常，将文件删除
                com.pelrorel.hmusic.util.MusicFileUtils.deleteFile(url);
            }
        }

        // Bit 2 shows the 1-based rank zero-padded. Example: position 0 gives "01". Positions 0 to
        // 2 get the top color and later ones the normal color.
        if ((displayMode & 2) == 2) {
            // hide icon, and show the number
            holder.numberView.setText(String.format("%02d", position + 1));
            holder.iconView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
            if (position <= 2) {
                if (topNumberColor != null) {
                    holder.numberView.setTextColor(topNumberColor);
                } else {
                    holder.numberView.setTextColor(0x1a1a1a);
                }
            } else {
                if (numberColor != null) {
                    holder.numberView.setTextColor(numberColor);
                } else {
                    holder.numberView.setTextColor(0xec8b2b);
                }
            }
        } else if ((displayMode & 4) == 4 || (displayMode & 8) == 8) {
            // show the icon, and hide the number
            if (bitmap != null) {
                holder.iconView.setImageBitmap(bitmap);
            } else {

                holder.iconView
                        .setImageResource(AppCore
                                .drawableIdOf("cc_online_music_category_default"));
            }

            holder.numberView.setVisibility(View.GONE);
        } else {
            holder.numberView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }

        // A null title is shown as an empty string so a recycled row does not keep an old title.
        if (item.getTitle() != null) {
            holder.titleView.setText(item.getTitle());
        } else {
            holder.titleView.setText("");
        }

        // The subtitle line uses the subtitle first, then the singer, and is hidden when both are
        // null.
        if (isDoubleLineEntry == true) {
            if (item.getSubTitle() != null) {
                holder.subTitleView.setText(item.getSubTitle());
                holder.subTitleView.setVisibility(View.VISIBLE);
            } else if (item.getSinger() != null) {
                holder.subTitleView.setText(item.getSinger());
                holder.subTitleView.setVisibility(View.VISIBLE);
            } else {
                // Hidden here and shown again above, since rows are recycled.
                holder.subTitleView.setVisibility(View.GONE);
            }
            item.getContentType();

        }

        return view;
    }

    @Override
    public View getContentView(View view) {

        // Returns the row's viewItem child, or null if the row has none.
        return view.findViewById(AppCore.viewIdOfContext("viewItem"));
    }

    public void setListener(OnRingActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getOptionView(View view) {
        // Returns the row's option panel, or null if the row has none.
        return view.findViewById(AppCore.viewIdOfContext("viewOption"));
    }

    /**
     * 设置条目左侧的显示方式
     * 
     * @param displayMode
     * */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public boolean isExpandable() {
        if (ringtoneMode == true)
            return false;
        else
            return true;
    }

    protected BroadcastReceiver receiver = new DownloadReceiver(
            this);

    public void unregisterReceivers() {
        // The pending refresh is removed first so the progress loop stops even if unregistering
        // fails.
        this.handler2.removeMessages(1);
        try {
            // Any exception is ignored, for example when this method runs a second time after the
            // receiver is already gone.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {}
    }

    /**
     * 最后一项是否为"more"条目
     * 
     * @return true此时底部显示出loading图标
     */
    public boolean endsWithMoreEntry() {
        // An empty items list has no "more" entry.
        if (items.size() == 0)
            return false;
        // Only the last item is checked. A null entry type counts as not "more", and the
        // comparison is case-sensitive, unlike getView and isEnabled.
        String entryType = ((EveCategoryEntry) items.get(items
                .size() - 1)).getEntryType();
        if (entryType != null && entryType.equals("more"))
            return true;
        return false;
    }

    @Override
    public int getCount() {
        // Bit 0x40 packs two entries per row, excluding a trailing "more" entry, rounded up.
        // Example: 7 items ending in "more" give 6 entries and 3 rows. 5 items with no "more" give
        // 3 rows.
        if ((displayMode & 0x40) != 0) {
            int loadingCount = 0;
            if (endsWithMoreEntry())
                loadingCount -= 1;
            int count = items.size() + loadingCount;
            if (count % 2 == 0)
                return count / 2;
            return count / 2 + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        EveCategoryEntry entry = (EveCategoryEntry) items.get(position);
        // In this mode content type 4 rows are bound as song rows; any other entry is bound as in
        // the other modes.
        int type = entry.getContentType();
        // This check runs before the "more" check and before every display-mode bit, so a type 4
        // entry in this mode always gets a song row.
        if (AppCore.cttReady == true && AppCore.cmmReady == false && 4 == type) {
            view = bindSongItem(view, entry, position); // 列表条目展示
        } else {
            // A null entry type is not the "more" entry, as in endsWithMoreEntry and isEnabled.
            if ("more".equalsIgnoreCase(entry.getEntryType())) {
                // The "more" row keeps its own holder holding only the flipper. A view without the
                // "more" child is never reused here.
                RowHolder holder;
                if (view == null
                        || view.findViewById(AppCore.viewIdOfContext("more")) == null) { // 底部的"more"条目
                    LayoutInflater vi = activity.getLayoutInflater();
                    /** 为效率优化，声明一个私有的holder,但其为null时重新添加布局 **/
                    view = vi.inflate(AppCore
                            .layoutIdOf("eve_online_more_entry"), null); // eve_online_more_entry是动态提示框
                    holder = new RowHolder(this);
                    holder.viewFlipper = (ViewFlipper) view.findViewById(AppCore
                            .viewIdOfContext("viewFlipper"));
                    view.setTag(holder);
                } else {
                    holder = (RowHolder) view.getTag();
                }
                // Child 1 of the flipper is the animated loading state and child 0 is the idle
                // state. The child is set on every bind because rows are recycled.
                if (entry.loading) {// 带动画
                    holder.viewFlipper.setDisplayedChild(1);
                } else {
                    holder.viewFlipper.setDisplayedChild(0);
                }
                // In action mode the "more" row is hidden.
                if (actionMode != false) {
                    view.setVisibility(View.GONE);
                }
                return view;
            }
            // Bit 0x80 is checked before 0x40, so a mode with both bits set binds text rows.
            if ((displayMode & 0x80) == 0x80) {
                // 文字类型的条目
                return bindTextEntry(view, entry, position);
            } else if ((displayMode & 0x40) == 0x40) {
                // In grid mode, position is a row index: row r shows items 2r and 2r+1. The "more"
                // and content-type checks above still read items[position].
                ImageView imageView0, imageView1, iconDownloaded0, iconDownloaded1;

                // Any non-null view is reused without checking its layout.
                if (view == null) {
                    LayoutInflater vi = activity.getLayoutInflater();
                    view = vi.inflate(AppCore
                            .layoutIdOf("eve_online_theme_grid_row"), null);

                }

                imageView0 = (ImageView) view.findViewById(AppCore.viewIdOfContext("iconView0"));
                iconDownloaded0 = (ImageView) view
                        .findViewById(AppCore
                                .viewIdOfContext("iconDownloaded0"));
                TextView tv0 = (TextView) view.findViewById(AppCore.viewIdOfContext("titleView0"));
                imageView1 = (ImageView) view.findViewById(AppCore.viewIdOfContext("iconView1"));
                iconDownloaded1 = (ImageView) view
                        .findViewById(AppCore
                                .viewIdOfContext("iconDownloaded1"));
                TextView tv1 = (TextView) view.findViewById(AppCore.viewIdOfContext("titleView1"));

                // Both cells are made square with the side itemSize, which is computed once from
                // the screen width.
                ViewGroup.LayoutParams params = imageView0.getLayoutParams();
                params.width = itemSize; // 设置宽
                params.height = itemSize; // 设置高
                imageView0.setLayoutParams(params);

                ViewGroup.LayoutParams params1 = imageView1.getLayoutParams();
                params1.width = itemSize;
                params1.height = itemSize;
                imageView1.setLayoutParams(params1);

                int padding = (int) AppCore.pxToDp(8);
                imageView0.setPadding(padding, padding, padding, padding);
                imageView1
                        .setPadding(padding, padding, padding, padding);

                // Both cell listeners are given the row position, not an item index.
                imageView0
                        .setOnClickListener(new ActionSevenClickListener(
                                this, position));
                imageView1
                        .setOnClickListener(new ActionEightClickListener(
                                this, position));

                LinearLayout spaceLine0, spaceLine1;
                spaceLine0 = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("space0"));
                spaceLine1 = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("space1"));
                // The spacer strips are shown only above the first grid row.
                if (position == 0) {
                    spaceLine0.setVisibility(View.VISIBLE);
                    spaceLine1.setVisibility(View.VISIBLE);
                } else {
                    spaceLine0.setVisibility(View.GONE);
                    spaceLine1.setVisibility(View.GONE);
                }

                // The left cell uses items[position*2] and is filled when that index exists.
                if (position * 2 < items.size()) {
                    EveCategoryEntry item = (EveCategoryEntry) items.get(position * 2);
                    Bitmap bitmap = null;
                    String url = item.getIconPath(); // 获得图片路径
                    if (url != null) {
                        if (imageCache.containsKey(url)) {
                            bitmap = (Bitmap) imageCache.get(url);
                        } else {
                            bitmap = BitmapFactory.decodeFile(url);
                            if (bitmap != null) {
                                imageCache.put(url, bitmap);
                            } else if (bitmap == null
                                    && com.pelrorel.hmusic.util.MusicFileUtils.fileExists(url)) {// cache无对应key，并且sd卡上对应文件不正常，将文件删除
                                com.pelrorel.hmusic.util.MusicFileUtils
                                        .deleteFile(url);
                            }
                        }
                    }
                    if (bitmap != null) {
                        imageView0.setImageBitmap(bitmap);
                    }
                    if (item.getTitle() != null) {
                        tv0.setText(item.getTitle());
                        // A title with a theme found by AppCore is marked downloaded.
                        if (AppCore.getInstance().findTheme(
                                item.getTitle()) != null) {// 是否已经下载好主题 is
                            // downloaded
                            iconDownloaded0.setVisibility(View.VISIBLE);
                        } else {
                            iconDownloaded0.setVisibility(View.GONE);
                        }

                    } else {
                        tv0.setText("");
                        iconDownloaded0.setVisibility(View.GONE);

                    }
                }

                // The right cell uses items[position*2+1] and is filled only when that index
                // exists and is not the trailing "more" entry. Otherwise the recycled image and
                // title remain.
                if ((position * 2 + 1) < items.size() - (endsWithMoreEntry() ? 1 : 0)) {
                    EveCategoryEntry item = (EveCategoryEntry) items.get(position * 2 + 1);
                    Bitmap bitmap = null;
                    String url = item.getIconPath(); // 获得图片路径
                    if (url != null) {
                        if (imageCache.containsKey(url)) {
                            bitmap = (Bitmap) imageCache.get(url);
                        } else {
                            bitmap = BitmapFactory.decodeFile(url);
                            if (bitmap != null) {
                                imageCache.put(url, bitmap);
                            } else if (bitmap == null
                                    && com.pelrorel.hmusic.util.MusicFileUtils.fileExists(url)) {// cache无对应key，并且sd卡上对应文件不正常，将文件删除
                                com.pelrorel.hmusic.util.MusicFileUtils
                                        .deleteFile(url);
                            }
                        }
                    }
                    if (bitmap != null) {
                        // 加载图片
                        imageView1.setImageBitmap(bitmap);
                    }
                    if (item.getTitle() != null) {
                        tv1.setText(item.getTitle());

                        if (AppCore.getInstance().findTheme(
                                item.getTitle()) != null) { // 是否已经下载好主题
                            iconDownloaded1.setVisibility(View.VISIBLE);
                        } else {
                            iconDownloaded1.setVisibility(View.GONE);
                        }
                    } else {
                        tv1.setText("");
                        iconDownloaded1.setVisibility(View.GONE);
                    }
                }
            } else if (entry.getContentType() == 4) {
                if (ringtoneMode) {
                    view = bindRingtoneRow(entry, position);
                } else {
                    view = bindSongItem(view, entry,position);
                }
            } else if ((displayMode & 8) == 8) {
                // Bit 8 selects the magazine layout. A recycled view is reused unless it is absent
                // or a "more" row.
                HolderScan holder;
                if (view == null
                        || view.findViewById(AppCore.viewIdOfContext("more")) != null) {

                    LayoutInflater vi = this.activity
                            .getLayoutInflater();
                    /** 为效率优化，声明一个私有的holder,但其为null时重新添加布局 **/
                    holder = new HolderScan((byte) 0);
                    View v = vi.inflate(AppCore
                            .layoutIdOf("weekly_magazine_entry"), null);

                    holder.iconView = (ImageView) v.findViewById(AppCore
                            .viewIdOfContext("iconView"));
                    holder.issueView = (TextView) v.findViewById(AppCore
                            .viewIdOfContext("issue"));// 期刊号
                                                       // issue
                    holder.titleView = (TextView) v.findViewById(AppCore
                            .viewIdOfContext("title"));
                    holder.contentView = (TextView) v
                            .findViewById(AppCore.viewIdOfContext("content"));
                    holder.dateView = (TextView) v.findViewById(AppCore
                            .viewIdOfContext("date"));

                    v.setTag(holder);
                    view = v;
                } else {
                    holder = (HolderScan) view
                            .getTag();
                }
                // Issue and date are set directly from the entry fields.
                holder.issueView.setText(entry.issue);
                holder.dateView.setText(entry.date);
                Bitmap bitmap = null;
                String url = entry.getIconPath(); // 获得图片路径
                // Same cache, decode and delete sequence as the other binders, but without a null
                // check on the path.
                if (imageCache.containsKey(url)) {
                    bitmap = (Bitmap) imageCache.get(url);
                } else {
                    bitmap = BitmapFactory.decodeFile(url);
                    if (bitmap != null) {
                        imageCache.put(url, bitmap);
                    } else if (bitmap == null
                            && com.pelrorel.hmusic.util.MusicFileUtils.fileExists(url)) {// cache无对应key，并且sd卡上对应文件不正常，将文件删除
                        com.pelrorel.hmusic.util.MusicFileUtils
                                .deleteFile(url);
                    }
                }

                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                } else {

                    holder.iconView
                            .setImageResource(AppCore
                                    .drawableIdOf("cc_online_music_category_default"));
                }

                if (entry.getTitle() != null) {
                    holder.titleView.setText(entry.getTitle());

                } else {
                    holder.titleView.setText("");
                }

                // The content line uses the subtitle first, then the singer, and is hidden when
                // both are null.
                if (entry.getSubTitle() != null) {
                    holder.contentView.setText(entry.getSubTitle());

                } else if (entry.getSinger() != null) {
                    holder.contentView.setText(entry.getSinger());
                } else {
                    holder.contentView.setVisibility(View.GONE);
                }
            } else if ((displayMode & 1) == 1) {
                // 两行的列表
                view = bindColumnEntry(view, entry, position, true);
            } else {
                view = bindColumnEntry(view, entry, position, false);// 单行的列表
            }
        }
        return view;
    }

    private View bindRingtoneRow(EveCategoryEntry entry, int position) {
        // A fresh view is inflated on every call, so a ringtone row never reuses a recycled view.
        View view = activity.getLayoutInflater().inflate(AppCore
                .layoutIdOf("eve_ringtone_row_online"), null);
        TextView tvTitle = (TextView) view.findViewById(AppCore
                .viewIdOfContext("titleView"));
        TextView tvSubTitle = (TextView) view.findViewById(AppCore
                .viewIdOfContext("subTitleView"));
        TextView tvNumber = (TextView) view.findViewById(AppCore
                .viewIdOfContext("numberView"));
        CircularProgressBar playProgress = (CircularProgressBar) view
                .findViewById(AppCore.viewIdOfContext("play_progress"));
        Button btnDownload = (Button) view.findViewById(AppCore
                .viewIdOfContext("btnDownload"));
        ProgressBar progressBar = (ProgressBar) view.findViewById(AppCore
                .viewIdOfContext("progressBar"));
        ImageView imgCule = (ImageView) view.findViewById(AppCore
                .viewIdOfContext("imageSelected"));

        // The button stays clickable but not focusable, so the row can still take item clicks in
        // the list.
        btnDownload.setClickable(true);
        btnDownload.setFocusable(false);
        progressBar.setVisibility(View.GONE);

        tvTitle.setText(entry.title);
        tvSubTitle.setText(entry.artist);
        // The current ringtone path is compared with the entry's appCode field.
        String ringtonePath = AppCore.getCurrentRingtonePath();
        // The row is marked as selected only if it is downloaded and its appCode matches the
        // current ringtone path. Otherwise the download or select button appears only in the
        // expanded row.
        if (entry.isDownloaded() && ringtonePath != null && ringtonePath.equals(entry.appCode)) {
            imgCule.setVisibility(View.VISIBLE);
            btnDownload.setVisibility(View.GONE);
        } else {
            // If the item is expanded, show the button for download else
            // hide button
            if (getExpandedPosition() == position) {
                imgCule.setVisibility(View.GONE);
                btnDownload.setVisibility(View.VISIBLE);
                if (entry.isDownloaded()) {
                    // A downloaded entry offers "select" and any other entry offers "download".
                    btnDownload.setText(AppCore.stringIdOf("button_select"));
                } else {
                    btnDownload.setText(AppCore
                            .stringIdOf("button_download"));
                }
            } else {
                imgCule.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
            }
        }
        // The shared listener handles the button, whatever its label.
        btnDownload.setOnClickListener(clickListener);
        playProgress.setTag(entry);
        RingWrapper ringWrapper = com.pelrorel.hmusic.util.PlayerManager.getCurrentRing();
        // The number column and the play progress bar share a spot: the playing row shows the bar
        // and the other rows show their zero-padded rank.
        if (ringWrapper != null && entry.getSongId().equals(ringWrapper.onlineSongId)) {
            currentRingBar = playProgress;
            refreshProgress();
            playProgress.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
        } else {
            playProgress.setVisibility(View.GONE);
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(String.format("%02d", position + 1));
            // Positions 0, 1 and 2 get the top-three color resource.
            if (position < 3) {
                // 排行榜前三名使用单独的颜色
                tvNumber
                        .setTextColor(activity
                                .getResources()
                                .getColor(AppCore
                                        .colorId("list_number_top3_text")));
            } else {
                tvNumber.setTextColor(activity.getResources().getColor(
                        AppCore.colorId("list_number_text")));
            }
        }
        return view;
    }

    public boolean isEnabled(int position) {
        // Header entries (empty song id and not a "more" entry) cannot be selected. Example: a
        // header titled with an empty song id returns false. Every other entry follows the
        // superclass.
        EveCategoryEntry item = (EveCategoryEntry) getItem(position);

        if (TextUtils.isEmpty(item.getSongId())
                && !"more".equalsIgnoreCase(item.getEntryType())) {
            return false;
        }

        return super.isEnabled(position);
    }

    /**
     * 绑定歌曲条目
     */
    private View bindSongItem(View _view, EveCategoryEntry entry,
            int position) {
        RowHolder holder;
        // A recycled view is reused only if it carries a RowHolder with btnOption set. Column-row
        // holders leave btnOption null, and "more" rows are excluded explicitly.
        if (_view == null
                || _view.findViewById(AppCore.viewIdOfContext("more")) != null
                || !(_view.getTag() instanceof RowHolder)
                || ((RowHolder) _view.getTag()).btnOption == null) {
            LayoutInflater vi = this.activity.getLayoutInflater();
            /** 为效率优化，声明一个私有的holder,但其为null时重新添加布局 **/
            holder = new RowHolder(this);
            View v = _view;
            v = vi.inflate(AppCore
                    .layoutIdOf("eve_online_song_entry"), null);

            holder.numberView = (TextView) v.findViewById(AppCore
                    .viewIdOfContext("numberView"));
            holder.titleView = (TextView) v.findViewById(AppCore
                    .viewIdOfContext("titleView"));
            holder.subTitleView = (TextView) v.findViewById(AppCore
                    .viewIdOfContext("subTitleView"));
            holder.downloadCountView = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("downloadCount"));
            holder.durationView = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("textDuration"));

            holder.playProgress = (CircularProgressBar) v
                    .findViewById(AppCore.viewIdOfContext("play_progress"));
            holder.loadingView = (ProgressBar) v
                    .findViewById(AppCore.viewIdOfContext("loadingView"));
            holder.btnOption = (ImageButton) v
                    .findViewById(AppCore.viewIdOfContext("btnOption"));
            holder.btnOption.setClickable(true);
            holder.btnOption.setFocusable(false);

            holder.btnCailing = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("btnCailing"));
            holder.btnDownRing = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("btnDownRing"));
            holder.btnDownFullSong = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("btnDownFullSong"));
            holder.btnToRingtone = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("btnToRingtone"));
            holder.btnPresent = (TextView) v
                    .findViewById(AppCore.viewIdOfContext("btnPresent"));

            holder.iconView = (ImageView) v
                    .findViewById(AppCore.viewIdOfContext("rankIcon"));// 榜
            holder.downloadedIcon = (ImageView) v
                    .findViewById(AppCore.viewIdOfContext("downloadedIcon"));// 已下载标
            holder.progressBar = (ProgressBar) v
                    .findViewById(AppCore.viewIdOfContext("progressBar"));

            v.setTag(holder);
            _view = v;
        } else {
            holder = (RowHolder) _view
                    .getTag();
            // An animation left on a recycled view is cancelled and cleared before the view is
            // shown again.
            Animation anim = _view.getAnimation();// 重用view
                                                  // 中的trans_in层，取消动画是会出现问题
            if (anim != null) {
                anim.cancel();
                _view.setAnimation(null);
            }
        }

        final ImageButton btnOption = holder.btnOption;
        final View viewItem = _view.findViewById(AppCore
                .viewIdOfContext("viewItem"));

        final View viewOption = _view.findViewById(AppCore
                .viewIdOfContext("viewOption"));
        // All five option buttons share one listener.
        holder.btnCailing.setOnClickListener(clickListener);
        holder.btnDownRing.setOnClickListener(clickListener);
        holder.btnToRingtone.setOnClickListener(clickListener);
        holder.btnDownFullSong.setOnClickListener(clickListener);
        holder.btnPresent.setOnClickListener(clickListener);
        // 展开与收缩
        if (getExpandedPosition() == position && !actionMode) {
            holder.btnOption.setImageResource(AppCore.drawableIdOf("listup"));
            viewOption.setVisibility(View.VISIBLE);
            viewOption.setFocusable(false);
        } else {
            holder.btnOption.setImageResource(AppCore
                    .drawableIdOf("listdown"));
            viewOption.setVisibility((View.GONE)); // 如果展开一项后，上拉下拉刷新后，此项不会恢复收缩状态了 ...
                                                   // 解决方法待优化
        }
        // The item area gets a new listener with this row's position on each bind.
        viewItem.setOnClickListener(new ItemPlayClickListener(this,
                position));

        // CailingIcon
        if (AppCore.showCailing == true && entry.crbtId != null
                && entry.crbtId.length() > 0) {
            holder.btnCailing.setVisibility(View.VISIBLE);
            holder.btnDownFullSong.setVisibility(View.VISIBLE);
            holder.btnPresent.setVisibility(View.VISIBLE);
            holder.btnDownRing.setText(AppCore.stringIdOf("option_item_vibratering")); // "下彩铃"
                                                                             // "下载"
        } else {
            holder.btnCailing.setVisibility(View.GONE);
            holder.btnDownFullSong.setVisibility(View.GONE);
            holder.btnPresent.setVisibility(View.GONE);
            holder.btnDownRing.setText(AppCore.stringIdOf("option_item_download"));
        }

        boolean isCMCC = AppCore.cttReady;
        boolean noCMCC = !AppCore.cmmReady;
        // Both flags are plain booleans, so & gives the same result as &&.
        boolean compatible = isCMCC & noCMCC;

        // This mode overrides the choice above: only the ring-tone and present buttons stay
        // visible.
        if (compatible) {
            holder.btnCailing.setVisibility(View.VISIBLE);
            holder.btnPresent.setVisibility(View.VISIBLE);
            holder.btnDownRing.setVisibility(View.GONE);
            holder.btnToRingtone.setVisibility(View.GONE);
            holder.btnDownFullSong.setVisibility(View.GONE);

        }
        holder.btnOption.setOnClickListener(new ToggleViewClickListener(this,
                viewOption, position,btnOption));
        // numberView
        holder.numberView.setVisibility(View.VISIBLE);
        // The rank is 1-based and not padded here. Example: position 0 shows "1" and position 9
        // shows "10".
        holder.numberView.setText(String.format("%d", position + 1));
        int color;
        if (position < 3) {
            // 排行榜前三名使用单独的颜色
            color = activity
                    .getResources()
                    .getColor(
                            AppCore.colorId("list_number_top3_text"));
        } else {
            color = activity.getResources().getColor(
                    AppCore.colorId("list_number_text"));
        }
        holder.numberView.setTextColor(color);

        // titleview
        String title = entry.getTitle();
        String subTitle = entry.getSubTitle();
        // The subtitle is appended in parentheses when it is non-empty and differs from the
        // singer. Example: title "Song" with subtitle "Live" gives "Song(Live)".
        if (subTitle != null && !subTitle.equals(entry.getSinger())
                && (subTitle.length() != 0)) {
            title = title + "(" + subTitle + ")";
        }
        holder.titleView.setText(title);
        if (entry.getSinger() != null) {
            holder.subTitleView.setText(entry.getSinger()); // 歌手数据
            holder.subTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleView.setVisibility(View.GONE); // 不显示歌手
        }

        // A count of 0 is still shown as "0次". Only a negative count hides the count and its icon.
        if (entry.listenCount >= 0) {
            holder.downloadCountView.setText(String.format("%d" + "次", entry.listenCount));
            holder.downloadCountView.setVisibility(View.VISIBLE);
        } else {
            holder.downloadCountView.setVisibility(View.GONE);
            _view.findViewById(
                    AppCore.viewIdOfContext("listenIcon")).setVisibility(
                    View.GONE);
        }
        // 时长
        int totalSeconds = entry.duration;
        if (totalSeconds > 0) {

            String time = String.format("%02d:%02d", totalSeconds / 60,
                    totalSeconds % 60);
            holder.durationView.setText(time);
            holder.durationView.setVisibility(View.VISIBLE);

        } else {
            holder.durationView.setVisibility(View.GONE);
        }

        if (AppCore.cmmReady) {
            holder.iconView = (ImageView) _view
                    .findViewById(AppCore
                            .viewIdOfContext("rankIcon"));
            holder.iconView.setVisibility(View.VISIBLE);
        }

        // rankTrend 0 to 3 maps to hold, up, down and new icons. Any other value hides the icon.
        if (entry.rankTrend == 0) {
            holder.iconView
                    .setImageResource(AppCore
                            .drawableIdOf("list_hold"));
        } else if (entry.rankTrend == 1) {
            holder.iconView
                    .setImageResource(AppCore
                            .drawableIdOf("list_up"));
        } else if (entry.rankTrend == 2) {
            holder.iconView.setImageResource(AppCore
                    .drawableIdOf("list_down"));
        } else if (entry.rankTrend == 3) {
            holder.iconView
                    .setImageResource(AppCore
                            .drawableIdOf("list_new"));
        } else {
            holder.iconView.setVisibility(View
                    .GONE);
        }

        if (entry.isDownloaded()) {
            holder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadedIcon.setVisibility(View.GONE);
        }

        // playProgress
        holder.playProgress.setTag(entry);

        RingWrapper ringWrapper = com.pelrorel.hmusic.util.PlayerManager.getCurrentRing();
        // Every part is null-checked because song ids from either side may be missing.
        if (entry != null
                && ringWrapper != null
                && entry.getSongId() != null
                && ringWrapper.onlineSongId != null
                && entry.getSongId().equals(
                        ringWrapper.onlineSongId)) { // 这句代码无法判定是否播放到另一个列表了，要求两个列表songId不同
            // This row becomes the one animated by refreshProgress. Its buffering bar becomes
            // loadingBar, and the number is made invisible so the bar takes its place.
            currentRingBar = holder.playProgress;
            loadingBar = holder.loadingView;
            refreshProgress();
            holder.playProgress.setVisibility(View.VISIBLE);
            holder.numberView.setVisibility(View.INVISIBLE);
        } else {
            holder.playProgress.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
        }

        DownloadJob dlJob = findActiveDownload();
        if (dlJob == null
                || dlJob.jobType != 0) {
            // No progress is shown unless an active job of type 0 exists and its song id matches
            // this entry.
            holder.progressBar.setVisibility(View.GONE);
        } else {
            if (dlJob.songId != null && dlJob.songId.equals(entry.getSongId())) {
                holder.progressBar.setVisibility(View.VISIBLE);
                // A known total size drives the bar directly. An unknown size shows 0 of 100.
                if (dlJob.getTotalSize() > 0) {
                    holder.progressBar.setMax(dlJob.getTotalSize());
                    holder.progressBar.setProgress(dlJob.getDownloadedSize());
                } else {
                    holder.progressBar.setMax(100);
                    holder.progressBar.setProgress(0);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }
        return _view;
    }

    /**
     * Restart/refresh the progress
     * */
    final void refreshProgress() {
        // Drops a pending refresh of code 1, which the loop below posts, so a bind never starts a
        // second loop.
        this.handler2.removeMessages(1);
        // With no playing row bound, nothing is drawn and no refresh is posted, so the loop stops.
        if (currentRingBar != null) {
            // The tag is the entry stored by the binder that chose this bar.
            EveCategoryEntry entry = (EveCategoryEntry) currentRingBar.getTag();

            RingWrapper ringWrapper = com.pelrorel.hmusic.util.PlayerManager.getCurrentRing();

            // The loop continues only while the tagged entry is still the current ring.
            if (entry != null && ringWrapper != null
                    && entry.getSongId().equals(ringWrapper.onlineSongId)) {
                // Without the playback service no refresh is reposted, so the loop stops until the
                // next bind.
                com.pelrorel.hmusic.service.PlaybackServiceInterface k = com.pelrorel.hmusic.util.PlayerManager.service;
                if (k != null) {
                    try {
                        long position = k.getPosition();
                        // Progress is position over duration times 100. Example: duration 200000,
                        // position 50000 gives 25. A position of 0 or less shows 0.
                        currentRingBar
                                .setProgress(position <= 0 ? 0
                                        : (int) (((float) position)
                                                / ((float) k.getDuration()) * 100f));
                        // Bar state 3 marks buffering, which applies when the ring is online and
                        // its extraInt is 1. Otherwise the state is 0.
                        boolean isBuffering = (ringWrapper != null
                                && ringWrapper.onlineFlag == 1 && ringWrapper.extraInt == 1);
                        currentRingBar.setState(isBuffering ? 3 : 0);
                        // The buffering bar shows pendingCount over pendingState times 100 while
                        // the two differ and AppCore.flagB is on. Example: 30 of 120 gives 25.
                        if (ringWrapper != null
                                && ringWrapper.onlineFlag == 1
                                && ringWrapper.pendingCount != ringWrapper.pendingState
                                && AppCore.flagB
                                && loadingBar != null) {
                            if (!loadingBar.isShown())
                                loadingBar.setVisibility(View.VISIBLE); // 显示loadingbar
                            loadingBar
                                    .setProgress((int) ((float) ringWrapper.pendingCount
                                            / (float) ringWrapper.pendingState * 100f));
                        } else {
                            if (loadingBar != null)
                                loadingBar.setVisibility(View.GONE);
                        }
                        // Reposts the refresh in 500 ms. Any pending copy was removed at the
                        // start, so only one is queued.
                        this.handler2
                                .sendEmptyMessageDelayed(1, 500);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The ring changed: the bar is released and the list rebinds, so the newly playing
                // row, if visible, can claim a bar.
                currentRingBar.setTag(null);
                currentRingBar = null;
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Find the active downloading job.
     * 
     * @return classof(DownloadJob) return null when no active downloading job
     *         is running.
     * */
    private static DownloadJob findActiveDownload() {

        // Returns the first job in list order whose state is 1. It returns null when there is no
        // loader or no job in that state.
        JobRegistry loader = AppCore.getInstance()
                .getDownloadLoader();
        if (loader != null) {
            ArrayList list = loader.getJobs();
            for (int i = 0; i < list.size(); i++) {
                // 状态1：正在下载
                if (((DownloadJob) list.get(i)).getState() == 1) {
                    return (DownloadJob) list.get(i);
                }
            }
        }
        return null;
    }

}
