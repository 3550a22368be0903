/*
 * Shows one online category either as a two-column grid or as a list with optional header views
 * (gallery, ringtone-setting strip, info or theme header), all set up by setOnlineList. Before
 * display, prepareImages gives every entry a local image path and queues those missing on disk in
 * pendingDownloads. startImageDownload starts one task for the head of that queue, and onImageDone
 * removes the entry and continues the chain while the view is visible; the downloading flag keeps
 * a second chain from starting. Row actions arrive through static helpers that share one
 * RingtoneController and drive PlayerManager's service for previews. Paging keeps a "more"
 * sentinel as the last entry: queryCategory advances the page, and onMoreLoaded splices results in
 * before the sentinel or rolls the page back.
 */
package com.pelrorel.hmusic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.activity.OnlineAllActivity;
import com.pelrorel.hmusic.activity.ShareMessageActivity;
import com.pelrorel.hmusic.adapter.EveCategoryAdapter;
import com.pelrorel.hmusic.adapter.GalleryAdapter;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.BitmapLruCache;
import com.pelrorel.hmusic.util.FileNameUtils;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.PrefsStore;
import com.pelrorel.hmusic.widget.EveScrollScreen;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

public class EveOnlineListView extends LinearLayout{
	
	/**
	 * Raw list of EveCategoryEntry rows; when paging is on, its last element is the "more"
	 * sentinel, which onMoreLoaded removes and re-adds by position.
	 */
	ArrayList entries;
	EveCategoryEntry category;
	
	Activity activity;
	EveCategoryListView categoryListView;
	
	private ImageView iconView;
	private TextView titleView;
	private TextView subTitleView;
	View galleryHeader;
	
	View infoHeader;
	
	/**
	 * Number of header views setOnlineList counted for the list; it is 0 in grid mode.
	 */
	int headerCount = 0;
	/**
	 * Queue of entries whose image file is missing on disk; prepareImages rebuilds it, and only
	 * its head is being fetched at any time.
	 */
	private ArrayList pendingDownloads;
	/**
	 * True from startImageDownload until onImageDone, so callers that check it do not start a
	 * parallel download chain.
	 */
	private boolean downloading = false;
	EveCategoryAdapter listAdapter;
	private EveCategoryGalleryView galleryView;
	private EveCategoryGridView categoryGridView;
	/**
	 * Mirrors onVisibilityChanged; while false, finished images do not refresh adapters and the
	 * download chain pauses.
	 */
	private boolean visible = false;
	/**
	 * Controller shared by all row actions; it is replaced whenever its title differs from the id
	 * of the entry being acted on.
	 */
	RingtoneController ringtoneTask = null;
	RingWrapper pendingRingtone = null;
	
	private boolean listMode = false;
	
	EveScrollScreen scrollScreen = null;
	
	ArrayList galleryList;
	
	private View ringtoneSettingView;

	private View moreView;

	ViewFlipper viewFlipper;
	
	private AdapterView.OnItemClickListener itemClickListener = new OnlineItemClickListener(this);
	
	/**
	 * The flipper exists only for theme categories that page; child 0 is shown after a page loads
	 * and child 2 after a failure.
	 */
	private void showFlipperChild(int index){
		if(viewFlipper != null){
			viewFlipper.setDisplayedChild(index);
		}
	}

	public static void clearEntryFlag(EveCategoryEntry current){
		current.marked = false;
	}
	
	static void previewEntry(EveOnlineListView view, EveCategoryEntry entry){
		// Drops the cached controller when its title differs (ignoring case) from the entry id,
		// and builds a new one if none is left. The same steps in onEntryAction, setEntryAsRing,
		// startDownload and preloadEntry keep a single controller tied to the last entry acted on.
		if(view.ringtoneTask != null && !entry.getId().equalsIgnoreCase(view.ringtoneTask.title)){
			view.ringtoneTask = null;
		}
		
		if(view.ringtoneTask == null){
			view.ringtoneTask = new RingtoneController(entry);
		}
		
		view.ringtoneTask.showSetRingtoneDialog(view.activity);
	}
	
