/*
 * Bridges RingFileSaver and MediaScannerConnection. When the connection is up, it asks for a scan
 * of the path set earlier. When the scan completes, it disconnects and, if a URI came back and no
 * ring is resolved yet, fills the owner's ringWrapper and scannedId, which ends the owner's
 * polling loop.
 */
package com.pelrorel.hmusic.download;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.util.PlayerManager;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
    private String pendingPath;
    final RingFileSaver owner;

    private MediaScanClient(RingFileSaver ringFileSaver)
    {
        owner = ringFileSaver;
    }

    /**
     * Must be called before the owner connects, because the scan uses whatever path is stored when
     * the connection opens.
     */
    public final void setPath(String path)
    {
        pendingPath = path;
    }

    @Override
    public final void onMediaScannerConnected()
    {
        owner.scanner.scanFile(pendingPath, null);
    }

    @Override
    public final void onScanCompleted(String s, Uri uri)
    {
        String TAG = "EveMediaScanner";
        Log.d(TAG, "onScanCompleted");
        owner.scanner.disconnect();
        if(uri != null && owner.ringWrapper == null)
        {
            owner.ringWrapper = PlayerManager.getRingFromUri(AppCore.getApplication(), uri);
            owner.scannedId = owner.ringWrapper.mediaStoreId;
        }
    }

    /**
     * Package-visible constructor used by RingFileSaver; the byte argument is ignored.
     */
    MediaScanClient(RingFileSaver ringFileSaver, byte unused) {
        this(ringFileSaver);
    }
}
