/*
 * Receives progress for one song's download and acts only while that song is still the service's
 * playingSong. It appends the newly downloaded bytes to the file at extraText and starts playback
 * from that partial file once enough bytes exist. After a stall it restarts playback, and on
 * completion or failure it updates the song's fields. extraInt is shared with PlayProgressMonitor
 * and PlaybackEventHandler: this class sets 2 when it starts playback, those set 1 when they stop
 * for lack of data, and 4 makes isCancelled report true.
 */
package com.pelrorel.hmusic.service;

import android.os.Message;
import android.util.Log;

import com.pelrorel.hmusic.api.http.DownloadListener;
import com.pelrorel.hmusic.media.RingWrapper;
import com.pelrorel.hmusic.util.MusicFileUtils;

final class DownloadCallback2 implements DownloadListener {
    
    private final RingWrapper song;
    final MediaPlaybackService service;

    public DownloadCallback2(MediaPlaybackService service, RingWrapper song) {
    	this.service = service;
        this.song = song;
    }
    
    /**
     * Each call carries running totals. The previous pendingCount tells how many bytes were
     * already copied, so only the new tail is appended; calls for a song that is no longer playing
     * are dropped.
     */
    public void onProgress(int totalSize, int downloadedSize, String filePath) {

        final RingWrapper playingSong = service.playingSong;
        if(song == null || playingSong == null)
            return;
        if(song.rowId != playingSong.rowId) {
            return;
        }
        playingSong.pendingState = totalSize;
        final int oldDownloadedSize = playingSong.pendingCount;
        playingSong.pendingCount = downloadedSize;
        // trackNumber is the byte threshold before the first playback: an unset value becomes
        // 40960 bytes, and an .m4a threshold below 30720 is raised to 30720.
        if(playingSong.trackNumber == 0) {
        	playingSong.trackNumber = 1024 * 40;
    	} else if(playingSong.extension.equalsIgnoreCase(".m4a") && playingSong.trackNumber < 1024 * 30) {
    		playingSong.trackNumber = 1024 * 30;
    	}
        if (service.debug) {
        	Log.i("MediaPlaybackService", String.format("downloading,totalSize=%d,downloadedSize=%d,title=%s",
                  totalSize, downloadedSize, playingSong.title));
        }
        // On the first call, duration is estimated from extraCount when known. For example,
        // totalSize 4,000,000 and extraCount 128000 give 4,000,000*8/128000 = 250, times 1000 =
        // 250000 ms; the division drops any fractional second before the multiply.
        if(oldDownloadedSize == 0) {
        	if(playingSong.extraCount != 0 && playingSong.duration == 0) {
        		playingSong.duration = totalSize * 8 / playingSong.extraCount * 1000;
        	}
        	if(downloadedSize > 0) {
                Log.i("MediaPlaybackService", String.format("downloading the first segment,totalSize=%d,downloadedSize=%d,title=%s",
                        totalSize, downloadedSize, playingSong.title));
        		MusicFileUtils.copyFile(filePath, playingSong.extraText);
                Log.i("MediaPlaybackService", String.format("after copy file,downloading the first segment,totalSize=%d,downloadedSize=%d,title=%s",
                        totalSize, downloadedSize, playingSong.title));
        	}
        } else {
        	// Later segments are appended starting at the old downloaded size, so nothing already
        	// copied is written twice.
        	MusicFileUtils.copyFileFromOffset(filePath, playingSong.extraText, oldDownloadedSize);
        }
        // The first start runs only while visible is true and extraInt is 1, once downloadedSize
        // reaches the trackNumber threshold. Clearing visible keeps this branch to one run per
        // song.
        if(playingSong.visible && playingSong.extraInt == 1  && downloadedSize >= playingSong.trackNumber
                && playingSong.rowId == service.playingSong.rowId) {
            Log.i("MediaPlaybackService", String.format("downloading,play the fist segement,totalSize=%d,downloadedSize=%d,title=%s",
                  totalSize, downloadedSize, playingSong.title));
            playingSong.visible = false;
            service.setDataSource(playingSong.extraText);
            playingSong.extraInt = 2;
            service.play();
            playingSong.duration = service.getDuration();
            // When extraCount is unknown, it is derived from the decoder's duration. If the
            // decoder reports under 20000 ms, the figure comes from the bytes already downloaded
            // and duration is recomputed from totalSize. For example, 40960 bytes over 10000 ms
            // gives 327680/10000 = 32, so extraCount becomes 32000.
            if(playingSong.duration > 0 && playingSong.extraCount == 0) {
	            if(playingSong.duration < 20000) {
	            	playingSong.extraCount = (int)(downloadedSize * 8 / playingSong.duration) * 1000;
	            	playingSong.duration = totalSize * 8 / playingSong.extraCount * 1000;
	            } else {
	            	playingSong.extraCount = (int)(totalSize * 8 / playingSong.duration) * 1000;
	            }
            }
            if(playingSong.duration > 0) {
            	// extraLong is the playable span in ms, in proportion to the bytes downloaded. For
            	// example, 1,000,000 of 4,000,000 bytes of a 250000 ms song gives 62500 ms;
            	// PlayProgressMonitor stops playback near this mark.
            	playingSong.extraLong = (int)(downloadedSize * playingSong.duration / totalSize);
            }
            Log.i("MediaPlaybackService", String.format("downloading,title,mSong.duration=%d,bauteRate=%d,cacheduration=%d",
            		playingSong.duration, playingSong.extraCount, playingSong.extraLong));
            service.notifyChange("com.pelrorel.hmusic.metachanged");
            service.startProgressMonitor(playingSong);
        } else if(!playingSong.visible && playingSong.rowId == service.playingSong.rowId) {
        	// The player is stopped after a stall, so the position it stopped at is the saved one.
        	final long oldPosition = service.savedPosition;
            // The span is recomputed on every call. For example, playback stopped at 60000 ms
            // restarts only once extraLong exceeds 64000 ms.
            playingSong.extraLong = (int)(downloadedSize * playingSong.duration / totalSize);
        	// After a stall, playback resumes where it stopped once extraLong is more than 4 s
        	// ahead of that position.
        	if(playingSong.extraInt == 1 && playingSong.extraLong > oldPosition + 4000) {
        		 Log.i("MediaPlaybackService", "downloading not the first time");
        		service.setDataSource(playingSong.extraText);
        		service.seekTo(oldPosition);
        		playingSong.extraInt = 2;
        		service.play();
        		service.startProgressMonitor(playingSong);
        	}
        }
    }

