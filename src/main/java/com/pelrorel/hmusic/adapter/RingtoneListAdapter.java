/*
 * Expandable, pinned-header adapter that lists groups of RingWrapper entries; online and local
 * entries use different row layouts. The host adds title and child-list pairs with addGroup, and
 * it sets the selection state: the selected path, selected ring, pending ring and selected group
 * and child. That state decides which row shows the check mark, which shows the set or download
 * button, and which hides its duration. While a bound row's ring matches PlayerManager's current
 * ring, its circular bar is kept in playProgressBar, and updateProgress polls the playback service
 * through ProgressUpdateHandler. The constructor registers an exit receiver that ends polling and
 * unregisters itself.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.service.PlaybackServiceInterface;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.widget.CircularProgressBar;
import com.pelrorel.hmusic.widget.PinnedHeaderExpandableAdapter;
import com.pelrorel.hmusic.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;

/**
 * 选择库铃声列表适配器。
 */
public final class RingtoneListAdapter extends PinnedHeaderExpandableAdapter {

	/**
	 * 默认铃声路径常量.
	 */
	public static String defaultPathKey = "com.pelrorel.hmusictone.defult.path";
	/**
	 * 当前主界面.
	 */
	Activity activity = null;
	/**
	 * 列表分组标题.
	 */
	private ArrayList groupTitles = null;
	/**
	 * 列表分组的孩子.
	 */
	private ArrayList groupChildren = null;
	/**
	 * 当前选择铃声的路径.
	 */
	private String selectedPath = null;
	/**
	 * 当前选择的铃声.
	 */
	private RingWrapper selectedRing = null;
	/**
	 * Ring whose row hides its duration text. It is set by setPendingRing and compared by
	 * reference.
	 */
	private RingWrapper pendingRing = null;
	/**
	 * 当前选择的组.
	 */
	private int selectedGroup = -1;
	/**
	 * 用于描述组中的具体一个孩子的位置.
	 */
	private int selectedChild = -1;
	/**
	 * 进度条.
	 */
	private CircularProgressBar playProgressBar;
	/**
	 * Loading bar of the row currently bound for polling. updateProgress shows it and sets its
	 * percentage while the current online ring is still loading.
	 */
	private ProgressBar loadingBar;
	private PinnedHeaderExpandableListView listView2;
	/**
	 * 判断是否使用主题风格.
	 */
	private boolean useThemeStyle = true;
	/**
	 * Ringbox 的字段.
	 */
	private boolean ringboxEnabled = false;
	/**
	 * 描述列表的选择事件.
	 */
	RingtoneSelectListener selectListener;
	/**
	 * Handler事件.
	 */
	private Handler progressHandler = new ProgressUpdateHandler(this);
	/**
	 * 接收退出应用的广播.
	 */
	protected BroadcastReceiver exitReceiver = new ExitReceiver(this);

	/**
	 * 构造方法.
	 * 
	 * @param context
	 */
	public RingtoneListAdapter(Context context) {
		// The cast requires the context to be an Activity. It supplies inflation, styled
		// attributes, resources and receiver registration.
		this.activity = (Activity) context;

		// This registration pairs with unregisterExitReceiver, which ExitReceiver calls once the
		// exit action arrives.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelrorel.hmusic.ExitApp");
		this.activity.registerReceiver(exitReceiver, filter);
	}

