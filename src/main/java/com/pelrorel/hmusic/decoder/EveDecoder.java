/*
 * Base for decoders, holding the Info value that a decode call returns: the stream's sample rate
 * and channels, frame limits, and the counts from one decode round.
 */
package com.pelrorel.hmusic.decoder;

public abstract class EveDecoder {

	public static final class Info {
		private int sampleRate;
		private int channels;
		/**
		 * EveArrayPlayer uses this as the header size of .m4a files.
		 */
		private int frameMaxBytesConsumed;
		/**
		 * EveArrayPlayer uses this in place of the bitrate for .m4a files.
		 */
		private int frameSamples;
		private int roundFrames;
		private int roundBytesConsumed;
		/**
		 * Samples produced by the last round; EveArrayPlayer treats 0 as end of stream.
		 */
		private int roundSamples;

		Info(int sampleRate, int channels, int frameMaxBytesConsumed, int frameSamples, int roundFrames,
				int roundBytesConsumed, int roundSamples) {
			this.sampleRate = sampleRate;
			this.channels = channels;
			this.frameMaxBytesConsumed = frameMaxBytesConsumed;
			this.frameSamples = frameSamples;
			this.roundFrames = roundFrames;
			this.roundBytesConsumed = roundBytesConsumed;
			this.roundSamples = roundSamples;
		}

		public final int getSampleRate() {
			return sampleRate;
		}

		public final int getChannels() {
			return channels;
		}

		public final int getFrameMaxBytesConsumed() {
			return frameMaxBytesConsumed;
		}

		public final int getFrameSamples() {
			return frameSamples;
		}

		public final int getRoundSamples() {
			return roundSamples;
		}
	}

	private static boolean loaded = false;

	protected Info info;

}
