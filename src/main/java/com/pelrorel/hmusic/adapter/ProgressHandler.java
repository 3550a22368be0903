/*
 * Drives the adapter's progress loop: each message with code 1 drops any duplicates still queued
 * and calls updatePlayProgress, which posts the next message.
 */
package com.pelrorel.hmusic.adapter;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final EveSongAdapter adapter;

    ProgressHandler(EveSongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            removeMessages(1);
            adapter.updatePlayProgress();
        }
    }
}
