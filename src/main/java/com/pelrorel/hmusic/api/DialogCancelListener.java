/*
 * Dialog button handler that cancels the dialog delivering the click, whatever button index it
 * reports.
 */
package com.pelrorel.hmusic.api;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  DialogCancelListener(RingtoneController ringtonecontroller)
  {
	  owner = ringtonecontroller;
  }

  final RingtoneController owner;

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // Cancelling, rather than dismissing, also runs any cancel listener set on the dialog.
    dialoginterface.cancel();
  }
}
