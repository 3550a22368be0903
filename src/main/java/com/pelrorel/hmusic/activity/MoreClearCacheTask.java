/*
 * Clears the app's cached files as an AsyncCallTask that shows the clearing_cache message.
 * doInBackground empties three directories, and onResult shows the cache_cleared toast.
 */
package com.pelrorel.hmusic.activity;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.StoragePaths;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.util.MusicFileUtils;
import com.pelrorel.hmusic.widget.MessageToast;

final class MoreClearCacheTask extends AsyncCallTask
{
    final MoreActivity activity;
    private Activity context;

    public MoreClearCacheTask(MoreActivity arg, Activity context)
    {

        super(context, AppCore.stringIdOf("clearing_cache"));
        activity = arg;
        this.context = context;

        // When the app is fully initialised but the activity's decor view has no window token yet,
        // the activity window is given the system-alert type.
        if (AppCore.fullInit
                && activity.getWindow().getDecorView().getWindowToken() == null)
        {
            activity.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    @Override
    public final void onResult(Object result)
    {
        if ((Boolean) result)
        {
            MessageToast.makeText(context,
                    AppCore.stringIdOf("cache_cleared"), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final Object doInBackground(Object... params)
    {
        MusicFileUtils.clearFiles(StoragePaths.cacheMusicDir);
        MusicFileUtils.clearFiles(StoragePaths.imageDir);
        MusicFileUtils.clearFiles(StoragePaths.cacheDir);

        // True is returned unconditionally, so onResult shows the toast whenever this method
        // returns normally.
        return true;
    }
}
