/*
 * Message dialog on BaseDialog whose constructor sets the title and message and wires its buttons.
 * A ConfirmClickListener goes on the positive button, and a CancelClickListener on the negative
 * one unless hideNegative is set. The listener field is package-private so both click handlers can
 * read it; only the positive path calls onConfirm.
 */
package com.pelrorel.hmusic;

import android.app.Activity;
import android.os.Bundle;

import com.pelrorel.hmusic.dialog.BaseDialog;

final class ConfirmDialog extends BaseDialog
{

    private int titleResId;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    // when true, only the positive button is shown
    private boolean hideNegative;
    ConfirmCallback listener;

    public ConfirmDialog(Activity context, String title, String msg, String positiveText, String negativeText, boolean hideNegative, ConfirmCallback listener)
    {
        super(context);
        this.title = title;
        // titleResId is always 0 here, so the setTitle(titleResId) branch below never runs.
        this.titleResId = 0;
        message = msg;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
        this.hideNegative = hideNegative;

        setTitle(this.title);
        if (this.titleResId > 0)
            setTitle(titleResId);
        setMessage(message);
        // With hideNegative true the negative button is never added, so negativeText may be null,
        // as in DialogHelper.showAlert.
        if(!this.hideNegative)
            setButton(this.negativeText, new CancelClickListener(this));
        setButton2(this.positiveText, new ConfirmClickListener(this));
    }

    @Override
    public final void cancel()
    {
        super.cancel();
        if(listener != null)
            listener.getClass();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
