package com.pelrorel.hmusic.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.pelrorel.hmusic.media.RingWrapper;

/**
 * What the screens call on the playback service. The ring handed back is the service's own
 * object, so its state fields are live.
 */
public interface PlaybackServiceInterface extends IInterface {
	/**
	 * Returns -1 when no source is open; the position is then kept for the next source.
	 */
	long seekTo(long position) throws RemoteException;

	void setRepeatMode(int mode) throws RemoteException;

	void setRing(RingWrapper ring) throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void stop() throws RemoteException;

	void pause() throws RemoteException;

	void play() throws RemoteException;

	/**
	 * -1 when no source is open.
	 */
	long getPosition() throws RemoteException;

	long getDuration() throws RemoteException;

	String getArtistName() throws RemoteException;

	String getAlbumName() throws RemoteException;

	String getRingTitle() throws RemoteException;

	/**
	 * Null unless the ring plays or, when online, is being fetched.
	 */
	RingWrapper getCurrentRing() throws RemoteException;
}
