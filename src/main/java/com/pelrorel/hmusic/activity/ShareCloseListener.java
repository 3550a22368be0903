/*
 * On click, calls ShareMessageActivity.access$000 on the activity and then finishes it, in that
 * order.
 */
package com.pelrorel.hmusic.activity;

import android.view.View;

final class ShareCloseListener implements View.OnClickListener {
    final ShareMessageActivity activity;
    
    ShareCloseListener(ShareMessageActivity arg){
        activity=arg;
    }
    
    @Override
    public final void onClick(View v) {
        ShareMessageActivity.access$000(activity);
        activity.finish();
    }
}
