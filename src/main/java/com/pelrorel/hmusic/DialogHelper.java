/*
 * Shortcuts that build and show a ConfirmDialog. showAlert gives one positive button and no
 * callback; showConfirm adds a fixed cancel button and passes the callback run on confirm.
 */
package com.pelrorel.hmusic;

import android.app.Activity;

import java.util.HashSet;

public final class DialogHelper
{

    public static void showAlert(Activity activity, String title, String msg, String positiveBtn)
    {
        (new ConfirmDialog(activity, title, msg, positiveBtn, null, true, null)).show();
    }

    public static void showConfirm(Activity activity, String title, String msg, String positiveBtn, ConfirmCallback callback)
    {
        (new ConfirmDialog(activity, title, msg, positiveBtn, "取消", false, callback)).show();
    }

    private static HashSet dialogs = new HashSet();

}
