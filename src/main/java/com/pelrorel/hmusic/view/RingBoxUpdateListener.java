package com.pelrorel.hmusic.view;

import android.util.Log;

import com.pelrorel.hmusic.ringbox.RingBoxListener;

/**
 * Keeps the call button in step with the ring box: adding, removing or toggling rings refreshes
 * it.
 */
final class RingBoxUpdateListener implements RingBoxListener {
	final EveRingBoxView ringBoxView;

	RingBoxUpdateListener(EveRingBoxView ringBoxView) {
		this.ringBoxView = ringBoxView;
	}

	@Override
	public final void onRingAdd() {
		Log.i("EveRingBoxView", "onRingAdd");
		this.ringBoxView.updateRingCallButton();
	}

	@Override
	public final void onRingRemove() {
		this.ringBoxView.updateRingCallButton();
	}

	/**
	 * Updates to an existing ring leave the button as it is.
	 */
	@Override
	public final void onRingUpdate() {
	}

	@Override
	public final void onEnable(boolean flag) {
		Log.i("EveRingBoxView", "onEnable:" + flag);
		this.ringBoxView.updateRingCallButton();
	}
}
