package com.pelrorel.hmusic.decoder;

/**
 * Told when the decoder fails; what 100 means the engine died and must be replaced.
 */
public interface DecoderErrorListener {
	/**
	 * MediaDecoder always passes 0 as extra and ignores the returned value.
	 */
	boolean onError(int what, int extra);
}
