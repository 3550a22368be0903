/*
 * Static entry points that each build a new MusicApiImpl and pass verification-code,
 * service-opening and tone-order requests straight to it. Instances only hold a cached list, XML
 * builder fields and a mode set through setMode.
 */
package com.pelrorel.hmusic.order;

import android.content.Context;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.api.UserInfoManager;
import com.pelrorel.hmusic.api.http.MusicApiImpl;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class MusicServiceFacade {

  private static final boolean DEBUG = AppCore.debugMode;
  
  /**
   * Captured once when the class is initialized, so AppCore.getApplication must already return the
   * application at that point.
   */
  private static Context appContext = null;

  private ArrayList cachedList;

  private DocumentBuilderFactory documentBuilderFactory = null;
  
  private DocumentBuilder documentBuilder = null;
  
  private Document document = null;
  
  /**
   * Starts as UserInfoManager.cuSimIndex and changes only through setMode.
   */
  private int mode = UserInfoManager.cuSimIndex;

  /**
   * Public and mutable. getAppId and getAppKey return null until some code assigns these fields.
   */
  public static String appId = null;

  public static String appKey = null;
static {
	    appContext = AppCore.getApplication();
}

  public static String getAppId()
  {
    return appId;
  }

  public static String getAppKey()
  {
    return appKey;
  }

  public final void setMode(int i) {
    this.mode = i;
  }

  public MusicServiceFacade()
  {
    this.cachedList = new ArrayList();
  }

  public static String sendVerifyCode(String phone)
  {
	return new MusicApiImpl().sendVerifyCode(phone);
  }
  
  public static boolean openCrbtService(String phone, String code) {
    return new MusicApiImpl().openCrbtService(phone, code);
  }
  
  public static boolean orderRingtone(String toneId, String name,
		  String phone, String channel, int orderType, String extra)
  {
	  // Order type 3 maps to type 2 and every other order type to type 1; the value 1 and
	  // orderType itself are passed through unchanged.
	  return new MusicApiImpl().orderCrbt(toneId, name, phone, orderType == 3 ? 2 : 1, 1, channel,
			  orderType, extra);
  }
}