    /**
     * Treats the download as complete: the whole duration becomes playable, and the counts come
     * from the final file length. sourceIndex 1 makes PlayProgressMonitor pause rather than fail
     * at extraLong.
     */
    public void onFinished(int totalSize, String filePath) {
        	Log.i("MediaPlaybackService", "downloadFinished,totalSize=" + totalSize);
        if(song == null || service.playingSong == null || song.rowId != service.playingSong.rowId) {
            return;
        }
        final RingWrapper playingSong = service.playingSong;
        playingSong.inLibrary = true;
        playingSong.extraLong = playingSong.duration;
        playingSong.pendingState = totalSize;
        playingSong.pendingCount = (int)MusicFileUtils.fileLength(filePath);
        playingSong.sourceIndex = 1;
        if(playingSong.rowId == service.playingSong.rowId) {
	       	 
        	// Clearing extraFlag makes PlayProgressMonitor return on its next tick. If playback
        	// was waiting with extraInt 1, the complete file is reopened at savedPosition.
        	playingSong.extraFlag = false;
             if(playingSong.extraInt == 1) {
                 service.stop();
                 final long position = service.savedPosition;
                 service.setDataSource(playingSong.extraText);
                 service.seekTo(position);
                 playingSong.extraInt = 2;
                 service.play();
             }
        }
    }
    
    public void onCancelled() {
    }

    /**
     * Polled by the downloader; returns true once this song is no longer the one playing or
     * extraInt has been set to 4.
     */
    public boolean isCancelled() {
        final RingWrapper playingSong = service.playingSong;
        if(song == null || service.playingSong == null || song.rowId != service.playingSong.rowId) {
            return true;
        }
        if(playingSong.extraInt == 4) {
        	Log.i("MediaPlaybackService", "playOnlineSong,isCancelled=true,song.title=" + playingSong.title);
            return true;
        }
        return false;
    }

    public void onFailed() {
         Log.i("MediaPlaybackService", "downloadFailed");
         final RingWrapper playingSong = service.playingSong;
         if(song == null || service.playingSong == null || song.rowId != service.playingSong.rowId) {
             return;
         }
         // sourceIndex 2 makes PlayProgressMonitor report failure, instead of pausing, when
         // playback reaches the end of the downloaded part.
         playingSong.sourceIndex = 2;
         Log.i("MediaPlaybackService", "downloadFailed playing song is stopped");
         service.markSongFailed(true, playingSong.extraText);
         // The obj carries the downloadfiled action, which PlaybackEventHandler answers with its
         // download-specific toast.
         final Message msg = service.eventHandler.obtainMessage(11);
         msg.obj = "com.pelrorel.hmusic.downloadfiled";
         service.eventHandler.sendMessage(msg);
    }
    
}
