/*
 * Declares the calls the app makes to its tone service: login, version check, feedback, listing,
 * search, ordering, downloads and ring details. Most methods return a boolean and take the
 * ArrayList, entry or controller that receives their data, so callers create that object first.
 */
package com.pelrorel.hmusic.api;

import android.content.Context;

import java.util.ArrayList;

public abstract interface ToneService
{
  public abstract boolean deviceLogin(Context context);

  public abstract boolean checkVersion(Context context, VersionInfo versionInfo);

  public abstract boolean sendFeedback(String content, String email);

  public abstract boolean openCrbtService(String phone, String code);

  /**
   * Takes no arguments, so its answer can only come from state the implementation kept from an
   * earlier call.
   */
  public abstract boolean hasMore();

  /**
   * One page of the list named key into items; category gets the list's own fields.
   */
  public abstract boolean getList(String key, int page, String typeCode, ArrayList items, EveCategoryEntry category, String filter);

  public abstract boolean orderCrbt(String toneId, String name, String phone, int type, int ringType, String channel, int orderType, String extra);

  public abstract boolean getCategoryList(String kind, String type, String id, int page, ArrayList items, EveCategoryEntry category);

  public abstract boolean downloadFile(String url, String file);

  public abstract boolean getSuggestions(String keyword, ArrayList items);

  /**
   * Fills the controller with the song's ring info.
   */
  public abstract boolean getRingInfo(String songId, RingtoneController ringtone);

  public abstract boolean getNotice(int type, NotificationEntry entry);

  public abstract boolean getHotWords(ArrayList items);

  public abstract boolean search(String keyword, int page, ArrayList items);

  public abstract boolean getTabs(String key, ArrayList items);

  /**
   * Returns a boxed Boolean, unlike the other boolean methods, so a caller that unboxes it must
   * allow for null.
   */
  public abstract Boolean setDefaultCrbt(String contentId);

  public abstract String getToneUrl(String id);

  public abstract String sendVerifyCode(String phone);

  public abstract String getToneAttribute(String id, String field);

  public abstract EveCategoryEntry getPackagePrice(String code);
}
