package com.pelrorel.hmusic.decoder;

/**
 * Told once when the decoder has played its source to the end.
 */
public interface DecoderCompletionListener {
	/**
	 * Runs after the decoder has stopped and moved its position to the end.
	 */
	void onCompletion();
}