	/**
	 * Updates the progress of the progress bar of the visible item currently
	 * playing a ringtone.
	 */
	final void updateProgress() {
		// Drops any queued tick first, so only one loop runs even though getChildView can call
		// this again for the same row.
		this.progressHandler.removeMessages(1);

		CircularProgressBar v = this.playProgressBar;

		// With no bound bar the loop ends here. Refreshing the list lets getChildView bind a bar
		// again if a ring is playing.
		if (v == null) {
			this.notifyDataSetChanged();
			return;
		}

		RingWrapper tag = (RingWrapper) v.getTag();

		// The bar's tag is the ring it was bound to. If that ring is no longer current by rowId,
		// or nothing is current, the bar is unbound and the list is redrawn so the bar hides,
		// which ends the loop.
		if (tag == null || PlayerManager.getCurrentRingId() != tag.rowId
				|| PlayerManager.getCurrentRing() == null) {
			v.setTag(null);
			this.playProgressBar = null;
			this.notifyDataSetChanged();
			return;
		}

		PlaybackServiceInterface iface = PlayerManager.service;

		// With no service connection the method returns without rescheduling, which stops polling.
		if (iface == null) {
			return;
		}

		try {
			int progress = 0;
			int progressTimer = 500;

			long duration = iface.getDuration();

			// Percent played and the polling delay both scale with duration. For example, position
			// 45000 of 180000 gives 25 percent and a 500 ms delay, and a 90000 duration gives 250
			// ms. A duration of zero or less shows 0 and polls every 500 ms.
			if (duration > 0) {
				progress = (int) (((float) iface.getPosition() / (float) duration) * 100.0f);
				progressTimer = (int) (500.0f * duration / 180000.0f);
			}

			v.setProgress(progress);

			// Update the playing state based on whether or not we have started
			// playing
			RingWrapper book = iface.getCurrentRing();
			// An online ring whose extraInt is 1 puts the bar in state 3; any other case uses
			// state 0.
			boolean isPlaying = book != null && book.onlineFlag == 1
					&& book.extraInt == 1;

			v.setState(isPlaying ? 3 : 0);

			// Loading percent is pendingCount over pendingState; for example, 30 of 120 gives 25.
			// The bar shows only for an online ring while the two values differ and AppCore.flagB
			// is set; otherwise it is hidden.
			if (book != null && book.onlineFlag == 1
					&& book.pendingCount != book.pendingState && AppCore.flagB) {
				if (!this.loadingBar.isShown()) {
					this.loadingBar.setVisibility(View.VISIBLE);
				}

				this.loadingBar.setProgress((int) ((book.pendingCount / (float) book.pendingState) * 100.0f));
			} else if (this.loadingBar != null) {
				this.loadingBar.setVisibility(View.GONE);
			}

			// ProgressUpdateHandler calls back into this method, so the loop runs until an early
			// return or stopProgressUpdates. A RemoteException skips this line and so also ends
			// the loop.
			this.progressHandler.sendEmptyMessageDelayed(1, progressTimer);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getGroup.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's child list, not its title.
		return this.groupChildren.get(groupPosition);
	}

	/**
	 * getGroupID.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * getGroupCount.
	 */
	@Override
	public int getGroupCount() {

		// This list is null until the first addGroup, so an empty adapter reports zero groups.
		if (this.groupChildren == null) {
			return 0;
		}

		return this.groupChildren.size();
	}

	/**
	 * 如果没有数据，返回0；否则返回当前组的长度.
	 */
	@Override
	public int countChildren(int groupPosition) {

		// Positions past the last group give zero children instead of failing.
		if (groupPosition >= this.getGroupCount())
			return 0;

		return ((ArrayList) this.groupChildren.get(groupPosition)).size();
	}

	/**
	 * 所有孩子均可选择.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 当前组中孩子的数量.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ArrayList) this.groupChildren.get(groupPosition)).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) this.groupChildren.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Group 0 is never pinned; getGroupView draws it with the empty-title layout.
	 */
	@Override
	public boolean isGroupPinnable(int groupPosition) {
		// 判断是否有分组的数据.
		if (groupPosition != 0)
			return true;

		return false;
	}

	@Override
	public int getHeaderType(int groupPosition) {
		// Each group position is its own header type.
		return groupPosition;
	}

	/**
	 * 创建孩子的View对象.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder2 holder = null;

		// Online rows are always inflated fresh, ignoring convertView. Local rows reuse
		// convertView when it fits.
		final RingWrapper ring = (RingWrapper) ((ArrayList) this.groupChildren
				.get(groupPosition)).get(childPosition);
		// 数据为网络铃声.
		if (ring.onlineFlag == 1) {
			// An online entry with no url titled "more" is a placeholder row. Its artist text
			// picks the flipper page: more gives 0, loading gives 1 and anything else gives 2.
			if (ring.onlineFlag == 1 && ring.url == null
					&& ring.title.equalsIgnoreCase("more")) {
				view = this.activity.getLayoutInflater().inflate(
						AppCore.layoutIdOf("eve_online_more_entry"), null);
				ViewFlipper viewFlipper = (ViewFlipper) view
						.findViewById(AppCore.viewIdOfContext("viewFlipper"));

				if (ring.artist.equalsIgnoreCase("more")) {
					viewFlipper.setDisplayedChild(0);
				} else if (ring.artist.equalsIgnoreCase("loading")) {
					viewFlipper.setDisplayedChild(1);
				} else {
					viewFlipper.setDisplayedChild(2);
				}

			} else {
				view = this.activity.getLayoutInflater().inflate(
						AppCore.layoutIdOf("eve_ringtone_row_online"), null);
				TextView titleView = (TextView) view
						.findViewById(AppCore.viewIdOfContext("titleView"));
				TextView timeView = (TextView) view
						.findViewById(AppCore.viewIdOfContext("subTitleView"));
				CircularProgressBar playProgress = (CircularProgressBar) view
						.findViewById(AppCore.viewIdOfContext("play_progress"));
				ProgressBar loadingBar = (ProgressBar) view
						.findViewById(AppCore.viewIdOfContext("loadingView"));
				Button setButton = (Button) view
						.findViewById(AppCore.viewIdOfContext("btnDownload"));
				ProgressBar progressBar = (ProgressBar) view
						.findViewById(AppCore.viewIdOfContext("progressBar"));
				ImageView imageView = (ImageView) view
						.findViewById(AppCore.viewIdOfContext("imageSelected"));
				setButton.setClickable(true);
				setButton.setFocusable(false);
				progressBar.setVisibility(View.GONE);
				progressBar.setFocusable(false);

				titleView.setText(ring.title);
				timeView.setText(ring.artist);

				// When resolveFilePath is true and filePath equals selectedPath, the row gets the
				// check mark and no button.
				if (ring.resolveFilePath()) {

					if (this.selectedPath != null
							&& this.selectedPath.equals(ring.filePath)) {
						imageView.setVisibility(View.VISIBLE);

						setButton.setVisibility(View.GONE);

					} else {

						// Only the selected row shows its button, labelled select when
						// resolveFilePath is true and download otherwise. Other rows show neither
						// the mark nor the button.
						if (this.selectedGroup == groupPosition
								&& this.selectedChild == childPosition) {
							imageView.setVisibility(View.GONE);
							setButton.setVisibility(View.VISIBLE);
							if (ring.resolveFilePath()) {
								setButton
										.setText(AppCore.stringIdOf("button_select"));
							} else {
								setButton
										.setText(AppCore
												.stringIdOf("button_download"));
							}
						} else {
							imageView.setVisibility(View.GONE);
							setButton.setVisibility(View.GONE);
						}

					}
				} else {
					if (this.selectedGroup == groupPosition
							&& this.selectedChild == childPosition) {
						imageView.setVisibility(View.GONE);
						setButton.setVisibility(View.VISIBLE);

						if (ring.resolveFilePath()) {
							setButton
									.setText(AppCore.stringIdOf("button_select"));
						} else {
							setButton
									.setText(AppCore
											.stringIdOf("button_download"));
						}
					} else {
						imageView.setVisibility(View.GONE);
						setButton.setVisibility(View.GONE);
					}
				}

				// Each bind attaches a new listener that carries this row's positions and ring.
				setButton
						.setOnClickListener(new DownloadClickListener(this,
								groupPosition, childPosition, ring));

				// The tag lets updateProgress tell which ring this bar belongs to.
				playProgress.setTag(ring);

				final RingWrapper playingBook = PlayerManager.getCurrentRing();

				// A row matching the current ring by onlineFlag and rowId becomes the polled row.
				// updateProgress runs at once to set its progress and start the loop.
				if (playingBook != null && playingBook.onlineFlag == ring.onlineFlag
						&& playingBook.rowId == ring.rowId) {
					this.playProgressBar = playProgress;
					this.loadingBar = loadingBar;
					this.updateProgress();
					playProgress.setVisibility(View.VISIBLE);
				} else {
					// Clears the binding when the bound bar shows this non-playing ring, so a
					// stale row stops receiving progress.
					if (this.playProgressBar != null
							&& this.playProgressBar.getTag() == ring) {
						this.playProgressBar = null;
					}
					playProgress.setVisibility(View.GONE);
				}

			}

		} else// 数据为本地铃声.
		{
			// A recycled view is reused only if it contains a btnSet view; otherwise a local row
			// is inflated with a new holder.
			if (view == null || view.findViewById(AppCore.viewIdOfContext("btnSet")) == null) {
				holder = new ViewHolder2(this);

				view = this.activity.getLayoutInflater().inflate(
						AppCore.layoutIdOf("eve_ringtone_list_row"), null);
				holder.titleView = (TextView) view
						.findViewById(AppCore.viewIdOfContext("titleView"));
				holder.timeView = (TextView) view
						.findViewById(AppCore.viewIdOfContext("timeView"));
				holder.radioView = (ImageView) view
						.findViewById(AppCore.viewIdOfContext("radioBtn"));

				// The radio image comes from the theme's selectedDrawable attribute. recycle
				// releases the TypedArray once it has been read.
				TypedArray style = this.activity
						.obtainStyledAttributes(AppCore.getStyleableArray("Theme"));
				Drawable d = style.getDrawable(AppCore
						.getStyleableInt("Theme_selectedDrawable"));
				style.recycle();

				holder.radioView.setImageDrawable(d);

				holder.playProgress = (CircularProgressBar) view
						.findViewById(AppCore.viewIdOfContext("play_progress"));
				holder.setButton = (Button) view
						.findViewById(AppCore.viewIdOfContext("btnSet"));
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}

			holder.titleView.setText(ring.title);
			holder.setButton.setClickable(true);
			holder.setButton.setFocusable(false);
			// The listener is replaced on every bind because the holder's button may now belong to
			// a different row.
			holder.setButton
					.setOnClickListener(new SetClickListener(this,
							groupPosition, childPosition, ring));
			// ring.duration is divided by 1000 before formatting; for example, 95000 becomes 95.
			holder.timeView.setText(PlayerManager.formatDuration(
					this.activity, ring.duration / 1000L));

			// With a selected path and ring box mode on (flagV, ringboxEnabled and the manager
			// enabled), only the -2000 entry is marked. With a path otherwise, the row whose
			// filePath equals it is marked. With no path, the row holding the selectedRing object
			// is marked.
			if (this.selectedPath != null) {
				if (AppCore.flagV
						&& this.ringboxEnabled
						&& RingBoxManager
								.getInstance(this.activity)
								.isEnabled()) {
					if (ring.rowId == -2000L) {
						holder.radioView.setVisibility(View.VISIBLE);
					} else {
						holder.radioView.setVisibility(View.GONE);
					}
				} else {
					if (this.selectedPath.equals(ring.filePath))
						holder.radioView.setVisibility(View.VISIBLE);
					else
						holder.radioView.setVisibility(View.GONE);
				}
			} else {
				if (this.selectedRing == ring) {
					holder.radioView.setVisibility(View.VISIBLE);
				} else {
					holder.radioView.setVisibility(View.GONE);
				}
			}

			// The button shows only on the selected row when that row is not already marked. Other
			// rows use INVISIBLE, which keeps the button's layout space.
			if (this.selectedGroup == groupPosition
					&& this.selectedChild == childPosition
					&& holder.radioView.getVisibility() != View.VISIBLE) {
				holder.setButton.setVisibility(View.VISIBLE);

				if (ring.rowId == -2000L
						&& RingBoxManager
								.getInstance(
										this.activity)
								.getRings().size() == 0) {
					// The -2000 entry cannot be set while the ring box holds no rings. Other rows
					// re-enable the button, since views are recycled.
					holder.setButton.setEnabled(false);
				} else {
					holder.setButton.setEnabled(true);
				}
			} else {
				holder.setButton.setVisibility(View.INVISIBLE);
			}

			// Duration text is hidden for the selected ring, the pending ring and the -2000 entry.
			if ((this.selectedRing == ring) || (ring.rowId == -2000L)
					|| (this.pendingRing == ring)) {
				holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.VISIBLE);
			}

			holder.playProgress.setTag(ring);

			final RingWrapper playingRing = PlayerManager.getCurrentRing();

			if (playingRing != null && playingRing.onlineFlag == ring.onlineFlag
					&& playingRing.rowId == ring.rowId) {
				// For local rows this binds the holder's loadingBar, which getChildView never
				// fills. updateProgress checks loadingBar for null before hiding it.
				this.playProgressBar = holder.playProgress;
				this.loadingBar = holder.loadingBar;
				this.updateProgress();
				holder.playProgress.setVisibility(View.VISIBLE);
			} else {
				holder.playProgress.setVisibility(View.GONE);
			}
		}

		return view;
	}

	/**
	 * 创建组的View对象.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) this.activity
				.getLayoutInflater();
		View view = convertView;
		ViewHolder2 holder = null;

		// Group 0 always gets a newly inflated empty-title layout. Other groups reuse a view only
		// if it contains titleView.
		if (groupPosition == 0) {
			view = layoutInflater.inflate(
					AppCore.layoutIdOf("eve_ringtone_group_empty_title"), null);
		} else {
			if (view == null || view.findViewById(AppCore.viewIdOfContext("titleView")) == null) {
				holder = new ViewHolder2(this);
				view = layoutInflater.inflate(
						AppCore.layoutIdOf("eve_ringtone_group_title"), null);
				holder.titleView = (TextView) view
						.findViewById(AppCore.viewIdOfContext("titleView"));
				view.setTag(holder);

				// Theme mode uses the theme's expand indicator, mutated so that state changes do
				// not spread to other users of that drawable. Plain mode uses label_point with 5
				// dp padding.
				if (this.useThemeStyle) {
					TypedArray style = this.activity
							.obtainStyledAttributes(AppCore.getStyleableArray("Theme"));
					Drawable d = style.getDrawable(AppCore
							.getStyleableInt("Theme_groupExpandIndicator"));
					d.mutate();
					holder.titleView.setCompoundDrawablesWithIntrinsicBounds(d,
							null, null, null);
					style.recycle();
				} else {
					Drawable d = this.activity.getResources().getDrawable(
							AppCore.drawableIdOf("label_point"));
					holder.titleView.setCompoundDrawablePadding((int) AppCore
							.dpToPx(5.0f));
					holder.titleView.setCompoundDrawablesWithIntrinsicBounds(d,
							null, null, null);
				}
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			holder.titleView.setText((String) this.groupTitles
					.get(groupPosition));
			// Plain-mode styling is reapplied on every bind, so reused views get it too.
			if (!this.useThemeStyle) {
				holder.titleView.setPadding((int) AppCore.dpToPx(10.0F), 0,
						(int) AppCore.dpToPx(5.0F), 0);
				holder.titleView.setTextColor(this.activity.getResources()
						.getColor(AppCore.colorId("list_item_title")));

				view.setPadding(0, 0, 0, 0);
				view.setClickable(true);
				view.setBackgroundResource(AppCore.colorId("transparent"));
			}
		}
		return view;
	}

	/**
	 * 获取分组标题左侧的图标.
	 * 
	 * @param GroupView
	 */
	@Override
	public Drawable getHeaderDrawable(View GroupView) {

		// The header icon is titleView's left compound drawable, as set when the group or header
		// view was built. It is null when the view has no titleView.
		TextView tv = (TextView) GroupView.findViewById(AppCore
				.viewIdOfContext("titleView"));

		if (tv != null)
			return tv.getCompoundDrawables()[0];
		return null;
	}

	/**
	 * 获得某一组(分组标题)View.
	 */
	@Override
	public View getHeaderView(int groupPosition2, View convertView) {
		// The pinned header is inflated and given its icon once. Later calls only reset the title
		// and, in plain mode, the padding, background and text color.
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(
					AppCore.layoutIdOf("eve_ringtone_group_title"), null);
			if (this.useThemeStyle) {
				TypedArray a = this.activity
						.obtainStyledAttributes(AppCore.getStyleableArray("Theme"));
				Drawable dot = a.getDrawable(AppCore
						.getStyleableInt("Theme_groupExpandIndicator"));
				((TextView) convertView.findViewById(AppCore
						.viewIdOfContext("titleView")))
						.setCompoundDrawablesWithIntrinsicBounds(dot, null,
								null, null);
				a.recycle();
			} else {
				TextView tv = (TextView) convertView.findViewById(AppCore
						.viewIdOfContext("titleView"));
				Drawable dot = this.activity.getResources().getDrawable(
						AppCore.drawableIdOf("label_point"));
				tv.setCompoundDrawablePadding((int) AppCore.dpToPx(5.0F));
				tv.setCompoundDrawablesWithIntrinsicBounds(dot, null, null,
						null);
			}
		}
		((TextView) convertView.findViewById(AppCore
				.viewIdOfContext("titleView")))
				.setText((String) this.groupTitles.get(groupPosition2));
		if (!this.useThemeStyle) {
			convertView.setPadding(0, 0, 0, 0);
			TextView titleView = (TextView) convertView.findViewById(AppCore
					.viewIdOfContext("titleView"));
			titleView.setPadding((int) AppCore.dpToPx(10.0F), 0,
					(int) AppCore.dpToPx(5.0F), 0);
			convertView
					.setBackgroundResource(AppCore.colorId("transparent"));
			titleView.setTextColor(this.activity.getResources().getColor(
					AppCore.colorId("list_item_title")));
		}
		return convertView;
	}

