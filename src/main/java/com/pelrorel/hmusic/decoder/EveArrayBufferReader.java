package com.pelrorel.hmusic.decoder;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads its input ahead into a ring buffer on its own thread; the decoder reads the buffered bytes
 * as a stream. Ends at the end of the input or when closed.
 */
public final class EveArrayBufferReader extends InputStream implements Runnable {

	private final byte[] buffer;
	private final InputStream input;
	private int readPos;
	private int count;
	private boolean ended;
	private boolean closed;
	private long startPos;

	public EveArrayBufferReader(int capacity, InputStream input) {
		// The capacity is at least 4096 and never zero, so the modulo arithmetic below always has
		// a non-zero divisor.
		this.buffer = new byte[Math.max(capacity, 4096)];
		this.input = input;
	}

	/** The byte offset in the input to start at; set before the thread starts. */
	public void seek(long bytePos) {
		startPos = bytePos;
	}

	public void run() {
		byte[] chunk = new byte[4096];
		try {
			// skip may return less than asked. A zero or negative return ends skipping, and
			// reading then starts wherever the input stopped.
			for (long skipped = 0; skipped < startPos;) {
				long n = input.skip(startPos - skipped);
				if (n <= 0) {
					break;
				}
				skipped += n;
			}
			int n;
			while ((n = input.read(chunk)) > 0) {
				synchronized (this) {
					for (int off = 0; off < n;) {
						// The writer waits while the ring is full. A read or close() wakes it.
						while (count == buffer.length && !closed) {
							wait();
						}
						if (closed) {
							return;
						}
						// The free region starts just after the unread bytes and wraps at the
						// array end. Each copy stops at the array end, so a wrapping chunk takes
						// two passes. With capacity 8, readPos 6 and count 1, writePos is 7 and
						// this pass writes at most 1 byte.
						int writePos = (readPos + count) % buffer.length;
						int len = Math.min(n - off, Math.min(buffer.length - count, buffer.length - writePos));
						System.arraycopy(chunk, off, buffer, writePos, len);
						count += len;
						off += len;
						notifyAll();
					}
				}
			}
		} catch (IOException e) {
			Log.e("EveArrayBufferReader", "read failed: " + e);
		} catch (InterruptedException e) {
			// closed
		} finally {
			synchronized (this) {
				// This is set on every exit, so read() stops waiting and returns -1 once the
				// buffer drains.
				ended = true;
				notifyAll();
			}
			try {
				input.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public synchronized int read(byte[] b, int off, int len) {
		try {
			while (count == 0 && !ended && !closed) {
				wait();
			}
		} catch (InterruptedException e) {
			return -1;
		}
		// After close(), buffered bytes are dropped: read returns -1 even while count is above
		// zero.
		if (count == 0 || closed) {
			return -1;
		}
		// The copy stops at the array end, so a wrapped region comes back over two calls.
		int n = Math.min(len, Math.min(count, buffer.length - readPos));
		System.arraycopy(buffer, readPos, b, off, n);
		readPos = (readPos + n) % buffer.length;
		count -= n;
		// Wakes the writer waiting for free space.
		notifyAll();
		return n;
	}

	@Override
	public int read() {
		byte[] one = new byte[1];
		return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
	}

	@Override
	public synchronized void close() {
		closed = true;
		notifyAll();
	}
}