	// Opens a category entry, or toggles playback of a ring entry
	static void onEntryAction(EveOnlineListView view, EveCategoryEntry entry, int position){
		// Non-item entries are categories: they take the current category's key as parent key if
		// they have none, then queryCategory either loads the next page or opens a new screen.
		if(!entry.isItem()){
			if(entry.getParentKey() == null && view.category.getKey() != null){
				entry.setParentKey(view.category.getKey());
			}
			view.queryCategory(entry);
		} else if(entry.getContentType() == 4){
			view.listAdapter.setSelectedPosition(position);
			view.listAdapter.notifyDataSetChanged();
			
			if(view.ringtoneTask != null && !entry.getId().equalsIgnoreCase(view.ringtoneTask.title)){
				view.ringtoneTask = null;
			}
			
			if(view.ringtoneTask == null){
				view.ringtoneTask = new RingtoneController(entry);
			}
			
			// Tapping the ring that is already playing stops it. The id is parsed as a long, so a
			// non-numeric id throws NumberFormatException here. Otherwise network (remote entries
			// only), SD card and free space (remote entries only) are checked in that order, and
			// the first failing check shows an alert and nothing plays.
			if(PlayerManager.getCurrentRingId() == Long.parseLong(entry.getId())){
				try {
					PlayerManager.service.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if(!entry.isLocal() && !MusicFileUtils.isNetworkAvailable()){
				DialogHelper.showAlert(view.activity, "网络未连接", "请先连接网络后再重新点击试听!", "确定");
			} else if(!MusicFileUtils.isSdCardMounted()){
				DialogHelper.showAlert(view.activity, "SD卡不存在", "请检查SD卡是否已插入!", "确定");
			} else if(!entry.isLocal() && MusicFileUtils.isStorageLow()){
				DialogHelper.showAlert(view.activity, "存储卡空间已满", "手机的存储卡空间已满，请清理空间后再重新点击试听!", "确定");
			} else {
				// The second null check means playback starts only if the service is available
				// right after binding; otherwise the tap only selects the row.
				if(PlayerManager.service == null){
					PlayerManager.bindToService(view.activity);
				}
				
				if(PlayerManager.service != null){
					view.pendingRingtone = new RingWrapper(entry);
					try {
						// Stopping first ends any previous ring before the new one is set and
						// played, and the adapter is then redrawn to show the change.
						PlayerManager.service.stop();
						PlayerManager.service.setRing(view.pendingRingtone);
						PlayerManager.service.play();
						view.listAdapter.notifyDataSetChanged();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	static void setEntryAsRing(EveOnlineListView view, EveCategoryEntry entry){
		// Local entries go through the shared controller; remote entries are handed to
		// MusicFileUtils.addToRingBox and also recorded in the app's ring history.
		if(entry.isLocal()){
			if(view.ringtoneTask != null && !entry.getId().equalsIgnoreCase(view.ringtoneTask.title)){
				view.ringtoneTask = null;
			}
			
			if(view.ringtoneTask == null){
				view.ringtoneTask = new RingtoneController(entry);
			}
			
			view.ringtoneTask.addToRingBox(view.activity);
		} else {
			MusicFileUtils.addToRingBox(view.activity, new RingWrapper(entry));
			AppCore.getInstance().getRingHistory().add(entry);
		}
	}
	
	static void testFlurry(){
	}

	public EveOnlineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The context must be an Activity, or this cast throws; the activity supplies the
		// inflater, dialogs and intents used throughout.
		activity = (Activity)context;
		View view = View.inflate(context, AppCore.layoutIdOf("eve_online_listview"), this);
		
		galleryHeader = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_online_listview_header_gallery"), null);
		galleryView = (EveCategoryGalleryView)galleryHeader.findViewById(AppCore.viewIdOfContext("galleryView"));
		// Gallery height is screen width divided by 2.8: a 1080-pixel-wide screen gives 1080/2.8 =
		// 385.7, truncated to 385 pixels.
		int w = context.getResources().getDisplayMetrics().widthPixels;
		double v = 2.8;
		int h = (int)(w/v);
		galleryView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h));
		
		infoHeader = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_online_listview_header_infotitle"), null);
		iconView = (ImageView)infoHeader.findViewById(AppCore.viewIdOfContext("iconView"));
		titleView = (TextView)infoHeader.findViewById(AppCore.viewIdOfContext("titleView"));
		subTitleView = (TextView)infoHeader.findViewById(AppCore.viewIdOfContext("subTitleView"));
		
		infoHeader.setClickable(false);
		
		categoryListView = (EveCategoryListView)view.findViewById(AppCore.viewIdOfContext("categoryListView"));
		categoryGridView = (EveCategoryGridView)view.findViewById(AppCore.viewIdOfContext("categoryGridView"));

		// One listener serves both views, so taps in grid mode and in list mode go through the
		// same handler.
		categoryListView.setOnItemClickListener(itemClickListener);
		categoryGridView.setOnItemClickListener(itemClickListener);
		
		ringtoneSettingView = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_online_category_ringtonsetting"), null);
		ringtoneSettingView.findViewById(AppCore.viewIdOfContext("tv_ringtone_manager_5_popu")).setOnClickListener(new MonthPackClickListener(this));
		ringtoneSettingView.findViewById(AppCore.viewIdOfContext("tv_ringtone_manager_5_qicai")).setOnClickListener(new MonthPackClickListener(this));
		// The two month-pack options are made visible only when cttReady is set and cmmReady is
		// not; otherwise they keep the layout's own visibility.
		if(AppCore.cttReady && !AppCore.cmmReady){
			ringtoneSettingView.findViewById(AppCore.viewIdOfContext("tv_ringtone_manager_5_popu")).setVisibility(View.VISIBLE);
			ringtoneSettingView.findViewById(AppCore.viewIdOfContext("tv_ringtone_manager_5_qicai")).setVisibility(View.VISIBLE);
		}
		
		galleryView.setPageListener(new OnlineCategoryClickListener(this));
		
		categoryListView.setScrollScreen(galleryView.getScrollScreen());
	}

	
	/**
	 * Rebuilds pendingDownloads from scratch on each call. The category image uses 200 pixels when
	 * the category has an info header and an icon, has flag 0x80, or is a theme with content type
	 * 3; its path is imageDir/parentKey_encrypt(id)_200.ext, and it is queued only if the file is
	 * missing.
	 */
	private void prepareImages() {
		
		pendingDownloads = new ArrayList();
		
		int dimen = 80;
		if(category != null){
			if((category.hasInfoHeader() && category.hasIcon()) || (category.flags & 0x80) != 0 || 
					category.isTheme() && category.getContentType() == 3) {
				dimen = 200;
				String imagFileName = String.format("%s/%s_%s_%d.%s", StoragePaths.imageDir, category.getParentKey(), FileNameUtils.encrypt(category.getId()), dimen, category.imageExt);
				category.setImageFile(imagFileName);
				if(!MusicFileUtils.fileExists(imagFileName)){
					Log.d("EveOnlineListView", "setImagName,imageFile=" + imagFileName);
					category.setImageSize(dimen);
					pendingDownloads.add(category);
				}	
			}else {
				category.setImageFile(null);
			}
		}

		if(entries != null){
			for(int i=0;i<entries.size();i++){
				EveCategoryEntry entry = (EveCategoryEntry)entries.get(i);

				// Icon rows get 80 pixels, or 200 for grid, theme or large-icon categories. Their
				// parent key is reset to the category key, so with key k, encrypted id e and ext
				// jpg a grid row maps to imageDir/k_e_200.jpg.
				if(category.hasChildIcons() && entry.hasIcon()){
					dimen = 80;

					if(category.isGrid() || category.isTheme()){
						dimen = 200;
					} else if(category.isLargeIcon()){
						dimen = 200;
					}
					
					if(category.getKey() != null){
						entry.setParentKey(category.getKey());
					}

					String imagFileName = String.format("%s/%s_%s_%d.%s", StoragePaths.imageDir, entry.getParentKey(), FileNameUtils.encrypt(entry.getId()), dimen, entry.imageExt);
					entry.setImageFile(imagFileName);
					if(!MusicFileUtils.fileExists(imagFileName)){
						entry.setImageSize(dimen);
						pendingDownloads.add(entry);
					}
				} else if(entry.rankIcon > 0){
					// rankIcon为数字，为内置icon号
					String imagFileName = String.format("%s/rankicon%d.png", StoragePaths.imageDir, entry.rankIcon);
					entry.setImageFile(imagFileName);
					if(!MusicFileUtils.fileExists(imagFileName)){
						boolean shouldAdd = true;
						for(int j=0;j<pendingDownloads.size();j++){
							EveCategoryEntry entry2 = (EveCategoryEntry)pendingDownloads.get(j);
							if(entry2.getImageFile().equals(imagFileName)){
								shouldAdd = false;
								break;
							}
						}
						
						if(shouldAdd){
							EveCategoryEntry fakeEntry = new EveCategoryEntry();
							fakeEntry.setParentKey("icon");
							fakeEntry.setId(String.format("%d", entry.rankIcon));
							fakeEntry.setImageFile(imagFileName);
							fakeEntry.setImageSize(30);
							pendingDownloads.add(fakeEntry);
							downloading = false;
						}
					}
				} else if(!(TextUtils.isEmpty(entry.subjectId)) && 
						entry.subjectId != null){
					dimen = 80;
					if(category.isGrid() || category.isTheme()){
						dimen = 200;
					} else if(category.isLargeIcon()){
						dimen = 200;
					}
					String imageFileName = String.format("%s/subjectId%s.png", StoragePaths.imageDir, entry.subjectId);
					entry.setImageFile(imageFileName);
					if(!MusicFileUtils.fileExists(imageFileName)){
						entry.setImageSize(dimen);
						pendingDownloads.add(entry);
					}
				} else {
					// Rows matching none of the cases get no image file.
					entry.setImageFile(null);
				}
			}
		}
		
	}
	
	/**
	 * Requires prepareImages to have created the queue. Only the head is fetched; once onImageDone
	 * is called for it, the entry is removed and this method runs again for the next one.
	 */
	private void startImageDownload(){
		
		if(pendingDownloads.size() > 0){
			downloading = true;
			EveCategoryEntry entry = (EveCategoryEntry)pendingDownloads.get(0);

			LoadCategoryTask task = new LoadCategoryTask(this, (byte) 0);
			task.execute(new EveCategoryEntry[]{entry});
		}
		
	}
	
	public final void refreshAdapter(){
		
		// Redraws only when the category has content type 3 or at least one entry has content type
		// 4; other lists are not notified.
		if(this.listAdapter != null){
			
			boolean shouldRefresh = false;
			
			if(category != null){
				if(category.getContentType() == 3){
					shouldRefresh = true;
				} else {
					if(entries != null){
						for(int i=0;i<entries.size();i++){
							int f = ((EveCategoryEntry)entries.get(i)).getContentType();
							if(f == 4){
								shouldRefresh = true;
								break;
							}
						}
					}
				}
			}
			
			if(shouldRefresh){
				Log.d("EveOnlineListView", "notifyDataSetChanged");
				this.listAdapter.notifyDataSetChanged();
			}
		}
		
		
	}
	
	public final void startDownload(final EveCategoryEntry entry, int flag)
	{
        // Orders the ring through the shared controller with the caller's flag.
        if(ringtoneTask != null && !entry.getId().equalsIgnoreCase(ringtoneTask.title)){
        	ringtoneTask = null;
        }
        
        if(ringtoneTask == null){
        	ringtoneTask = new RingtoneController(entry);
        }
        
        ringtoneTask.orderRingtone(activity, flag, null);
        
	}
	
	/**
	 * The entry key must not be null. For the "more" sentinel, the page is advanced on the current
	 * category, not on the sentinel, and the sentinel is marked loading before CategoryLoadTask
	 * runs; onMoreLoaded undoes the page change on failure. Any other entry opens
	 * OnlineAllActivity, passing its id as boardId.
	 */
	public final void queryCategory(EveCategoryEntry entry){
		
		Log.d("EveOnlineListView", "queryCategory");
		if(entry.getKey().equalsIgnoreCase("more")){
			category.setPage(category.getPage() + 1);
			entry.setLoading(true);
			listAdapter.notifyDataSetChanged();
			
			CategoryLoadTask task = new CategoryLoadTask(this, (byte) 0);
			task.execute(new EveCategoryEntry[]{category});
		}else {
			activity.startActivity(new Intent(activity, OnlineAllActivity.class).putExtra("title", entry.getTitle())
					.putExtra("category", entry.getCategory()).putExtra("boardId", entry.getId()));
		}
		
	}
	
	public final void onImageDone(EveCategoryEntry entry, boolean succes){
		
		if(succes){
			
			// 200 pixels applies in grid mode or to the category's own image, matching the sizes
			// prepareImages chose.
			int dimen = 80;
			if(category.isGrid() || entry == category){
				dimen = 200;
			} 
			
			// For singer-list and album-list entries the downloaded file is also copied to singer_
			// or album_ plus the encrypted name and size, unless that copy already exists.
			if(entry.getParentKey() != null && (entry.getParentKey().equalsIgnoreCase("singerlist") || entry.getParentKey().equalsIgnoreCase("albumlist"))){
				String soureImagFileName;
				if(entry.getParentKey().equalsIgnoreCase("singerlist")){
					 soureImagFileName = String.format("%s/singer_%s_%d.jpg",  StoragePaths.imageDir, FileNameUtils.encrypt(entry.getName()), dimen);
				
				} else{
					 soureImagFileName = String.format("%s/album_%s_%d.jpg",  StoragePaths.imageDir, FileNameUtils.encrypt(entry.getName()), dimen);
				}
				if(!MusicFileUtils.fileExists(soureImagFileName)){
					MusicFileUtils.copyFile(entry.getImageFile(), soureImagFileName);
				}
			}

			// The category image is decoded straight into the icon view; for other entries only
			// the visible list or grid adapter is redrawn, and only while this view is visible.
			if(entry == category){
				Bitmap bitmap = null;
				bitmap = BitmapFactory.decodeFile(category.getImageFile());
				this.iconView.setImageBitmap(bitmap);
			} else {
				if(categoryListView.getVisibility() == View.VISIBLE && listAdapter != null){
					if(this.visible){
						this.listAdapter.notifyDataSetChanged();
					}
				} else if(categoryGridView.getVisibility() == View.VISIBLE){
					if(categoryGridView.getAdapter() != null){
						if(this.visible){
							((GalleryAdapter)categoryGridView.getAdapter()).notifyDataSetChanged();
						}
					}
				}
			}
		}

		// Removal and reset also run on failure, so a failed image is dropped rather than retried,
		// and the chain moves on.
		pendingDownloads.remove(entry);
		downloading = false;
		
		if(this.visible){
			startImageDownload();
		}
	}
	
	public final void setScrollScreen(EveScrollScreen screen){
		this.scrollScreen = screen;
	}
	
	public final void setOnlineList(ArrayList entries, EveCategoryEntry category, 
			ArrayList galleryList, boolean listMode){
		
		Log.d("EveOnlineListView", "setOnlineList");
		this.entries = entries;
		this.category = category;
		
		this.listMode = listMode;
		
		// Every row's parent key is overwritten with the category key before image paths are built
		// from it.
		if(this.entries != null && this.category != null){
			for(int i=0;i<this.entries.size();i++){
				((EveCategoryEntry)this.entries.get(i)).setParentKey(this.category.getKey());
			}
		}
		
		prepareImages();

		// Grid mode shows two columns, hides the list and uses no headers.
		if(this.category != null && this.category.isGrid()){
			categoryGridView.setCategories(entries, category);
			
			categoryGridView.release();
			int columnCount = 2;

			categoryGridView.setNumColumns(columnCount);
			categoryListView.setVisibility(View.GONE);
			
			headerCount = 0;
			
		} else {
			
			
			if(AppCore.cttReady && UserInfoManager.ctCount != 0 && !AppCore.cmmReady){
				headerCount = 1;
			} else {
				headerCount = 0;
			}
			
			// Gallery and ringtone-setting headers are added only on API level 9 and above with a
			// non-empty gallery list; together they add 2 to headerCount.
			if (Build.VERSION.SDK_INT >= 9 && this.category != null && 
					galleryList != null && galleryList.size() > 0) {
				
				this.galleryList = galleryList;
				galleryView.setCategories(this.galleryList);
				categoryListView.addHeaderView(this.galleryHeader);
				
				categoryListView.addHeaderView(this.ringtoneSettingView);
				headerCount++;
				
				if(this.scrollScreen != null){
					this.scrollScreen.updateBottom(false, this.galleryHeader.getBottom());
				}
				
				categoryListView.setOnScrollListener(new OnlineScrollListener(this));
				headerCount++;
			}

			// The null check guards all three tests, so a null category skips the info header.
			boolean infoHeaderAdded = this.category != null && (this.category.hasInfoHeader() || 
					(this.category.flags & 0x80) != 0 || 
					(this.category.isTheme() && this.category.getContentType() == 3));
			// The info header container is emptied and refilled with a freshly inflated layout on
			// every call.
			if(infoHeaderAdded){
				
				ViewGroup parent = (ViewGroup)this.infoHeader;
				parent.removeAllViews();

				View infoView = View.inflate(getContext(), AppCore.layoutIdOf("weekly_content_infotitle"), null);
				TextView infoTitleView = (TextView)infoView.findViewById(AppCore.viewIdOfContext("info_title"));
				infoTitleView.setText(this.category.getName());
				
				TextView subTitleView = (TextView)infoView.findViewById(AppCore.viewIdOfContext("title_detail"));
				
				
				// Theme categories hide the subtitle and both quote images; other categories show
				// their description as the subtitle.
				if(category != null && category.isTheme()){
					subTitleView.setVisibility(View.GONE);
					
					ImageView quoteStartView = (ImageView)infoView.findViewById(AppCore.viewIdOfContext("quote_start"));
			        quoteStartView.setVisibility(View.GONE);
				
			        ImageView quoteEndView = (ImageView)infoView.findViewById(AppCore.viewIdOfContext("quote_end"));
			        quoteEndView.setVisibility(View.GONE);
				} else {
					subTitleView.setText(this.category.description);
				}
				
				ViewGroup imageContainer = (ViewGroup)infoView.findViewById(AppCore.viewIdOfContext("image_container"));
				
				// The decoded icon goes into the app-wide bitmap cache keyed by file path, so a
				// cache hit skips decoding.
				String iconFile = this.category.getImageFile();
				BitmapDrawable bitmapDrawable = null;
				BitmapLruCache imageCache = AppCore.getBitmapCache();
				if(iconFile != null && MusicFileUtils.fileExists(iconFile)){
					Bitmap bitmap = null;
					if(imageCache.containsKey(iconFile)){
						bitmap = (Bitmap)imageCache.get((Object)iconFile);
					} else {
						bitmap = BitmapFactory.decodeFile(iconFile);
						imageCache.put(iconFile, bitmap);
					}
					
					if(bitmap != null){
						bitmapDrawable = new BitmapDrawable(bitmap);
					}
				}
				
				// Each image child gets height screenWidth/3 and weight 1: on a 720-pixel screen
				// that is 240 pixels. All children share the one drawable.
				int count = imageContainer.getChildCount();
				int size = AppCore.screenWidth / 3;
				for(int i=0;i<count;i++){
					ImageView child = (ImageView)imageContainer.getChildAt(i);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(child.getLayoutParams());
					params.height = size;
					params.weight = 1.0F;
					
					child.setLayoutParams(params);
					if(bitmapDrawable != null){
						child.setBackgroundDrawable(bitmapDrawable);
					}
					
					
				}
				parent.addView(infoView);
				
				categoryListView.addHeaderView(this.infoHeader);
				
				headerCount++;
			}
			
			// Theme categories lose list dividers. While the tips preference is on (default true),
			// the info header's content is replaced by the theme header, and the header is added
			// only if the info step did not add it already.
			if(this.category != null && this.category.isTheme()){
				boolean showTips = new PrefsStore(this.activity).getBoolean("pref_nee_show_tips_theme", true);
				
				categoryListView.setDivider(null);
				if(showTips){
					ViewGroup parent = (ViewGroup)this.infoHeader;
					parent.removeAllViews();
					View infoView = View.inflate(getContext(), AppCore.layoutIdOf("eve_theme_header"), null);
					Button button = (Button)infoView.findViewById(AppCore.viewIdOfContext("ringThemeBtn"));
					button.setOnClickListener(new TipsDismissListener(this));
					parent.addView(infoView);
					if(!infoHeaderAdded){
						categoryListView.addHeaderView(this.infoHeader);

						headerCount++;
					}
				}
			}
			
			categoryListView.setFooterDividersEnabled(false);
			// The adapter is taken only once; later calls keep the first adapter and its
			// ringtoneMode.
			categoryListView.initAdapter();
			if(this.listAdapter == null){
				listAdapter = categoryListView.getCategoryAdapter();
				listAdapter.ringtoneMode = this.listMode;
			}

			categoryListView.setItemListener(new OnlineActionListener(this));

			// The sentinel is appended only when the category has more pages and cmmReady is set;
			// theme categories also get a footer holding the flipper. entries must not be null
			// here.
			if(this.category != null && this.category.hasMore && AppCore.cmmReady){
				EveCategoryEntry moreEntry = new EveCategoryEntry();
				moreEntry.key = "more";
				//开始时设置为显示"加载更多"
				this.entries.add(moreEntry);
				
				if(this.category.isTheme()){

					moreView = View.inflate(getContext(), AppCore.layoutIdOf("eve_online_more_entry"), null);
					viewFlipper = (ViewFlipper)moreView.findViewById(AppCore.viewIdOfContext("viewFlipper"));

					moreView.setOnClickListener(new LoadMoreClickListener(this));
					categoryListView.addFooterView(moreView);
				}
			}
			categoryListView.setOnlineList(entries, category);
			
			categoryGridView.setVisibility(View.GONE);
		}
		
		// Downloads start at once only when visible and idle; otherwise onVisibilityChanged starts
		// them later.
		if(this.visible && !downloading){
			startImageDownload();
		}
	}
	
	public final void onMoreLoaded(boolean success, ArrayList subList){
		
		// On success the last element is taken as the sentinel and the results are appended. The
		// sentinel comes back only if results arrived and hasMore is still set; otherwise paging
		// ends and the theme footer is removed. prepareImages then rebuilds the queue to cover the
		// new rows.
		synchronized (entries) {
			if(success){
				EveCategoryEntry moreEntry = (EveCategoryEntry)entries.remove(entries.size() - 1);
				for(int i=0;i<subList.size();i++){
					entries.add((EveCategoryEntry)subList.get(i));
				}
				
				if(subList.size() > 0 && this.category.hasMore){
					moreEntry.setLoading(false);
					entries.add(moreEntry);
					
					if(this.category != null && this.category.isTheme()){
						showFlipperChild(0);
					}
				} else {
					this.category.hasMore = false;
	
					if(this.category != null && this.category.isTheme()){
						categoryListView.removeFooterView(moreView);
					}
				}

				prepareImages();

				if(this.visible && !downloading){
					startImageDownload();
				}

				listAdapter.notifyDataSetChanged();
			}else {

				// On failure the page advanced in queryCategory is undone, so the next tap asks
				// for the same page again.
				this.category.setPage(this.category.getPage() - 1);
				MessageToast.makeText(this.activity, "获取更多数据失败，请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				((EveCategoryEntry)entries.get(entries.size() - 1)).setLoading(false);
				listAdapter.notifyDataSetChanged();

				if(this.category != null && this.category.isTheme()){
					showFlipperChild(2);
				}
			}
		}

	}
	
	
	
	public final View getHeaderView(){
		
		// Returns the gallery header whenever the list view exists, whether or not it was added to
		// the list.
		return this.categoryListView == null ? null : this.galleryHeader;
		
	}
	
	public final void preloadEntry(EveCategoryEntry entry, int action){
		
        // Applies the ring through the shared controller with the caller's action.
        if(ringtoneTask != null && !entry.getId().equalsIgnoreCase(ringtoneTask.title)){
        	ringtoneTask = null;
        }
        
        if(ringtoneTask == null){
        	ringtoneTask = new RingtoneController(entry);
        }
        
        ringtoneTask.applyRingtone(activity, action);
	}
	
	// Share button of the expanded row: ShareMessageActivity takes the text and shares the ring.
	final void refreshCategories(){
		// The expanded position indexes entries directly, so it must be a data position without
		// any header offset.
		EveCategoryEntry entry = (EveCategoryEntry) entries.get(listAdapter.getExpandedPosition());
		activity.startActivity(new Intent(activity, ShareMessageActivity.class).putExtra("msg", entry.getTitle())
				.putExtra("musicName", entry.getTitle()).putExtra("musicUrl", entry.url).putExtra("musicDataUrl", entry.downloadUrl));
	}

	public final void clearAdapters(){
		// Either view may be missing; each one present unregisters its receivers.
		if(this.listAdapter != null){
			this.listAdapter.unregisterReceivers();
		}
		
		if(this.categoryGridView != null){
			this.categoryGridView.unregisterReceivers();
		}
	}
	
	@Override
	public void onVisibilityChanged (View changedView, int visibility){
		super.onVisibilityChanged(changedView, visibility);
		// Becoming visible resumes a queue paused while hidden and redraws the list to show images
		// fetched in the meantime.
		if(visibility == View.VISIBLE){
			
			this.visible = true;
			if(this.pendingDownloads != null && this.pendingDownloads.size() > 0
					&& !downloading){
				this.startImageDownload();
			}
			
			if(this.listAdapter != null){
				this.listAdapter.notifyDataSetChanged();
			}
			
		} else {
			this.visible = false;
		}
	}
	
	@Override
	public void setBackgroundColor(int color){
		// The color is also applied to the list and grid, which lie over this layout.
		super.setBackgroundColor(color);
		if(this.categoryListView != null){
			this.categoryListView.setBackgroundColor(color);
		} 
		if(this.categoryGridView != null){
			this.categoryGridView.setBackgroundColor(color);
		} 
	}
}
