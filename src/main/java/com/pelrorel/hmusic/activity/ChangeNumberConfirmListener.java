/*
 * OK-button handler for the change-number dialog built in MoreClickListener: it opens
 * LoginActivity with extra "type" set to 2, whereas the plain number entry opens it with 1.
 */
package com.pelrorel.hmusic.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class ChangeNumberConfirmListener implements DialogInterface.OnClickListener{
   final MoreClickListener owner;
   
    ChangeNumberConfirmListener(MoreClickListener arg){
        owner=arg;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which){
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        intent.putExtra("type", 2);
        owner.activity.startActivity(intent);
    }
}
