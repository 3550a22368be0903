/*
 * Shows the stored favorite ringtones through an EveSongAdapter, with the flipper on child 1 when
 * favorites exist and child 0 otherwise. Listener classes call the static helpers: confirmRemove
 * opens a confirmation dialog whose OK button goes to FavoriteDeleteListener, togglePlay starts or
 * stops a preview through PlayerManager's service, and removeFavorite drops an entry from storage
 * and from the list. The helpers share favoriteList, adapter, selectedEntry and ringWrapper on the
 * view passed in.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.adapter.EveSongAdapter;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.api.RingtoneController;
import com.pelrorel.hmusic.dialog.BaseDialog;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.widget.EveListView;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

public class EveFavoriteListView extends LinearLayout {
	EveBaseActivity activity;
	ViewFlipper viewFlipper;
	private EveListView listView;
	RingtoneController selectedEntry;
	RingWrapper ringWrapper = null;
	private AdapterView.OnItemClickListener itemClickListener;
	ArrayList favoriteList;
	EveSongAdapter adapter;

	public EveFavoriteListView(Context context,int type) {
		// The type argument is ignored; the view is built as if inflated with no attributes.
		this(context, null);
	}

	public EveFavoriteListView(Context context,AttributeSet attr) {
		super(context,attr);
		selectedEntry = null;
		ringWrapper = null;
		itemClickListener = new EmptyItemClickListener(this);
		this.activity = (EveBaseActivity) context;
		
		View rootView = View.inflate(context, AppCore.layoutIdOf("eve_favorite_view"), this);

		viewFlipper = ((ViewFlipper) rootView.findViewById(AppCore.viewIdOfContext("viewFlipper")));
		listView = ((EveListView) rootView.findViewById(AppCore.viewIdOfContext("favoriteListView")));
		listView.setOnItemClickListener(itemClickListener);
		
		// removeFavorite later removes entries from this same list object.
		favoriteList = AppCore.getInstance().getStorage().getFavorites();
		
		if(adapter==null) {
			adapter = new EveSongAdapter(activity);
			adapter.attachListView(this.listView);
		}
		
		adapter.setItems(favoriteList);
		adapter.setOptionListener(new FavoriteActionListener(this));
		listView.setAdapter(adapter);
		
		// The flipper is set only here and, once the list empties, in removeFavorite.
		if (favoriteList.size() > 0) {
			viewFlipper.setDisplayedChild(1);
		} else {
			viewFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * Builds the confirmation dialog with the entry's title in its message; the cancel button has
	 * no listener, and OK hands the entry to FavoriteDeleteListener.
	 */
	static void confirmRemove(EveFavoriteListView view, EveCategoryEntry entry) {
		View dialogView = view.activity.getLayoutInflater().inflate(AppCore.layoutIdOf("confirm_delete_file"), null);
		((TextView) dialogView.findViewById(AppCore.viewIdOfContext("confirm_message")))
				.setText("\u4f60\u786e\u5b9a\u79fb\u9664\u94c3\u58f0\u300a" + entry.title + "\u300b\u5417\uff1f");
		FavoriteDeleteListener okListener = new FavoriteDeleteListener(view, entry);
		BaseDialog dialog = new BaseDialog(view.activity);
		dialog.setTitle("\u79fb\u9664\u6536\u85cf\u94c3\u58f0");
		dialog.setMessage(null);
		// A null inflated view leaves the dialog without custom content.
		if (dialogView != null) {
			dialog.setView(dialogView);
		}
		Resources resources = view.getResources();
		dialog.setButton((CharSequence) resources.getString(AppCore.stringIdOf("dialog_cancel")), (DialogInterface.OnClickListener) null);
		dialog.setButton2(resources.getString(AppCore.stringIdOf("dialog_ok")), okListener);
		dialog.show();
	}

	// Stops the entry if it is the one playing, otherwise checks network and storage and starts it.
	static void togglePlay(EveFavoriteListView view, EveCategoryEntry entry) {
		if (entry != null) {
			// The id must parse as an int, or Integer.parseInt throws NumberFormatException.
			if (PlayerManager.getCurrentRingId() == Integer.parseInt(entry.id)) {
				try {
					PlayerManager.service.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (!entry.isDownloaded() && !MusicFileUtils.isNetworkConnected()) {
				view.activity.showMessageDialog("\u7f51\u7edc\u672a\u8fde\u63a5",
						"\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc\u540e\u518d\u91cd\u65b0\u70b9\u51fb\u8bd5\u542c!",
						"\u786e\u5b9a");
			} else if (!MusicFileUtils.isSdCardMounted()) {
				view.activity.showMessageDialog("SD\u5361\u4e0d\u5b58\u5728", "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u5df2\u63d2\u5165!",
						"\u786e\u5b9a");
			} else if (!entry.isDownloaded() && MusicFileUtils.isStorageLow()) {
				view.activity.showMessageDialog("\u5b58\u50a8\u5361\u7a7a\u95f4\u5df2\u6ee1",
						"\u624b\u673a\u7684\u5b58\u50a8\u5361\u7a7a\u95f4\u5df2\u6ee1\uff0c\u8bf7\u6e05\u7406\u7a7a\u95f4\u540e\u518d\u91cd\u65b0\u70b9\u51fb\u8bd5\u542c!",
						"\u786e\u5b9a");
			} else {
				// If binding does not make the service available at once, this tap plays nothing.
				if (PlayerManager.service == null) {
					PlayerManager.bindToService(view.activity);
				}
				if (PlayerManager.service != null) {
					view.ringWrapper = new RingWrapper(entry);
					try {
						// The current ring is stopped before the new wrapper is set and played,
						// and the adapter is notified so the rows reflect the playing entry.
						PlayerManager.service.stop();
						PlayerManager.service.setRing(view.ringWrapper);
						PlayerManager.service.play();
						view.adapter.notifyDataSetChanged();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	static void removeFavorite(EveFavoriteListView view, EveCategoryEntry entry) {
		if (entry != null) {
			// A favorite that is playing when removed is stopped first.
			if (PlayerManager.getCurrentRingId() == Integer.parseInt(entry.id)) {
				try {
					PlayerManager.service.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			AppCore.getInstance().getStorage().removeOnlineFavorite(entry);
			view.favoriteList.remove(entry);
			// The toast title comes from selectedEntry, not entry, so a caller must set
			// selectedEntry first or this throws NullPointerException.
			String title = view.selectedEntry.title;
			view.selectedEntry = null;
			// With items left, the expanded row is collapsed and the list redrawn; an empty list
			// switches the flipper to child 0.
			if (view.favoriteList.size() > 0) {
				view.adapter.resetExpandedPosition();
				view.adapter.notifyDataSetChanged();
			} else {
				view.viewFlipper.setDisplayedChild(0);
			}
			MessageToast.makeText(view.activity,
					"\u300a" + title + "\u300b\u4ece\u6211\u7684\u6536\u85cf\u4e2d\u5df2\u79fb\u9664\uff01", 0).show();
		}
	}
}
