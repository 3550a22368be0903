/*
 * Paged banner gallery for category entries, backed by EveScrollScreen with this view as its page
 * provider. setCategories stores the list; in cmmReady mode it assigns image file paths and queues
 * missing images. Downloads then run one at a time, and each finished item triggers a reload of
 * its page and the next download. Pages show a bundled resource, a decoded file or a default
 * drawable, in that order of preference, depending on the readiness flags.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.util.FileNameUtils;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.ScrollStateListener;
import com.pelrorel.hmusic.widget.ViewProvider;

import java.util.ArrayList;

public class EveCategoryGalleryView extends LinearLayout implements ViewProvider {
	String tag = "EveCategoryGalleryView";
	private ArrayList categories = null;
	private Context context;
	private EveCategoryEntry categoryInfo = null;
	EveScrollScreen scrollScreen;
	IndexSelectListener pageListener;
	private ScrollStateListener indicator;
	/**
	 * Created only on the cmmReady path of setCategories; the other paths leave it unset.
	 */
	private ArrayList downloadQueue;

	public EveCategoryGalleryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EveCategoryGalleryView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		Log.d(tag, "EveCategoryGalleryView");
		this.context = context;
		View.inflate(context, AppCore.layoutIdOf(
				"eve_online_category_gallery"), this);
		scrollScreen = (EveScrollScreen) findViewById(AppCore.viewIdOfContext("scroll_screen"));

		// The indicator is told its scroll ended so the first page is marked current.
		indicator = (ScrollStateListener) findViewById(AppCore.viewIdOfContext("screen_indicator"));
		// 设置第一个page为当前
		(indicator).onScrollEnd();
		if (indicator != null) {
			scrollScreen.setIndicator(indicator);
		}
		
	}

	private void loadImage(ImageView imageView, int position) {
		EveCategoryEntry entry = (EveCategoryEntry) categories.get(position);

		Bitmap image = null;
		// With cttReady and not cmmReady, only a bundled banner resource is tried; image files are
		// used only in the other case.
		if (AppCore.cttReady && !AppCore.cmmReady && entry != null
				&& entry.bannerResId != 0) {
			// 先读取本地图片资源
			image = BitmapFactory
					.decodeResource(getResources(), entry.bannerResId);
			if (image != null) {
				imageView.setImageBitmap(image);
				return;
			}
		} else if (entry != null && entry.getImageFile() != null) {
			// 读取图片文件
			image = BitmapFactory.decodeFile(entry.getImageFile());
			if (image != null) {
				imageView.setImageBitmap(image);
				return;
			} else {
				// 删除无法解码的图片文件
				if (MusicFileUtils.fileExists(entry.getImageFile())) {
					MusicFileUtils.deleteFile(entry.getImageFile());
				}
			}
		}
		// 如果图片不存在，则显示默认的Drawable
		imageView.setImageResource(AppCore.drawableIdOf("cc_online_defaultimage"));
	}
	
	
	/**
	 * Downloads run one at a time from the head of the queue; onItemDownloaded removes the
	 * finished entry and calls this again.
	 */
	private void startImageDownload() {
		if (downloadQueue.size() > 0) {
			Log.i(tag, "StartDownloadImgae");
			EveCategoryImageTask task = new EveCategoryImageTask(this, (byte) 0);
			task.execute((EveCategoryEntry) downloadQueue.get(0));
		}
	}

	@Override
	public final View getViewAt(int which) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		loadImage(imageView, which);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setClickable(true);
		imageView.setOnClickListener(new GalleryClickListener(this));
		return imageView;
	}

	public final EveScrollScreen getScrollScreen() {
		return scrollScreen;
	}

	/**
	 * 图片下载完成后的回调
	 * */

	public final void onItemDownloaded(EveCategoryEntry imgName) {
		for (int i = 0; i < categories.size(); i++) {
			// Entries are matched by identity, so only the exact downloaded object gets its page
			// reloaded.
			if (imgName == categories.get(i)) {
				loadImage((ImageView) scrollScreen.getChildAt(i), i);
			}
		}
		downloadQueue.remove(imgName);
		startImageDownload();
	}

	public final void setPageListener(IndexSelectListener l) {
		pageListener = l;
	}

	/**
	 * 设置Category参数
	 * 
	 * @param entryList 内容的实体列表
	 */
	public final void setCategories(ArrayList entryList) {
		Log.d(tag, "setOnlineList");
		categoryInfo = new EveCategoryEntry();
		categoryInfo.key = "category";
		if (AppCore.cttReady && !AppCore.cmmReady) {
			this.categories = entryList;
			for (int i = 0; categories != null && i < categories.size(); i++) {
				// For null slots that already have a page view, loadImage falls through to the
				// default drawable.
				if (categories.get(i) == null && scrollScreen.getChildAt(i) != null) {
					loadImage((ImageView) scrollScreen.getChildAt(i), i);
				}
			}
		} else {
			this.categories = entryList;
		}

		// An empty or null list returns before the scroll screen is initialised, so the previous
		// pages stay in place.
		if (this.categories == null || this.categories.size() == 0)
			return;

		// 启动图片下载
		if (AppCore.cmmReady) {
			// 设置下载队列
			downloadQueue = new ArrayList();
			if (categories != null) {
				for (int i = 0; i < categories.size(); i++) {
					EveCategoryEntry entry = (EveCategoryEntry) categories
							.get(i);
					// 检查是否有图片
					if (entry.hasIcon()) {
						// Example path: imageDir/<category>_<encrypted id>_480.<imageExt>; the
						// encrypted id keeps the name stable per entry.
						int imgSize = 480;
						String imageFile = String.format("%s/%s_%s_%d.%s",
								StoragePaths.imageDir,
								categoryInfo.getCategory(),
								FileNameUtils.encrypt(entry.getId()),
								imgSize,
								entry.imageExt);
						entry.setImageFile(imageFile);

						// 如果图片不存在，则加入下载队列
						if (!MusicFileUtils.fileExists(imageFile)) {
							Log.d(tag, "setImagName,imageFile=" + imageFile);
							entry.setImageSize(imgSize);
							entry.setParentKey(categoryInfo.getCategory());

							downloadQueue.add(entry);
						}
					} else {
						// Entries without an icon get a null image file, so loadImage shows the
						// default drawable for them.
						entry.setImageFile(null);
					}
				}
			}
			startImageDownload();
		}

		// Initialised with the page count and this view as provider, then reset to the first page.
		scrollScreen.init(this.categories.size(), this);
		scrollScreen.setCurrentScreen(0);
		scrollScreen.refresh();
	}

}
