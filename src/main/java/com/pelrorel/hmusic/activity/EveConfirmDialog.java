/*
 * Builds a titled confirm dialog whose positive button runs an ActionCallback through
 * EveConfirmDialogOkListener and then cancels. The optional negative button cancels without
 * running it. Both button listeners read the package-visible callback field.
 */
package com.pelrorel.hmusic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.dialog.BaseDialog;

final class EveConfirmDialog extends BaseDialog{
    final EveBaseActivity activity;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Package-visible so the two button listeners can read it; null means the positive button only
     * closes the dialog.
     */
    ActionCallback callback;
    private boolean cancelable;

    public EveConfirmDialog(EveBaseActivity owner,Activity context,String title,String message,String positiveText,
            String negativeText,boolean cancelable,ActionCallback callback){
        super(context);
        activity=owner;
        this.title=title;
        this.message=message;
        this.positiveText=positiveText;
        this.negativeText=negativeText;
        this.callback=callback;
        this.cancelable=cancelable;
        // When the app is fully initialised, the dialog gets the system-alert window type, so it
        // can appear without an activity window behind it.
        if (AppCore.fullInit) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        setTitle(this.title);
        setMessage(this.message);

        // The negative button is added only for non-cancelable dialogs; a cancelable one shows
        // just the positive button.
        if (!this.cancelable) {
            setButton(this.negativeText, new EveConfirmDialogCancelListener(this));
        }
        setButton2(this.positiveText, new EveConfirmDialogOkListener(this));
    }
    @Override
    public final void cancel() {
        super.cancel();
        if (callback != null) {
            ActionCallback pending = callback;
        }
    }
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
