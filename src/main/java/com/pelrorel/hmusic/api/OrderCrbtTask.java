/*
 * Orders a ringtone in the background for the ringtone held by a RingtoneController and reports
 * the outcome on the UI. doInBackground passes the ringtone's download URL and the caller's name,
 * phone, channel, order type and extra to MusicServiceFacade.orderRingtone and wraps the result as
 * a Boolean. onResult then calls the success listener and shows an alert chosen by order type, or
 * hands failures to RingtoneController.showOrderResult.
 */
package com.pelrorel.hmusic.api;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.DialogHelper;
import com.pelrorel.hmusic.dialog.AsyncCallTask;
import com.pelrorel.hmusic.order.MusicServiceFacade;
import com.pelrorel.hmusic.util.DebugLog;

import java.util.ArrayList;

public final class OrderCrbtTask extends AsyncCallTask
{
  final RingtoneController ringtone;
  private MusicServiceFacade service = new MusicServiceFacade();
  private View.OnClickListener onSuccess = null;
  private Activity activity;
  private String name;
  private String phone;
  private String channel;
  private int orderType;
  private String extra;
  ArrayList results;

  public OrderCrbtTask(RingtoneController result, Activity activity, View.OnClickListener onSuccess, String name, String phone, String channel, int orderType, String extra)
  {
    super(activity, AppCore.stringIdOf("order_loading"));
    this.ringtone = result;
    this.activity = activity;
    this.name = name;
    this.phone = phone;
    this.channel = channel;
    this.orderType = orderType;
    this.onSuccess = onSuccess;
    this.extra = extra;
    this.results = null;
    // Sets the facade's mode from the ringtone's default ring type, so the ringtone must be
    // non-null when the task is built.
    this.service.setMode(result.defaultRingType);
  }

  @Override
  public final void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  public final void onResult(Object result)
  {
    // doInBackground always returns a non-null Boolean, so this cast and unboxing do not fail.
    if ((Boolean)result)
    {
      // The listener is called with a null view, so it must not rely on its argument.
      if (this.onSuccess != null)
        this.onSuccess.onClick(null);
      // Type 3 names the package title and type 1 a gift to a friend; every other type sets the
      // caller's own ringtone and broadcasts update_ringtone.
      if (this.orderType == 3)
        DialogHelper.showAlert(this.activity, "订制彩铃盒", "您成功订制了" + this.ringtone.packageTitle + "!，感谢您的使用。", "确定");
      else if (this.orderType == 1)
        DialogHelper.showAlert(this.activity, "赠送彩铃", "您成功赠送一首《" + this.ringtone.name + "》作为您朋友的彩铃，感谢您的使用。", "确定");
      else
      {
        DialogHelper.showAlert(this.activity, "订制炫铃", "您成功订制了《" + this.ringtone.name + "》!作为您的炫铃，祝您使用愉快。", "确定");
        Intent intent = new Intent("update_ringtone");
        this.activity.sendBroadcast(intent);
      }
    }
    else
    {
      // Failure reporting is left to showOrderResult, which gets the order context plus the
      // facade's static appId and appKey.
      RingtoneController.showOrderResult(this.ringtone, this.activity, this.orderType, this.name, this.phone, MusicServiceFacade.appId, MusicServiceFacade.appKey);
    }
  }

  @Override
  public final Object doInBackground(Object... params)
  {
    MusicServiceFacade service = this.service;
    Activity activity = this.activity;
    String downloadUrl = this.ringtone.downloadUrl;
    String name = this.name;
    String phone = this.phone;
    String channel = this.channel;
    int orderType = this.orderType;
    String extra = this.extra;
    ArrayList results = this.results;
    Boolean result;
    boolean orderResult = MusicServiceFacade.orderRingtone(downloadUrl, name, phone, channel, orderType, extra);
    if (orderResult)
    {
      DebugLog.logDebug("EveCailing", "order crbt success");
      result = true;
    }
    else
    {
      DebugLog.logDebug("EveCailing", "order crbt failed");
      result = false;
    }
    return result;
  }
}
