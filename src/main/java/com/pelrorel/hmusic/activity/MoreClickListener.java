/*
 * Dispatches clicks on the More screen's entries by comparing the view id with ids looked up by
 * name through AppCore.viewIdOfContext; the first match wins, and an unmatched id does nothing.
 * Entries open other screens, start the version check, show the clear-cache dialog, open
 * membership through CmMusicApi, or start the CT number login.
 */
package com.pelrorel.hmusic.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.order.CmMusicApi;
import com.pelrorel.hmusic.dialog.BaseDialog;

final class MoreClickListener implements View.OnClickListener{
    final MoreActivity activity;
    
    MoreClickListener(MoreActivity arg){
        activity=arg;
    }
    
    @Override
    public final void onClick(View v){
        // Each branch resolves its id by name on every click, so a click on the last entry
        // performs all eight lookups.
        if (v.getId() == AppCore.viewIdOfContext("textAbout")) {
            activity.startActivity(new Intent(activity, EveAboutActivity.class));
        } else if (v.getId() == AppCore.viewIdOfContext("textSuggest")) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        } else if (v.getId() == AppCore.viewIdOfContext("textVersion")) {
            activity.checkForUpdate();
        }else if (v.getId() == AppCore.viewIdOfContext("textClearCache")) {
            activity.showClearCacheDialog();
        } else if (v.getId() == AppCore.viewIdOfContext("textOpenCm")) {
            new CmMusicApi(activity).openMember();
        }else if (v.getId() == AppCore.viewIdOfContext("textOpenCp")) {
            Intent intent = new Intent(activity, OpenMonthActivity.class);
            intent.putExtra("OpenCp", 10);
            activity.startActivity(intent);
        } else if (v.getId() == AppCore.viewIdOfContext("text_ct_number")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Type 1 here; the change-number confirmation below opens the same screen with 2.
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }else if (v.getId() == AppCore.viewIdOfContext("text_ct_changenumber")) {
            // A confirm dialog whose cancel button has no listener and whose OK button opens the
            // login screen again through ChangeNumberConfirmListener.
            BaseDialog dialog = new BaseDialog(activity);      
            dialog.setTitle("温馨提示");
            dialog.setMessage("您已经登录，确定换取其他号码登录吗？");
            dialog.setButton(activity.getResources().getString(
                    AppCore.stringIdOf("dialog_cancel")),
                    (DialogInterface.OnClickListener) null);
            dialog.setButton2(activity.getResources().getString(
                    AppCore.stringIdOf("dialog_ok")), 
                    new ChangeNumberConfirmListener(this));
            dialog.show();
        }
    }
}
