/*
 * Flipper view that loads and shows the user's tone list and switches children by state: 1 while a
 * CrbtQueryTask runs, 2 for a filled list, 3 at start and for an empty list, and 0 for a failure
 * or a required login. The constructor wires retry, the open-month footer and AppEventReceiver for
 * exit, order and login broadcasts. release undoes the receiver registration and drops queued
 * reloads.
 */
package com.pelrorel.hmusic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.activity.LoginActivity;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.util.PrefsStore;

public final class CrbtManagerView extends ViewFlipper {
	@SuppressWarnings("unused")
	private CrbtManagerView(Context context) {
		super(context);
		startChild = 0;
		handler = new ManagerHandler2(this);
		appReceiver = new AppEventReceiver(this);
	}

	protected BroadcastReceiver appReceiver;
	private boolean firstLoad = true;
	Context context;
	Handler handler;

	private EveOnlineErrorView errorView;
	EveCRBTListView listView;

	String toneId;
	View titleView;
	TextView titleText;
	final private int startChild;

	/**
	 * This field is static, so each new view replaces the store that OpenMonthClickListener reads.
	 */
	static PrefsStore prefs;

	public CrbtManagerView(Context paramContext, String toneId) {
		this(paramContext);
		this.context = paramContext;
		prefs = new PrefsStore(this.context);
		this.toneId = toneId;
		
		View view = View.inflate(paramContext,
				AppCore.layoutIdOf("eve_crbt_view"), this);
		this.errorView = ((EveOnlineErrorView) view.findViewById(AppCore.viewIdOfContext("errorView")));
		this.listView = ((EveCRBTListView) view.findViewById(AppCore.viewIdOfContext("listView")));
		this.titleView = View.inflate(paramContext,
				AppCore.layoutIdOf("ct_open_mouth_title"), null);
		this.titleText = ((TextView) this.titleView
				.findViewById(AppCore.viewIdOfContext("tv_ct_open_mouth")));
		this.titleText.setOnClickListener(new OpenMonthClickListener(this));
		this.setDisplayedChild(3);
		this.errorView.setOnClickListener(new RetryClickListener2(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelrorel.hmusic.ExitApp");
		filter.addAction(CmMusicApi.CRBT_ORDER_KEY);
		filter.addAction("CT_LOGIN_SUCC_QRY_CRBT");
		filter.addAction("CT_LOGIN_SUCC_CHANGE_CRBT");
		context.registerReceiver(appReceiver, filter);

	}

	public final void refresh() {
		listView.cleanup();
	}

	/**
	 * Does nothing unless firstLoad or paramBoolean is set. It queries when cttReady is false,
	 * cmmReady is true, toneId is set or the isCtLogin preference is true. Otherwise it opens
	 * LoginActivity and leaves firstLoad true, so the next load tries again.
	 */
	public final void load(boolean paramBoolean) {
		if (this.firstLoad || paramBoolean)
			if (!AppCore.cttReady || AppCore.cmmReady) {
				this.setDisplayedChild(1);
				new CrbtQueryTask(this, this.toneId).execute(new Void[0]);
				this.firstLoad = false;
			} else {
				if (this.toneId != null) {
						this.setDisplayedChild(1);
						new CrbtQueryTask(this, this.toneId).execute(new Void[0]);
						this.firstLoad = false;
				}else {
					if (prefs.getBoolean("isCtLogin", false)) {
						this.setDisplayedChild(1);
						new CrbtQueryTask(this, this.toneId).execute(new Void[0]);
						this.firstLoad = false;
					} else {
						this.setDisplayedChild(0);
						context.startActivity(new Intent(context, LoginActivity.class));
						Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
					}
				}
			}
	}

	public final void release() {
		try {
			// unregisterReceiver throws if the receiver is not registered, for example on a second
			// release, and that exception is swallowed here.
			context.unregisterReceiver(appReceiver);
		} catch (Exception exception) {
		}

		// Drops a reload still queued by an order broadcast.
		handler.removeMessages(0);
	}

}
