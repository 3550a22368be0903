/*
 * Ring box listener that refreshes the ring box view when rings are loaded or removed, or when the
 * enabled flag changes. Single ring updates leave the view as it is.
 */
package com.pelrorel.hmusic.view;

import android.util.Log;

import com.pelrorel.hmusic.ringbox.RingBoxListener;

final class RingBoxUpdateListener implements RingBoxListener {
	final EveRingBoxView ringBoxView;

	RingBoxUpdateListener(EveRingBoxView ringBoxView) {
		this.ringBoxView = ringBoxView;
	}

	@Override
	public final void onRingsLoaded() {
		Log.i("EveRingBoxView", "onRingAdd");
		this.ringBoxView.refresh();
	}

	@Override
	public final void onRingsRemoved() {
		this.ringBoxView.refresh();
	}

	@Override
	public final void onRingUpdated() {
	}

	@Override
	public final void onEnabledChanged(boolean flag) {
		Log.i("EveRingBoxView", "onEnable:" + flag);
		this.ringBoxView.refresh();
	}
}
