package com.pelrorel.hmusic.decoder;

/**
 * State shared by the players: the callback, the stop flag and the buffer spans in milliseconds.
 */
public abstract class BasePlayer {

	protected volatile PlayerCallback callback;

	/**
	 * Volatile so a stop() made on another thread is seen without a lock.
	 */
	protected volatile boolean playStopped;

	/** Decoded audio held per buffer. */
	protected int decodeBufferMillis = 1000;

	/** Audio held by the platform's track. */
	protected int trackBufferMillis = 1000;

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public void stop() {
		playStopped = true;
	}

	/**
	 * Bytes that millis of a stream at kbitSec kbit/s take: 128 kbit/s over 1000 ms is 16000.
	 */
	protected int computeBufferSize(int kbitSec, int millis) {
		// Multiplied before dividing by 8 so no precision is lost: 320 kbit/s over 500 ms gives
		// 20000 bytes.
		return kbitSec * millis / 8;
	}
}