	/**
	 * Stops the progress polling loop.
	 */
	public void stopProgressUpdates() {
		// Removing pending ticks ends polling until a bound row calls updateProgress again.
		this.progressHandler.removeMessages(1);
	}

	/**
	 * The new selection shows the next time rows are bound, since this method does not notify the
	 * list.
	 */
	public void selectRow(int groupPosition, int childPosition) {
		this.selectedGroup = groupPosition;
		this.selectedChild = childPosition;
	}

	@Override
	public void attachToListView(ListView listView) {
		super.attachToListView(listView);
		this.listView2 = (PinnedHeaderExpandableListView) listView;
	}

	public void setSelectListener(RingtoneSelectListener ringListener) {
		this.selectListener = ringListener;
	}

	public void setSelectedRing(RingWrapper ring) {
		this.selectedRing = ring;
	}

	public void setSelectedPath(String path) {
		this.selectedPath = path;
	}

	/**
	 * Titles and child lists are appended in step, so index i of each list belongs to the same
	 * group. A null group becomes an empty list.
	 */
	public void addGroup(String groupTitle, ArrayList group) {
		if (group == null) {
			group = new ArrayList();
		}

		if (this.groupChildren == null) {
			this.groupChildren = new ArrayList();
		}

		this.groupChildren.add(group);

		if (this.groupTitles == null) {
			this.groupTitles = new ArrayList();
		}

		this.groupTitles.add(groupTitle);
	}

	public void setRingboxEnabled(boolean enabled) {
		this.ringboxEnabled = enabled;
	}

	/**
	 * Empties both lists but keeps them allocated, and does not notify the list.
	 */
	public void clearGroups() {
		if (this.groupChildren != null) {
			this.groupChildren.clear();
		}

		if (this.groupTitles != null) {
			this.groupTitles.clear();
		}
	}

	public void setPendingRing(RingWrapper ring) {
		this.pendingRing = ring;
	}

	public void setUseThemeStyle(boolean flag) {
		this.useThemeStyle = flag;
	}

	/**
	 * Exceptions are ignored, so a second call after the receiver is already unregistered has no
	 * effect.
	 */
	public void unregisterExitReceiver() {
		try {
			this.activity.unregisterReceiver(this.exitReceiver);
		} catch (Exception e) {
		}
	}

}
