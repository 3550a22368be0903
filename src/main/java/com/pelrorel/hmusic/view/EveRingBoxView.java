/*
 * The ring box screen: it inflates its layout, shows a tip until the stored preference flag says
 * it was shown, and keeps the call button in step with RingBoxManager. A RingBoxUpdateListener
 * registered in the constructor keeps it updated, and release removes that listener and releases
 * the nested EveRingBoxListView.
 */
package com.pelrorel.hmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.ringbox.RingBoxManager;
import com.pelrorel.hmusic.util.PrefsStore;

import java.util.ArrayList;

public class EveRingBoxView extends LinearLayout
{
  Context context;
  private Button callButton;
  View rootView;
  private boolean tipVisible = false;
  private RingBoxUpdateListener updateListener;
  
  public EveRingBoxView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.rootView = View.inflate(paramContext, AppCore.layoutIdOf("ringbox"), this);
    Button btn = (Button)this.rootView.findViewById(AppCore.viewIdOfContext("ringBoxTipBtn"));
    btn.setOnClickListener(new TipDismissListener(this, paramContext));
    

    PrefsStore local = new PrefsStore(paramContext);
    // Only this branch makes the tip VISIBLE; once markTipShown has stored true, new instances
    // skip it.
    if (!local.getBoolean("pref_ringbox_tip_showed", false)) {
        this.rootView.findViewById(AppCore.viewIdOfContext("ringBoxTip")).setVisibility(View.VISIBLE);
    }
    this.callButton = ((Button)this.rootView.findViewById(AppCore.viewIdOfContext("btnRingCall")));
    this.callButton.setOnClickListener(new CallButtonListener(this, paramContext));
    this.updateListener = new RingBoxUpdateListener(this);
    RingBoxManager.getInstance(paramContext).addListener(this.updateListener);
    // Called once here so the button matches the manager before any update arrives.
    refresh();
  }

  /** When the screen is destroyed, the shared ring box stops calling this page and its list. */
  public final void release()
  {
    RingBoxManager.getInstance(this.context).removeListener(this.updateListener);
    ((EveRingBoxListView)this.rootView.findViewById(AppCore.viewIdOfContext("ringboxListView"))).release();
  }

  /**
   * Stores the flag that the constructor reads to decide whether to show the tip.
   */
  static void markTipShown(Context paramContext)
  {
    new PrefsStore(paramContext).putBoolean("pref_ringbox_tip_showed", true).commit();
  }
  
  /**
   * There are three states. If the manager is enabled, the button is disabled with the first
   * label. If it is not enabled and there are no rings (null or empty), the button is disabled
   * with the other label. If there are rings, it is enabled with the other label.
   */
  public final void refresh()
  {
    RingBoxManager localFxRingBoxManager = RingBoxManager.getInstance(this.context);
    if (localFxRingBoxManager.isEnabled())
    {
      this.callButton.setEnabled(false);
      this.callButton.setText("已设置为来电铃声");
    }
    else {
    	ArrayList rings = localFxRingBoxManager.getRings();
    	Log.i("EveRingBoxView", "updateRingCallBtn: rings.size=" + (rings == null ? "null" : String.valueOf(rings.size())));
    	if ((rings == null) || (rings.size() == 0))
    	{
    		this.callButton.setEnabled(false);
    		this.callButton.setText("设置为来电铃声");
    	}
    	else {
    		this.callButton.setText("设置为来电铃声");
    		this.callButton.setEnabled(true);
    	}
    }
  }
  
  protected void onVisibilityChanged(View paramView, int paramInt)
  {
    super.onVisibilityChanged(paramView, paramInt);
  }
}
