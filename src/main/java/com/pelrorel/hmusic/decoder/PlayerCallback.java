package com.pelrorel.hmusic.decoder;

/**
 * Told by the player when its output starts, when it stops (1: the stream ended by itself, 0: a
 * stop was requested) and when a playback thread fails.
 */
public interface PlayerCallback {
	void onStart();

	void onStop(int how);

	/**
	 * The code reaches DecoderErrorListener as what; 100 there means the engine died.
	 */
	void onError(int code);
}
