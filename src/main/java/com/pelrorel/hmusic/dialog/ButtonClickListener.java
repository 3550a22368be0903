/*
 * Handles clicks for all three BaseDialog buttons. It copies the Message stored for the clicked
 * button and sends it to its target. Then, unless the clicked view is the dialog's exemptView, it
 * posts message 1 carrying the dialog to the dialog's handler.
 */
package com.pelrorel.hmusic.dialog;

import android.os.Message;
import android.view.View;

final class ButtonClickListener  implements android.view.View.OnClickListener
{

    ButtonClickListener(BaseDialog baseDialog)
    {
        alert = baseDialog;
    }

    @Override
    public final void onClick(View view)
    {
        Message message = null;
        // Message.obtain sends a copy, so the stored Message stays usable for later clicks.
        if (view == alert.positiveButton && alert.positiveMessage != null)
            message = Message.obtain(alert.positiveMessage);
        else
        if (view == alert.negativeButton && alert.negativeMessage != null)
            message = Message.obtain(alert.negativeMessage);
        else
        if (view == alert.neutralButton && alert.neutralMessage != null)
            message = Message.obtain(alert.neutralMessage);
        if (message != null)
            message.sendToTarget();
        if (alert.exemptView != view)
            alert.handler.obtainMessage(1, alert).sendToTarget();
    }

    final BaseDialog alert;
}
