/*
 * Callbacks RingBoxManager fires on each registered listener when ring-box state changes.
 */
package com.pelrorel.hmusic.ringbox;

public interface RingBoxListener {

	public abstract void onRingsLoaded();

	public abstract void onEnabledChanged(boolean flag);

	public abstract void onRingsRemoved();

	public abstract void onRingUpdated();
}
