/*
 * Two named states, IDLE and RUNNING, for tracking decoder activity.
 */
package com.pelrorel.hmusic.decoder;

enum DecoderState {
	IDLE, RUNNING
}
