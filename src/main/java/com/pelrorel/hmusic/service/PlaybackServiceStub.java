package com.pelrorel.hmusic.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * The playback binder. It is only used inside the app's process, so asInterface returns the
 * service's own object and no parcelled proxy exists.
 */
public abstract class PlaybackServiceStub extends Binder implements PlaybackServiceInterface {

	static final String DESCRIPTOR = "com.pelrorel.hmusic.service.PlaybackServiceInterface";

	protected PlaybackServiceStub() {
		// Registers this object under DESCRIPTOR so asInterface can find it in the same process.
		attachInterface(this, DESCRIPTOR);
	}

	public static PlaybackServiceInterface asInterface(IBinder binder) {
		// queryLocalInterface gives null for a binder from another process, so a remote binder
		// yields null here.
		return binder == null ? null : (PlaybackServiceInterface) binder.queryLocalInterface(DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}
}
