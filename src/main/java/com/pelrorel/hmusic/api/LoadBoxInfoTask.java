/*
 * Fetches package price details for a product code in the background. On success it hands control
 * to a listener supplied by the caller; on failure it shows a toast. doInBackground writes the
 * price, label and title straight into the shared RingtoneController, so the listener can read
 * them afterwards.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.http.MusicApiImpl;
import com.pelrorel.hmusic.order.MusicServiceFacade;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.widget.MessageToast;

final class LoadBoxInfoTask extends AsyncCallTask {

    private MusicServiceFacade boxInfo = new MusicServiceFacade();
    private Activity activity;
    final RingtoneController album;
    private String code;
    private View.OnClickListener clickListener = null;

    public LoadBoxInfoTask(RingtoneController ringtoneController,
            Activity albumPlayer, String code,
            View.OnClickListener listener) {
        super(albumPlayer, AppCore.stringIdOf("online_loading"));
        album = ringtoneController;
        activity = albumPlayer;
        this.code = code;
        this.clickListener = listener;
        // The facade's mode follows the item's default ring type. The same facade instance
        // supplies the failure text in onResult.
        boxInfo.setMode(album.defaultRingType);
    }

    /**
     * @see com.pelrorel.hmusic.dialog.AsyncCallTask#onResult(java.lang.Object)
     */
    @Override
    public final void onResult(Object result) {
        // The result is the Boolean returned by doInBackground. The listener is called with a null
        // view, so it must not rely on its argument.
        if ((Boolean) result) {
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        } else {
            String msg = "获取彩铃盒信息失败，请检查网络或稍后再试";
            // A non-null app key from the facade replaces the default failure message.
            if (boxInfo.getAppKey() != null) {
                msg = boxInfo.getAppKey();
            }
            MessageToast.makeText(activity, msg,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @see com.pelrorel.hmusic.dialog.AsyncCallTask#doInBackground(java.lang.Object[])
     */
    @Override
    public final Object doInBackground(Object... params) {
    	boolean result = false;
    	// A null code skips the request and yields false, which leads to the failure toast.
    	if(code != null){
    		MusicApiImpl api = new MusicApiImpl();
        	final EveCategoryEntry c = api.getPackagePrice(code);
            // getPackagePrice's result is used without a null check.
            album.price = c.price;
            album.priceLabel = c.priceLabel;
            album.packageTitle = c.packageTitle;
            result = true;
    	}
        return result;
    }

}
