/*
 * Detail page for one ring theme. It shows a header with a title, an optional quoted subtitle and
 * a row of images, then three tappable rows for the phone, SMS and alarm rings, and a set button.
 * One constructor takes stored RingWrapper rings and wires SetThemeClickListener. The other takes
 * online entries, wraps them for display and wires OneKeySetClickListener, which downloads before
 * applying. Package-level fields hold the state that the listeners and ThemeDetailHandler share,
 * and database work goes to one static background thread used by all instances.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.BitmapLruCache;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.download.DownloadJob;
import com.pelrorel.hmusic.download.JobListener;
import com.pelrorel.hmusic.widget.CircularProgressBar;

public final class ThemeDetailView extends LinearLayout {
    static String TAG = "EveThemeDetailView";

    EveBaseActivity activity;

    private String title;
    private String imagePath;
    private LinearLayout headContainer;
    private TextView setThemeButton;

    /**
     * Set by OneKeySetClickListener when a download starts. The cancel listener, ThemeSaveRunnable
     * and handler messages 2 and 3 read it.
     */
    DownloadJob setTask = null;
    String subTitle = null;
    /**
     * The row whose preview was tapped last; handler message 1 refreshes only this row.
     */
    ThemeItemViewHolder playingItem = null;
    /**
     * Created per download. Handler messages 2 and 3 skip dialog work while it is null.
     */
    DownloadDialog dialog = null;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so its messages run on
     * the thread that built this view.
     */
    Handler handler = new ThemeDetailHandler(this);
    JobListener setListener = new ThemeSetListener(this);

    /**
     * Per-view lock that ThemeSaveRunnable holds around its record and file removal.
     */
    Object lock = new Object();
    private static final HandlerThread databaseThread;
    // runs database work off the UI thread
    static final Handler databaseHandler;
    static {
        // A single thread for the whole process, started once when the class loads. Every view
        // posts to its one queue, so database tasks run one at a time in post order.
        databaseThread = new HandlerThread("listMediator-database");
        databaseThread.start();
        databaseHandler = new Handler(databaseThread.getLooper());
    }

    public ThemeDetailView(Context context, String title, String imageUrl, String subTitle,
        RingWrapper phone, RingWrapper notice, RingWrapper alarm) {
        super(context, null);

        activity = (EveBaseActivity) context;
        this.title = title;
        this.imagePath = imageUrl;
        this.subTitle = subTitle;

        View view = inflate(context, AppCore.layoutIdOf("eve_theme_detail_view"), this);
        // Resource ids are looked up by name string through AppCore, so these names must match the
        // layout exactly.
        headContainer = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("head_contanier"));

        LinearLayout phoneRingEntry = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("itemPhoneRing"));
        bindRingEntry(phoneRingEntry, phone, 1);
        LinearLayout smsRingEntry = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("itemSMSRing"));
        bindRingEntry(smsRingEntry, notice, 2);
        LinearLayout alarmRingEntry = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("itemAlarmRing"));
        bindRingEntry(alarmRingEntry, alarm, 4);

        setThemeButton = (TextView) view.findViewById(AppCore.viewIdOfContext("setThemeBtn"));
        // The stored-ring path applies the rings directly, with no download or storage checks.
        setThemeButton.setOnClickListener(new SetThemeClickListener(this, phone, notice, alarm));

        addHeaderView();
    }

    public ThemeDetailView(Context context, String title, String imagePath, String subTitle,
                           EveCategoryEntry phoneRing, EveCategoryEntry smsRing, EveCategoryEntry alarmRing) {
        super(context, null);

        activity = (EveBaseActivity) context;
        this.title = title;
        this.imagePath = imagePath;
        this.subTitle = subTitle;

        View view = inflate(context, AppCore.layoutIdOf("eve_theme_detail_view"), this);
        headContainer = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("head_contanier"));

        LinearLayout phoneRingLayout = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("itemPhoneRing"));
        // Each online entry is wrapped in a RingWrapper only for its row; the set-button listener
        // keeps the raw entries for the download.
        bindRingEntry(phoneRingLayout, new RingWrapper(phoneRing), 1);
        LinearLayout smsRingLayout = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("itemSMSRing"));
        bindRingEntry(smsRingLayout, new RingWrapper(smsRing), 2);
        LinearLayout alarmRingLayout = (LinearLayout) view.findViewById(AppCore.viewIdOfContext("itemAlarmRing"));
        bindRingEntry(alarmRingLayout, new RingWrapper(alarmRing), 4);

        setThemeButton = (TextView) view.findViewById(AppCore.viewIdOfContext("setThemeBtn"));
        setThemeButton.setOnClickListener(new OneKeySetClickListener(this, title, imagePath, phoneRing, smsRing, alarmRing));

        addHeaderView();
    }

    private void addHeaderView() {
        View header = View.inflate(getContext(), AppCore.layoutIdOf("weekly_content_infotitle"), null);
        TextView titleView = (TextView) header.findViewById(AppCore.viewIdOfContext("info_title"));
        titleView.setText(title);

        TextView subTitleView = (TextView) header.findViewById(AppCore.viewIdOfContext("title_detail"));
        // A null or empty subtitle hides both quote images along with the text.
        if (subTitle == null || subTitle.length() == 0) {
            subTitleView.setVisibility(View.GONE);
            ((ImageView) header.findViewById(AppCore.viewIdOfContext("quote_start"))).setVisibility(View.GONE);
            ((ImageView) header.findViewById(AppCore.viewIdOfContext("quote_end"))).setVisibility(View.GONE);
        }
        else {
            subTitleView.setText(subTitle);
        }
        ViewGroup imageLayout = (ViewGroup) header.findViewById(AppCore.viewIdOfContext("image_container"));
        BitmapLruCache cache = AppCore.getBitmapCache();
        Bitmap image = null;
        BitmapDrawable bmp = null;
        // The image is used only if the path names an existing file. A path seen before comes from
        // AppCore's bitmap cache; otherwise the file is decoded and the result is put in the
        // cache.
        if (imagePath != null && MusicFileUtils.fileExists(imagePath)) {
            if (cache.containsKey(imagePath)) {
                image = (Bitmap) cache.get(imagePath);
            }
            else {
                image = BitmapFactory.decodeFile(imagePath);
                cache.put(imagePath, image);
            }
            // Without a decoded bitmap the image views keep their layout background.
            if (image != null)
                bmp = new BitmapDrawable(image);
        }

        int childCount = imageLayout.getChildCount();
        // Each image is a third of the screen width high, for example 360 pixels on a
        // 1080-pixel-wide screen.
        int height = AppCore.screenWidth / 3;
        ImageView childView = null;
        LinearLayout.LayoutParams lparam = null;
        for (int i = 0; i < childCount; ++i) {
            childView = (ImageView) imageLayout.getChildAt(i);
            // Only width and height carry over from the old params. Height is then replaced, and
            // weight 1 makes the images share the row equally.
            lparam = new LinearLayout.LayoutParams(childView.getLayoutParams());
            lparam.height = height;
            lparam.weight = 1;
            childView.setLayoutParams(lparam);
            // Every child gets the same drawable instance.
            if (bmp != null)
                childView.setBackgroundDrawable(bmp);
        }

        headContainer.addView(header);
    }

    // type: 1 phone, 2 SMS, 4 alarm
    private void bindRingEntry(LinearLayout layout, RingWrapper ringEntry, int type) {
        // Each row gets its own holder, stored as the layout's tag and passed to the row's click
        // listener.
        ThemeItemViewHolder holder = new ThemeItemViewHolder(this);
        View view = View.inflate(getContext(), AppCore.layoutIdOf("eve_online_theme_entry"), null);

        holder.icon = (ImageView) view.findViewById(AppCore.viewIdOfContext("imageIcon"));
        holder.titleView = (TextView) view.findViewById(AppCore.viewIdOfContext("titleView"));
        holder.subTitleView = (TextView) view.findViewById(AppCore.viewIdOfContext("subTitleView"));
        holder.progressView = (CircularProgressBar) view.findViewById(AppCore.viewIdOfContext("play_progress"));
        holder.loadingView = (ProgressBar) view.findViewById(AppCore.viewIdOfContext("loadingView"));

        // Any type other than 1, 2 or 4 leaves the layout's default icon and subtitle.
        if (type == 1) {
            holder.icon.setImageResource(AppCore.drawableIdOf("callicon"));
            holder.subTitleView.setText(AppCore.stringIdOf("incoming_ringtone"));
        }
        else if (type == 2) {
            holder.icon.setImageResource(AppCore.drawableIdOf("noticeicon"));
            holder.subTitleView.setText(AppCore.stringIdOf("sms_ringtone"));
        }
        else if (type == 4) {
            holder.icon.setImageResource(AppCore.drawableIdOf("alarmicon"));
            holder.subTitleView.setText(AppCore.stringIdOf("alarm_ringtone"));
        }

        holder.titleView.setText(ringEntry.title);
        // This tag is the ring that the progress refresh compares with the service's current ring.
        holder.progressView.setTag(ringEntry);
        holder.progressView.setVisibility(View.GONE);
        holder.loadingView.setVisibility(View.GONE);

        layout.setTag(holder);
        layout.addView(view);

        view.setOnClickListener(new RingItemClickListener(this, ringEntry, holder));
    }

}
