/*
 * One-slot handoff between decoder and output threads: feed waits for an empty slot then parks a
 * block, read waits for a block then empties the slot, each waking the other.
 */
package com.pelrorel.hmusic.decoder;

public final class PcmFeed extends BasePcmFeed {

	/**
	 * null means the slot is empty; feed and awaitDrained wait on this.
	 */
	private short[] buffer;

	private int length;

	public PcmFeed(int sampleRate, int channels, int _bufSize, PlayerCallback listener) {
		super(sampleRate, channels, _bufSize, listener);
	}

	public final synchronized void awaitDrained() {
		while (buffer != null && !stopped) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
	}

	public final synchronized boolean feed(final short[] buf, final int length) {
		while (buffer != null && !stopped) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		buffer = buf;
		this.length = length;
		notify();
		return !stopped;
	}

	@Override
	protected final synchronized int read() {
		// Interrupts are swallowed; after a stop this may return 0.
		while (length == 0 && !stopped) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		// The output side reads samples from outputBuffer.
		outputBuffer = buffer;
		int length = this.length;
		this.buffer = null;
		this.length = 0;
		notify();
		return length;
	}

}
