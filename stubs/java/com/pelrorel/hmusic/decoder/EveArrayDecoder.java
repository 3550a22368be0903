package com.pelrorel.hmusic.decoder;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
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

	/**
	 * Bytes from pos to the next real frame, -1 when there is none: a header with no reserved field
	 * and, where its frame ends, a header of the same version, layer, sample rate and channel mode
	 * (the decoder holds later frames to these). A sync word alone also occurs inside audio data.
	 */
	public static int findSyncOffset(String path, int pos) {
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			byte[] data = new byte[(int) Math.max(0, file.length() - pos)];
			file.seek(pos);
			file.readFully(data);
			for (int i = 0; i + 4 <= data.length; i++) {
				int header = headerAt(data, i);
				int length = frameLength(header);
				if (length > 0 && i + length + 4 <= data.length) {
					int next = headerAt(data, i + length);
					if (frameLength(next) > 0 && (next & 0xfffe0cc0) == (header & 0xfffe0cc0)) {
						return i;
					}
				}
			}
		} catch (IOException e) {
			Log.e("EveArrayDecoder", "findSyncOffset: " + e);
		}
		return -1;
	}

	private static int headerAt(byte[] data, int i) {
		return (data[i] & 0xff) << 24 | (data[i + 1] & 0xff) << 16 | (data[i + 2] & 0xff) << 8 | data[i + 3] & 0xff;
	}

	/** Bytes in the frame the header starts, 0 when it is no header or has a reserved (or free) field. */
	private static int frameLength(int header) {
		int version = header >>> 19 & 3;
		int layer = 4 - (header >>> 17 & 3);
		int bitrateIndex = header >>> 12 & 15;
		int frequencyIndex = header >>> 10 & 3;
		if (header >>> 21 != 0x7ff || version == 1 || layer == 4 || bitrateIndex == 0 || bitrateIndex == 15
				|| frequencyIndex == 3) {
			return 0;
		}
		int h = version == 3 ? Header.MPEG1 : version == 2 ? Header.MPEG2_LSF : Header.MPEG25_LSF;
		int bitrate = Header.bitrates[h][layer - 1][bitrateIndex];
		int frequency = Header.frequencies[h][frequencyIndex];
		int padding = header >>> 9 & 1;
		if (layer == 1) {
			return (12 * bitrate / frequency + padding) * 4;
		}
		return (layer == 3 && h != Header.MPEG1 ? 72 : 144) * bitrate / frequency + padding;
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
