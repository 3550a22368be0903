/*
 * Runs EveArrayPlayer.playLoop at audio priority, reporting an interrupted loop to the player's
 * callback as error 2.
 */
package com.pelrorel.hmusic.decoder;

import android.os.Process;
import android.util.Log;

final class PlayThread extends Thread {
	
	
	private int threadId;
	final EveArrayPlayer player;
	
	PlayThread( EveArrayPlayer player ) {
		this.threadId = -1;
		this.player = player;
	}
	@Override
	public void run() {
		threadId = Process.myTid();
		// Set from inside run because setThreadPriority applies to the calling thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

		try {
			player.playLoop();
		} catch (InterruptedException e) {
			e.printStackTrace();
			if (player.callback != null) {
				Log.d("EveArrayPlayer", "PlayThread run error -------");
				player.callback.onError(2);
			}
		}
	}
}
