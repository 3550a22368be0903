/*
 * Thin playback interface over MediaPlaybackService that holds the service only weakly. Most
 * methods check the reference first and return a neutral value (false, 0, null or nothing) once
 * the service is gone. The remaining methods call straight through.
 */
package com.pelrorel.hmusic.service;

import com.pelrorel.hmusic.media.RingWrapper;

import java.lang.ref.WeakReference;

/**
 * Proxies calls to the playback service, which is held through a weak
 * reference.
 */
final class PlaybackControlProxy extends PlaybackServiceStub {

	/**
	 * A WeakReference does not keep the service reachable, so get() can return null after the
	 * service is collected.
	 */
	WeakReference serviceRef;

	PlaybackControlProxy(MediaPlaybackService service) {
		serviceRef = new WeakReference(service);
	}

	@Override
	public final long seekTo(long whereto) {
		return ((MediaPlaybackService) serviceRef.get()).seekTo(whereto);
	}

	@Override
	public final void setRepeatMode(int p1) {
		// Guarded setters silently drop the call when the service is no longer reachable.
		if (serviceRef == null || serviceRef.get() == null) {
			return;
		}
		((MediaPlaybackService) serviceRef.get()).setRepeatMode(p1);
	}

	@Override
	public final void setRing(RingWrapper p1) {
		if (serviceRef == null || serviceRef.get() == null) {
			return;
		}
		((MediaPlaybackService) serviceRef.get()).setRing(p1);
	}

	@Override
	public final boolean isPlaying() {
		// Reports not playing when the service is gone.
		if (serviceRef == null || serviceRef.get() == null) {
			return false;
		}
		return ((MediaPlaybackService) serviceRef.get()).isPlaying();
	}

	@Override
	public final void stop() {
		if (serviceRef == null || serviceRef.get() == null) {
			return;
		}
		((MediaPlaybackService) serviceRef.get()).stop();
	}

	@Override
	public final void pause() {
		if (serviceRef == null || serviceRef.get() == null) {
			return;
		}
		((MediaPlaybackService) serviceRef.get()).pause();
	}

	@Override
	public final void play() {
		((MediaPlaybackService) serviceRef.get()).play();
	}

	@Override
	public final long getPosition() {
		// 0 stands for both a real zero position and an unreachable service.
		if (serviceRef == null || serviceRef.get() == null) {
			return 0;
		}
		return ((MediaPlaybackService) serviceRef.get()).getPosition();
	}

	@Override
	public final long getDuration() {
		if (serviceRef == null || serviceRef.get() == null) {
			return 0;
		}
		return ((MediaPlaybackService) serviceRef.get()).getDuration();
	}

	@Override
	public final String getArtistName() {
		return ((MediaPlaybackService) serviceRef.get()).getArtistName();
	}

	@Override
	public final String getAlbumName() {
		return ((MediaPlaybackService) serviceRef.get()).getAlbumName();
	}

	@Override
	public final String getRingTitle() {
		return ((MediaPlaybackService) serviceRef.get()).getRingTitle();
	}

	@Override
	public final RingWrapper getCurrentRing() {
		// null here means either no current ring or no service.
		if (serviceRef == null || serviceRef.get() == null) {
			return null;
		}
		return ((MediaPlaybackService) serviceRef.get()).getCurrentRing();
	}

}
