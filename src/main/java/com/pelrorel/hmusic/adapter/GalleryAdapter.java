/*
 * Grid adapter that shows EveCategoryEntry items as square icons with titles. Each cell's bitmap
 * comes from the shared AppCore bitmap cache, or is decoded from the entry's icon path and cached;
 * an icon file that exists but does not decode is deleted and a default drawable is shown. A
 * registered receiver redraws the grid on theme list and theme delete broadcasts and unregisters
 * itself on the exit broadcast. When the entry given to setEntry() is a theme, cells whose title
 * matches an installed theme show a downloaded marker.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.util.BitmapLruCache;
import com.pelrorel.hmusic.util.MusicFileUtils;

public final class GalleryAdapter extends SectionListAdapter {

    Activity activity = null;
    private int columnCount = 3;
    private int paddingDp = 24;
    /**
     * Shared cache keyed by icon file path, so a decoded icon is reused across cells and rebinds.
     */
    private BitmapLruCache cache = AppCore.getBitmapCache();
    /**
     * While this is null, no cell shows the downloaded marker.
     */
    private EveCategoryEntry entry;
    /**
     * Cell edge in pixels: screen width split into columnCount columns, minus paddingDp run
     * through pxToDp. On a 1080-pixel screen this is 360 minus pxToDp(24). Field initializers run
     * in declaration order, so columnCount and paddingDp must stay above this line; if columnCount
     * were still 0, the division would throw.
     */
    private int imageWidth = (AppCore.screenWidth / this.columnCount) - (int) AppCore.pxToDp(this.paddingDp);
    private BroadcastReceiver receiver = new GalleryReceiver(this);

    public GalleryAdapter(Activity owner) {
        super(owner);
        this.activity = owner;
        // Only these three actions reach GalleryReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelrorel.hmusic.ExitApp");
        intentFilter.addAction("com.pelrorel.hmusic.theme.listupdate");
        intentFilter.addAction("com.pelrorel.hmusic.theme.delete");
        // The receiver stays registered until unregisterReceiver() drops it, normally on the exit
        // broadcast.
        this.activity.registerReceiver(this.receiver, intentFilter);
    }

    public final void setEntry(EveCategoryEntry entry) {
        this.entry = entry;
    }

    /**
     * Two-column mode uses half the screen width with no padding subtracted. Only cells inflated
     * after this call get the new size, because recycled cells keep the layout size they were
     * given when created.
     */
    public final void setTwoColumns() {
        this.columnCount = 2;
        this.imageWidth = AppCore.screenWidth / this.columnCount;
    }

    /**
     * Swallows the exception that unregistering a receiver that is not registered throws, so
     * repeated calls do not fail.
     */
    public final void unregisterReceiver() {
        try {
            this.activity.unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EveCategoryEntry song = (EveCategoryEntry) this.items.get(position);
        View view;

        GalleryViewHolder holder;
        // A new cell gets a holder and a square icon sized to imageWidth. A recycled cell reuses
        // the holder stored in its tag and keeps its earlier size.
        if (convertView == null) {
            view = this.activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_online_gallery_entry"), null);
            holder = new GalleryViewHolder(this);
            holder.iconView = (ImageView) view.findViewById(AppCore.viewIdOfContext("iconView"));
            holder.iconForeView = (ImageView) view.findViewById(AppCore.viewIdOfContext("iconFore"));
            holder.downloadedIcon = (ImageView) view.findViewById(AppCore.viewIdOfContext("iconDownloaded"));
            ViewGroup.LayoutParams imageLayoutParams = holder.iconView.getLayoutParams();
            imageLayoutParams.height = this.imageWidth;
            imageLayoutParams.width = this.imageWidth;
            holder.iconView.setLayoutParams(imageLayoutParams);
            holder.titleView = (TextView) view.findViewById(AppCore.viewIdOfContext("titleView"));
            view.setTag(holder);
            Log.i("GridAdapter", "fillEntryView imageWidth=" + this.imageWidth);
        } else {
            view = convertView;
            holder = (GalleryViewHolder) view.getTag();
        }
        Bitmap bitmap = null;
        String targetFile = song.getIconPath();
        // Cache hits skip decoding. Misses decode the file on this thread and cache only a
        // non-null result, so a failed decode is retried on the next bind.
        if (this.cache.containsKey(targetFile)) {
            bitmap = (Bitmap) this.cache.get((Object) targetFile);
        } else {
            bitmap = BitmapFactory.decodeFile(targetFile);
            if (bitmap != null) {
                this.cache.put(targetFile, bitmap);
            } else if (bitmap == null && MusicFileUtils.fileExists(targetFile)) {
                MusicFileUtils.deleteFile(targetFile);
            }
        }
        // The 8 padding through pxToDp and the foreground overlay are applied only in two-column
        // mode.
        if (this.columnCount == 2) {
            int padding = (int) AppCore.pxToDp(8.0f);
            holder.iconView.setPadding(padding, padding, padding, padding);
            holder.iconForeView.setVisibility(View.VISIBLE);
        }
        if (bitmap == null) {
            // The default drawable depends on the mode: fewer than three columns use the category
            // default, three columns use the grid default.
            if (this.columnCount < 3) {
                holder.iconView.setImageResource(AppCore.drawableIdOf("cc_online_music_category_default"));
            } else {
                holder.iconView.setImageResource(AppCore.drawableIdOf("cc_online_item_grid_default"));
            }
        } else {
            holder.iconView.setImageBitmap(bitmap);
        }
        if (song.getTitle() != null) {
            holder.titleView.setText(song.getTitle());
            // The marker is shown only when an entry is set, that entry is a theme and AppCore
            // finds a theme with this cell's title.
            if (this.entry == null || !this.entry.isTheme() || AppCore.getInstance().findTheme(song.getTitle()) == null) {
                holder.downloadedIcon.setVisibility(View.GONE);
            } else {
                holder.downloadedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.titleView.setText("");
            holder.downloadedIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
