package com.pelrorel.hmusic.api;

import android.content.Context;

import java.util.ArrayList;

/**
 * Operations against the tone service; the boolean results report success.
 */
public abstract interface ToneService
{
  public abstract boolean initialize(Context context);

  public abstract boolean initializeWith(Context context, VersionInfo versionInfo);

  public abstract boolean login(String account, String password);

  public abstract boolean changePassword(String account, String password);

  public abstract boolean isReady();

  /**
   * The items list and category describe what is ordered for the given phone.
   */
  public abstract boolean orderTone(String phone, int type, String toneId, ArrayList items, EveCategoryEntry category, String extra);

  public abstract boolean orderCrbt(String toneId, String name, String phone, int type, int ringType, String channel, int orderType, String extra);

  public abstract boolean orderCategoryTone(String phone, String toneId, String name, int type, ArrayList items, EveCategoryEntry category);

  public abstract boolean bindPhone(String account, String phone);

  public abstract boolean removeFavorites(String account, ArrayList items);

  /**
   * Applies the controller's tone to the given phone number.
   */
  public abstract boolean setRingtone(String phone, RingtoneController ringtone);

  public abstract boolean addNotification(int index, NotificationEntry entry);

  public abstract boolean saveAll(ArrayList items);

  public abstract boolean sendGift(String phone, int type, ArrayList items);

  public abstract boolean uploadFavorites(String account, ArrayList items);

  /**
   * Boxed, so an unknown subscription state can be reported apart from true and false.
   */
  public abstract Boolean isSubscribed(String phone);

  public abstract String getToneUrl(String toneId);

  public abstract String getAlias(String name);

  public abstract String queryRemote(String key, String value);

  public abstract EveCategoryEntry findCategory(String id);
}
