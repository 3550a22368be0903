/*
 * Media-scanner callback for the controller: once connected it scans the path given through
 * setPath. When the scan completes it disconnects and stores the resulting ring and its
 * media-store id on the controller. setPath must be called before the connection is opened.
 */
package com.pelrorel.hmusic.api;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.DebugLog;
import com.pelrorel.hmusic.util.PlayerManager;

final class MediaScanClient
  implements MediaScannerConnection.MediaScannerConnectionClient
{


	private String path;
	public final void setPath(String path)
	{
	    this.path = path;
	}

	@Override
	public final void onMediaScannerConnected()
	{
	    owner.mediaScanner.scanFile(path, null);
	}

	@Override
	public final void onScanCompleted(String s, Uri uri)
	{
	    DebugLog.logDebug("EveCailing", "onScanCompleted");
	    owner.mediaScanner.disconnect();
	    // A null uri leaves lastId unchanged, so anything polling lastId keeps waiting until its
	    // own timeout.
	    if(uri != null)
	    {
	        owner.ringWrapper = PlayerManager.getRingFromUri(AppCore.getApplication(), uri);
	        owner.lastId = owner.ringWrapper.mediaStoreId;
	    }
	}

	final RingtoneController owner;
	
	private MediaScanClient(RingtoneController ringtonecontroller){
		super();
		owner=ringtonecontroller;
	}

	/**
	 * The byte argument is ignored; it only lets callers in the package reach the private
	 * constructor.
	 */
	MediaScanClient(RingtoneController ringtonecontroller, byte marker){
		this(ringtonecontroller);
	}

}
