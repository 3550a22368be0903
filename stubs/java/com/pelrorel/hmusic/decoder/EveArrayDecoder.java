package com.pelrorel.hmusic.decoder;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Stand-in for the native codec edge (the OpenCORE, FFmpeg and Andless JNI libraries, which are not
 * available): MPEG audio is decoded in pure Java by JLayer (javazoom:jlayer). Only the "OpenCORE"
 * type decodes; m4a and ape sources do not.
 */
public final class EveArrayDecoder extends EveDecoder {

	private static final String[] TYPES = { "OpenCORE", "FFmpeg/opencore/m4a", "Andless/ape" };

	private int type;
	private DecoderState state = DecoderState.IDLE;
	private Bitstream bitstream;
	private Decoder decoder;
	private Header frameHeader;
	private short[] pending;
	private int pendingOffset;
	private int pendingLength;

	public static EveArrayDecoder create(String name) {
		EveArrayDecoder d = new EveArrayDecoder();
		d.select(name);
		return d;
	}

	public static int typeOf(String name) {
		return Arrays.asList(TYPES).indexOf(name);
	}

	public void select(String name) {
		type = typeOf(name);
	}

	public int getType() {
		return type;
	}

	public synchronized boolean isReady() {
		return state == DecoderState.IDLE;
	}

	/** Bit rate of the first MPEG frame in the file (the average one for VBR), 0 when none. */
	public static long getBitrate(String path) {
		try (InputStream in = new FileInputStream(path)) {
			Header h = new Bitstream(in).readFrame();
			return h == null ? 0 : h.bitrate();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Bytes from pos to the next frame sync word, -1 when there is none. */
	public static int findSyncOffset(String path, int pos) {
		try (InputStream in = new java.io.BufferedInputStream(new FileInputStream(path))) {
			in.skip(pos);
			int prev = in.read();
			for (int i = 0, b; (b = in.read()) >= 0; i++, prev = b) {
				if (prev == 0xff && (b & 0xe0) == 0xe0) {
					return i;
				}
			}
		} catch (IOException e) {
			Log.e("EveArrayDecoder", "findSyncOffset: " + e);
		}
		return -1;
	}

	/** Opens the stream and decodes its first frame; null when it holds no decodable audio. */
	public synchronized EveDecoder.Info start(EveArrayBufferReader reader) {
		stop();
		if (type != typeOf("OpenCORE")) {
			return null;
		}
		try {
			bitstream = new Bitstream(reader);
			decoder = new Decoder();
			SampleBuffer out = nextFrame();
			if (out == null) {
				return null;
			}
			int frameBytes = frameHeader.calculate_framesize();
			pending = Arrays.copyOf(out.getBuffer(), out.getBufferLength());
			pendingOffset = 0;
			pendingLength = pending.length;
			state = DecoderState.RUNNING;
			info = new EveDecoder.Info(out.getSampleFrequency(), out.getChannelCount(), frameBytes,
					pendingLength / out.getChannelCount(), 1, frameBytes, pendingLength);
			return info;
		} catch (Exception e) {
			Log.e("EveArrayDecoder", "start: " + e);
			stop();
			return null;
		}
	}

	/** Seeking inside a started stream is not supported; MPEG sources are seeked by byte in the reader. */
	public int seek(int position) {
		return -1;
	}

	/** Fills buf with whole samples; roundSamples 0 means the end, null an error. */
	public synchronized EveDecoder.Info decode(short[] buf, int len) {
		if (state != DecoderState.RUNNING) {
			return null;
		}
		int filled = 0;
		int frames = 0;
		try {
			while (filled < len) {
				if (pendingOffset == pendingLength) {
					SampleBuffer out = nextFrame();
					if (out == null) {
						break;
					}
					pending = out.getBuffer();
					pendingOffset = 0;
					pendingLength = out.getBufferLength();
					frames++;
				}
				int n = Math.min(len - filled, pendingLength - pendingOffset);
				System.arraycopy(pending, pendingOffset, buf, filled, n);
				pendingOffset += n;
				filled += n;
			}
		} catch (Exception e) {
			Log.e("EveArrayDecoder", "decode: " + e);
			return null;
		}
		return new EveDecoder.Info(info.getSampleRate(), info.getChannels(), info.getFrameMaxBytesConsumed(),
				info.getFrameSamples(), frames, 0, filled);
	}

	/**
	 * Decodes the next frame, null at the end. After a seek a frame may refer to data before it, so
	 * up to ten frames that do not decode are skipped.
	 */
	private SampleBuffer nextFrame() throws Exception {
		for (int skipped = 0;; skipped++) {
			frameHeader = bitstream.readFrame();
			if (frameHeader == null) {
				return null;
			}
			try {
				return (SampleBuffer) decoder.decodeFrame(frameHeader, bitstream);
			} catch (Exception e) {
				if (skipped == 10) {
					throw e;
				}
			} finally {
				bitstream.closeFrame();
			}
		}
	}

	public synchronized void stop() {
		state = DecoderState.IDLE;
		bitstream = null;
		decoder = null;
		pending = null;
		pendingOffset = pendingLength = 0;
	}
}
