/*
 * Plays an audio file through a chain of three threads: a reader that fills a buffer from the
 * file, a decoder that pulls from that buffer, and a PcmFeed thread that takes decoded samples for
 * output. Calls must go setDataSource, then prepare, then start. setDataSource picks the decoder
 * type and measures size and bitrate, prepare turns these into a duration and sets playStopped,
 * and start requires playStopped before it launches the reader and a PlayThread. That thread runs
 * playLoop, which decodes into three rotating buffers and hands each one to PcmFeed until the
 * stream ends or playStopped is set, then tears everything down and calls onStop.
 */
package com.pelrorel.hmusic.decoder;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class EveArrayPlayer extends BasePlayer {

	/**
	 * Its type is chosen by name in setDataSource, and start seeks differently for the OpenCORE,
	 * m4a and ape types.
	 */
	public EveArrayDecoder decoder;

	private final String logTag = "EveArrayPlayer";

	public String sourcePath;

	public int sampleRate;

	public int channels;

	/**
	 * Milliseconds, derived in prepare from fileSize and fileBitSec.
	 */
	public long duration;

	public long fileSize;

	/**
	 * Bits per second from EveArrayDecoder.getBitrate, or the frame samples value of the decoder
	 * info for .m4a files; at or below 1000, prepare and start do nothing.
	 */
	public long fileBitSec;
	
	/**
	 * For .m4a files, the bytes before the audio data, already subtracted from fileSize so
	 * duration and seek offsets cover only the stream.
	 */
	public long headerBytes;

	EveDecoder.Info info;

	PcmFeed pcmFeed;

	Thread pcmFeedThread;

	EveArrayBufferReader bufferReader;
	FileInputStream inputStream;
	short[] currentBuffer;
	/**
	 * playLoop decodes into these in turn, so the block PcmFeed most recently took is not
	 * overwritten by the next decode.
	 */
	short[][] buffers;
	/**
	 * Reset in prepare and advanced once per decode; used modulo 3.
	 */
	int bufferIndex;

	Thread bufferReaderThread;

	private PlayThread thread;

	private long startMsec;

	public EveArrayPlayer() {
		Log.d(logTag, "---create evearryplayer\tEveArrayPlayer-----");
		decoder = EveArrayDecoder.create("OpenCORE");
	}

	/**
	 * Example: if bufferSamples returns 8820, both floors apply and each buffer gets 18 * 1024 =
	 * 18432 samples, since that floor is the larger.
	 */
	private short[][] allocateBuffers(final EveDecoder.Info info) {
		int size = BasePcmFeed.bufferSamples(decodeBufferMillis,
				info.getSampleRate(), info.getChannels());

		/*
		 * Start with the lowest we'd like to support and increase it
		 * accordingly
		 */
		size = Math.max(size, 4096);
		/* never less than 18 * 1024 samples per buffer */
		size = Math.max(size, 18 * 1024);

		final int numBuf = 3;
		final short[][] buffers = new short[numBuf][];
		for (int i = 0; i < buffers.length; ++i) {
			buffers[i] = new short[size];
		}
		return buffers;
	}

	@Override
	public void setCallback(PlayerCallback ms) {
		super.setCallback(ms);
	}

	/**
	 * With 4,000,000 bytes at 128000 bps, duration is 4,000,000 * 8 * 1000 / 128000 = 250,000 ms;
	 * playStopped is set to true because start refuses to run without it.
	 */
	public boolean prepare() {
		boolean res = false;
		Log.d(logTag, logTag+" prepare ------------");
		if (fileSize > 100) {
			if (fileBitSec > 1000L) {
				Log.d(logTag, logTag+" prepare mPlayingFileBitSec:"
						+ String.format("%d", this.fileBitSec));
				duration = (fileSize * 8L * 1000L)
						/ (long) (fileBitSec);
				Log.d(logTag, logTag+" prepare mPlayingDuration:"
						+ String.format("%d", duration));
				bufferIndex = 0;
				this.playStopped = true;
				res = true;
			}else {
				Log.d(logTag, logTag+" prepare mPlayingFileBitSec<=0");
			}
		} else {
			Log.d(logTag, logTag+" prepare mPlayingFileSize<=0");
		}
		return res;
	}

	public boolean start(long msec) {
		startMsec = msec;
		if (decoder != null) {
			// Halts any earlier decode before the file is reopened.
			decoder.stop();
		}
		boolean res = false;
		Log.d(logTag, logTag+" start---" + String.format("%d", msec));
		if (fileBitSec > 1000L && this.playStopped) {

			this.playStopped = false;

			try {
				this.inputStream = new FileInputStream(sourcePath);

				if (bufferReader != null) {
					bufferReader.close();
				}

				// Rounds to kilobits, e.g. 128400 bps gives 128, so the buffer is
				// computeBufferSize(128, 1280); below 6 kbps the second argument is held at 50.
				int realBps = (int) (fileBitSec + 500) / 1000;
				if (realBps * 10 > 50) {
					bufferReader = new EveArrayBufferReader(
							computeBufferSize(realBps, realBps * 10),
							this.inputStream);
				} else {
					bufferReader = new EveArrayBufferReader(
							computeBufferSize(realBps, 50), this.inputStream);
				}
				// Maps time to bytes linearly: msec 125,000 of a 250,000 ms, 4,000,000 byte file
				// gives 2,000,000; the math is done in float, so large products lose precision.
				long seekPos = (long) (((float) (this.fileSize * msec)) / ((float) (this.duration)));
				// Only the OpenCORE type seeks the reader, moved forward by a positive sync
				// offset; the m4a and ape types seek through the decoder after it starts.
				if (decoder.getType() == EveArrayDecoder.typeOf("OpenCORE")) {
					int hbytes = EveArrayDecoder.findSyncOffset(sourcePath, (int)seekPos);
					Log.d(logTag, logTag+" start aac sync" + String.format("%d", hbytes) + "------");
					if (hbytes > 0) {
						seekPos += hbytes;
					}
					bufferReader.seek(seekPos);
				}

				Log.d(logTag, logTag+" start decoder prepare------------");

				// A decoder that is not ready is stopped and given 500 ms before start is called
				// on it.
				if (!decoder.isReady()) {
					Log.d(logTag, logTag+" start decoder not ready------------");
					decoder.stop();
					SystemClock.sleep(500);
				}
				if (bufferReaderThread != null) {
					bufferReaderThread.interrupt();
				}
				bufferReaderThread = new Thread(bufferReader, "mPlayBufferReader");
				bufferReaderThread.start();

				// The decoder pulls its input from bufferReader, which the reader thread started
				// above is filling.
				info = decoder.start(bufferReader);
				if (info == null) {
					Log.d(logTag, logTag+" start decoder start fail------------");
				} else if (decoder.getType() == EveArrayDecoder.typeOf("FFmpeg/opencore/m4a") && decoder.seek((int)(seekPos+1))<0) {
					// seek failed
				} else if (decoder.getType() == EveArrayDecoder.typeOf("Andless/ape") && decoder.seek((int)msec)<0) {
					// seek failed
				} else {
					sampleRate = info.getSampleRate();
					channels = info.getChannels();
					// Only mono or stereo with a positive sample rate reaches playback; anything
					// else leaves res false.
					if (sampleRate > 0
							&& channels <= 2
							&& channels > 0) {
						buffers = allocateBuffers(info);

						if (pcmFeed != null) {
							pcmFeed.stop();
						}

						EveDecoder.Info i = info;

						// The track buffer is the larger of the configured size and the AudioTrack
						// platform minimum.
						final int bufferSize = BasePcmFeed.bufferBytes(
								trackBufferMillis, i.getSampleRate(),
								i.getChannels());
						final int minAudioBufSize = AudioTrack
								.getMinBufferSize(
										i.getSampleRate(),
										i.getChannels() == 1 ? 2 : 3, 2);
						pcmFeed = new PcmFeed(i.getSampleRate(), i
								.getChannels(),
								(bufferSize >= minAudioBufSize) ? bufferSize
										: minAudioBufSize, callback);

						if (pcmFeedThread != null) {
							pcmFeedThread.interrupt();
						}
						// Created but not started here; playLoop starts it on the play thread.
						pcmFeedThread = new Thread(pcmFeed, "EveArrayPCMFeed");
						if (thread != null) {
							thread.interrupt();
						}
						thread = new PlayThread(this);
						thread.setName("PlayThread");
						thread.start();
						res = true;
						if (callback != null) {
							callback.onStart();
						}
					} else {
						Log.d(logTag, logTag+" start decoder start get info fail------------");
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d(logTag, logTag+" start decoder start fail------------");
			}
			// Any failure path restores playStopped so start can be retried, and shuts down the
			// decoder, feed and reader it may have opened.
			if (!res) {
				this.playStopped = true;
				decoder.stop();
				if (pcmFeed != null) {
					pcmFeed.stop();
				}
				if (bufferReader != null) {
					bufferReader.close();
				}
			}
		}
		return res;
	}

	/**
	 * Returns true for a non-m4a file whenever it exists and is non-empty, even if the bitrate
	 * probe failed; prepare and start then check fileBitSec. A .m4a file is probed by starting the
	 * decoder once to read its frame info.
	 */
	public boolean setDataSource(String sourceData) {
		sourcePath = sourceData;
		fileSize = 0L;
		duration = 0L;

		boolean res = false;
		boolean isM4a = false;
		boolean isApe = false;

		if (sourcePath != null) {
			// Lowercasing first makes the match case-insensitive, so "Song.M4A" is treated as m4a.
			if (sourcePath.toLowerCase().matches("^.*?\\.(m4a)$")) {
				isM4a = true;
			} else if (sourcePath.toLowerCase().matches("^.*?\\.(ape)$")) {
				isApe = true;
			}
			try {
				File tf = new File(sourcePath);
				// A missing file leaves fileSize at 0, so nothing below runs and false is
				// returned.
				if (tf.exists()) {
					fileSize = tf.length();
				}
			} catch (Exception e) {
				fileSize = 0;
				e.printStackTrace();
			}

			if (fileSize > 0) {
				Log.d(logTag, logTag+" setSourceData getbitrat aac start------------");
				if (isApe) {
					decoder.select("Andless/ape");
					fileBitSec = EveArrayDecoder.getBitrate(sourcePath);
				} else {
					decoder.select("OpenCORE");
					fileBitSec = EveArrayDecoder.getBitrate(sourcePath);
					if (fileBitSec <= 1000) {
						Log.e(logTag, "get acc bitrate failed------------"
								+ fileBitSec);
					}
				}
				headerBytes = 0L;
				Log.d(logTag, logTag+" setSourceData getbitrat aac over------------");
				if (isM4a) {
					Log.d(logTag, logTag+" setSourceData getbitrat m4a start------------");
					// The m4a type replaces the OpenCORE selection made just above for the probe
					// and for later playback.
					decoder.select("FFmpeg/opencore/m4a");
					try {
						inputStream = new FileInputStream(sourcePath);
						if (bufferReader != null) {
							bufferReader.close();
						}
						bufferReader = new EveArrayBufferReader(
								computeBufferSize(64, 150), inputStream);
						bufferReaderThread = new Thread(bufferReader);
						bufferReaderThread.start();
						if (!decoder.isReady()) {
							decoder.stop();
							bufferReader.close();
							Log.d(logTag, logTag+" setSourceData getbitrat m4a decoder not ready------------");
						} else {
							info = decoder.start(bufferReader);
							if (info != null) {
								fileBitSec = info.getFrameSamples();
								headerBytes = info.getFrameMaxBytesConsumed();
								fileSize -= headerBytes;
							}
							// The probe's decoder and reader are shut down here; start opens a
							// fresh stream.
							decoder.stop();
							bufferReader.close();
							if (fileBitSec > 1000L) {
								res = true;
								Log.d(logTag, logTag+" setDataSource mPlayingFileBitSec:"
										+ String.format("%d", this.fileBitSec));
								Log.d(logTag, logTag+" setSourceData getbitrat m4a over------------");
							}else {
								Log.d(logTag, logTag+" get mPlayingFileBitSec error------------");
							}
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.d(logTag, logTag+" start decoder start fail------------");
					}
				} else {
					res = true;
				}
			}

		}
		Log.d(logTag, logTag+" setSourceData getbitrat--" + String.format("%d", fileBitSec));
		return res;
	}

	/**
	 * Runs on PlayThread. Exits in three ways: the decoder returns no info, a feed is refused or
	 * playStopped is set mid-loop (all return at once), or a round yields zero samples (drains and
	 * waits before returning). The finally block always tears down and calls onStop.
	 */
	public void playLoop() throws InterruptedException {
		try {
			if (pcmFeedThread != null) {
				pcmFeedThread.start();

				int lastFeedSampleSize = 0;
				int roundSamples;

				// The update step records each fed block's sample count, so after a break it holds
				// the count of the last block actually fed.
				for (EveDecoder.Info info; ; lastFeedSampleSize = info
						.getRoundSamples()) {

					currentBuffer = buffers[(bufferIndex++) % 3];
					info = decoder.decode(currentBuffer,
							currentBuffer.length);

					if (info == null) {
						Log.d(logTag, "playRecyling decoder decode get info fail ------------");
						return;
					}

					roundSamples = info.getRoundSamples();
					if (0 == roundSamples || this.playStopped) {
						break;
					}
					// feed blocks until PcmFeed has taken the previous block, which paces decoding
					// to output.
					if (!this.playStopped && pcmFeed.feed(currentBuffer, roundSamples)) {
						if (!this.playStopped)
							continue;
						return;
					}
					Log.d(logTag, "playRecyling decoder get mPcmFeed.feed or stopped ------------");
					return;
				}
				if (!this.playStopped) {
					// At natural end, waits until the last block is taken, then sleeps for its
					// playing time plus 500 ms so output can finish.
					pcmFeed.awaitDrained();
					Thread.sleep(BasePcmFeed.samplesToMillis(lastFeedSampleSize, this.info.getSampleRate(),
							this.info.getChannels()) + 500);
				}
				Log.d(logTag, "playRecyling decoder get noinfo or stopped ------------:" + roundSamples);
				return;
			}else {
				Log.d(logTag, "playRecyling mPcmfeedThread==null ------------");
			}
		} finally {
			// done is true only when playStopped was still false here, so onStop gets 1 when the
			// loop ended without an outside stop, and 0 otherwise.
			boolean done = false;
			if (!this.playStopped) {
				this.playStopped = true;
				done = true;
			}

			int stopRes = done ? 1:0;

			if (pcmFeed != null) {
				pcmFeed.stop();
			}
			decoder.stop();
			bufferReader.close();
			
			if (pcmFeedThread != null) {
				// Joining the feed thread after stopping the feed and closing the reader means no
				// thread is still using them when stop and onStop run.
				pcmFeedThread.join();
			}
			stop();

			if (callback != null) {
				Log.d(logTag, logTag+" stop  stopcallback---stopRest-" + String.format("%d", stopRes));
				callback.onStop(stopRes);
			}
		}
	}

	/**
	 * Up to 30 rounds, 5 ms apart: the reader and feed threads are joined without a timeout, the
	 * play thread for 5 ms, and each one found finished is set to null. The loop ends once all
	 * three are null; any exception, such as an interrupted join, is reported as onError(2).
	 */
	@Override
	public void stop() {
		super.stop();
		int times = 0;
		Log.d(logTag, logTag+" stop ------------");
		try {
			while (times < 30) {
				if (bufferReaderThread != null && bufferReaderThread.isAlive()) {
					bufferReaderThread.join();
				} else {
					bufferReaderThread = null;
				}
				if (pcmFeedThread != null && pcmFeedThread.isAlive()) {
					pcmFeedThread.join();
				} else {
					pcmFeedThread = null;
				}
				if (thread != null && thread.isAlive()) {
					thread.join(5);
				} else {
					thread = null;
				}
				if (pcmFeedThread == null && bufferReaderThread == null
						&& thread == null) {
					break;
				}
				times++;
				SystemClock.sleep(5);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				Log.d(logTag, logTag+"  stop fail");
				callback.onError(2);
			}
		}
		Log.d(logTag, logTag+" stop ok------------");
	}

	/**
	 * The feed and reader are stopped before stop() joins, so threads waiting on them can return;
	 * threads still set after that are interrupted.
	 */
	public void release() {
		Log.d(logTag, logTag+" release start------------");
		if (pcmFeed != null) {
			pcmFeed.stop();
		}
		if (bufferReader != null) {
			bufferReader.close();
		}
		stop();
		if (bufferReaderThread != null) {
			bufferReaderThread.interrupt();
		}
		if (pcmFeedThread != null) {
			pcmFeedThread.interrupt();
		}
		if (thread != null) {
			thread.interrupt();
		}
		Log.d(logTag, logTag+" release end------------");
	}
}
