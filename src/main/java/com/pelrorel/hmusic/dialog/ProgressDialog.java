/*
 * Loading dialog whose style is taken from the current theme's loadingDialogStyle attribute,
 * falling back to the LoadingDialog style. It inflates a layout with one message text view that
 * setMessage fills; the view is found in the constructor, so setMessage works before show().
 */
package com.pelrorel.hmusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;

public final class ProgressDialog extends Dialog
{
    private TextView	messageView;

    public ProgressDialog(Context context)
    {
        super(context, context.getTheme().obtainStyledAttributes(AppCore.getStyleableArray("Theme")).getResourceId(AppCore.getStyleableInt("Theme_loadingDialogStyle"), AppCore.styleIdOf("LoadingDialog")));
        // 131072 is FLAG_ALT_FOCUSABLE_IM, so the dialog does not take the soft keyboard.
        getWindow().setFlags(131072, 131072);
        setContentView(AppCore.layoutIdOf("loading_progress_dialog"));
        messageView = (TextView)findViewById(AppCore.viewIdOfContext("loadingProgressDialogMessage"));
    }

    public final void setMessage(CharSequence charsequence)
    {
        messageView.setText(charsequence);
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

}
