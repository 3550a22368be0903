/*
 * A ring box list page: a ViewFlipper shows child 0 when the box is empty and child 1, the list,
 * when it has rings. The constructor fills the list and registers a RingBoxRefreshListener with
 * the shared RingBoxManager; release removes that listener. The static helpers play or stop a
 * preview and remove a ring on behalf of list item actions.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.EveBaseActivity;
import com.pelrorel.hmusic.adapter.RingSongAdapter;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.util.PlayerManager;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.widget.EveListView;
import com.pelrorel.hmusic.widget.MessageToast;

import java.util.ArrayList;

public class EveRingBoxListView extends LinearLayout
{
  EveBaseActivity activity;
  /**
   * Replaced from RingBoxManager on each refreshList call.
   */
  ArrayList rings;
  RingSongAdapter ringAdapter;

  private EveListView listView;
  private ViewFlipper flipper;
  /**
   * Set only when a preview actually starts playing.
   */
  RingWrapper selectedRing = null;
  private RingBoxRefreshListener refreshListener;
  
  public EveRingBoxListView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public EveRingBoxListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // The cast requires an EveBaseActivity context; showMessageDialog is called on it.
    this.activity = ((EveBaseActivity)paramContext);
    View localView = View.inflate(paramContext, AppCore.layoutIdOf("eve_favorite_view"), this);
    this.flipper = ((ViewFlipper)localView.findViewById(AppCore.viewIdOfContext("viewFlipper")));
    this.listView = ((EveListView)localView.findViewById(AppCore.viewIdOfContext("favoriteListView")));
    // Runs after flipper and listView are looked up, since refreshList uses both.
    refreshList();
    this.refreshListener = new RingBoxRefreshListener(this);
    RingBoxManager.getInstance(paramContext).addListener(this.refreshListener);
  }

  /**
   * Undoes the registration made in the constructor, so the manager stops calling this view.
   */
  final void release()
  {
    RingBoxManager.getInstance(this.activity).removeListener(this.refreshListener);
  }

  /**
   * 试听铃声：正在播放则停止，否则检查网络和存储卡后开始播放
   */
  static void playRing(EveRingBoxListView view, RingWrapper ring)
  {
    // A null ring is ignored.
    if (ring == null) {
      return;
    }
    // Tapping the ring that is already playing (same rowId) stops it, so a tap toggles playback.
    if (PlayerManager.getCurrentRingId() == ring.rowId)
    {
      try {
        PlayerManager.service.stop();
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
    else if (!ring.isLocal() && !MusicFileUtils.isNetworkAvailable())
    {
      // The checks run in order and the first failure shows a dialog and plays nothing. Network
      // and low storage are checked only for rings that are not local; the SD card is checked for
      // every ring.
      view.activity.showMessageDialog("\u7f51\u7edc\u672a\u8fde\u63a5",
          "\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc\u540e\u518d\u91cd\u65b0\u70b9\u51fb\u8bd5\u542c!",
          "\u786e\u5b9a");
    }
    else if (!MusicFileUtils.isSdCardMounted())
    {
      view.activity.showMessageDialog("SD\u5361\u4e0d\u5b58\u5728", "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u5df2\u63d2\u5165!",
          "\u786e\u5b9a");
    }
    else if (!ring.isLocal() && MusicFileUtils.isStorageLow())
    {
      view.activity.showMessageDialog("\u5b58\u50a8\u5361\u7a7a\u95f4\u5df2\u6ee1",
          "\u624b\u673a\u7684\u5b58\u50a8\u5361\u7a7a\u95f4\u5df2\u6ee1\uff0c\u8bf7\u6e05\u7406\u7a7a\u95f4\u540e\u518d\u91cd\u65b0\u70b9\u51fb\u8bd5\u542c!",
          "\u786e\u5b9a");
    }
    else
    {
      // If service is still null after the bind call, nothing plays on this tap.
      if (PlayerManager.service == null) {
        PlayerManager.bindToService(view.activity);
      }
      if (PlayerManager.service != null)
      {
        view.selectedRing = ring;
        try {
          // The previous ring is stopped before the new one is set; the adapter is then notified
          // so its rows are redrawn.
          PlayerManager.service.stop();
          PlayerManager.service.setRing(view.selectedRing);
          PlayerManager.service.play();
          view.ringAdapter.notifyDataSetChanged();
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Assumes PlayerManager.service is non-null; a null service throws NullPointerException.
   */
  static void stopPlayback()
  {
    try {
      PlayerManager.service.stop();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  static void removeRing(EveRingBoxListView view, RingWrapper ring)
  {
    // Removes the ring through the shared manager, then shows a toast with the ring's title.
    RingBoxManager.getInstance(view.activity).removeRing(ring);
    MessageToast.makeText(view.activity, "\u94c3\u58f0\"" + ring.title + "\"\u5df2\u79fb\u51fa\u94c3\u58f0\u76d2",
        1).show();
  }
  
  public final void refreshList()
  {
    this.rings = RingBoxManager.getInstance(this.activity).getRings();
    // The adapter is created and attached only once; items and the action listener are reset on
    // every call.
    if (this.ringAdapter == null)
    {
      this.ringAdapter = new RingSongAdapter(this.activity);
      this.ringAdapter.attachListView(this.listView);
    }
    this.ringAdapter.setItems(this.rings);
    this.ringAdapter.setListener(new RingItemActionListener(this));
    this.listView.setAdapter(this.ringAdapter);
    // A non-empty box shows the list (child 1); an empty box shows child 0.
    if (this.rings.size() > 0) {
      this.flipper.setDisplayedChild(1);
    } else {
      this.flipper.setDisplayedChild(0);
    }
  }

}
