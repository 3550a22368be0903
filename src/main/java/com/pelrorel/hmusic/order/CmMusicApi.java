/*
 * Wraps static SDK calls (RingbackManagerInterface, MusicQueryInterface, CPManagerInterface and
 * others) for tone lists, previews, orders, gifts, deletion, search, subscriptions and download
 * URLs. Outcomes go into the instance fields returnCode, returnMsg, success, finished and
 * downloadUrl, which callers read through the getters. Synchronous calls fill these before
 * returning. Callback-based calls pass this instance to a callback class in this package, which
 * writes the fields directly, and return the fields as they stand when the SDK call returns. One
 * instance therefore reflects whichever operation wrote last.
 */
package com.pelrorel.hmusic.order;

import android.content.Context;

import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.FullSongManagerInterface;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.UserManagerInterface;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.CrbtPrelistenRsp;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.pelrorel.hmusic.api.EveCategoryEntry;
import com.pelrorel.hmusic.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class CmMusicApi{
	
	/**
	 * A response succeeds only when its code equals this value. It is a non-final static, so
	 * assigning it changes the check here and in the callbacks.
	 */
	public static String SUCCESS_CODE = "000000";
	public static String TAG = "CMMusicApiImpl";
	public static String CRBT_ORDER_KEY = "com.hmusic.order.crbt";
	
	/**
	 * Package-private so that the callback classes can write them; every operation overwrites what
	 * the previous one left.
	 */
	boolean success = false;
	Context context = null;
	String returnCode = null;
	String returnMsg = null;
	
	/**
	 * operationType is 1 for orderCrbt, 8 for presentCrbt, openMonth and openMember, 64 for
	 * deleteCrbt, 2 for the vibrate-ring URL queries and 4 for the full-song URL queries; this
	 * class never reads it.
	 */
	String musicId = null;
	int operationType = 0;
	
	/**
	 * Passed to every CPManagerInterface call below.
	 */
	String cpId = "600967020000006136";
 
	String downloadUrl = null;
	boolean finished = false;
	
	public CmMusicApi(Context context){
		this.context  = context;
	}
	
	public boolean isFinished(){
		return finished;
	}

	/** Releases the callers that wait on isFinished once a callback has the answer. */
	static void resetState(CmMusicApi api){
		api.finished = true;
	}
	
	public boolean isSuccess(){
		return success;
	}
	
	public String getReturnMsg(){
		return returnMsg;
	}
	
	/**
	 * Appends one entry per tone to the caller's list without clearing it. On a null response a
	 * fixed message is stored and returnCode keeps its old value.
	 */
	public void queryMyCrbtList(ArrayList toneInfoList){
		finished = false;
		success = false;
		CrbtListRsp result = RingbackManagerInterface.getCrbtBox(context);
		if(result == null){
			finished = true;
			success = false;
			returnMsg = "SDK没有数据返回，请稍后重新！";
		}else{
			returnCode = result.getResCode();
			returnMsg = result.getResMsg();
			DebugLog.logInfo(TAG, "getMyCrbtList mReturnCode = "+ returnCode + " mReturnMsg = "+returnMsg);
			if(returnCode != null && returnCode.equals(SUCCESS_CODE)){
				List<ToneInfo> toneInfos = result.getToneInfos();
				
				for(int i=0;i<toneInfos.size(); i++){
					// The id is the current time mod 1e9 plus i, e.g. ...123456789 with i = 2
					// gives 123456791, so entries from one call get consecutive ids.
					EveCategoryEntry musicEntry = new EveCategoryEntry(toneInfos.get(i), System.currentTimeMillis()%1000000000+i);
					toneInfoList.add(musicEntry);
				}
				success = true;
			}else{
				success = false;
			}
				
			finished = true;
		}
	}

	/**
	 * 获取彩铃的试听地址
	 * @param musicId
	 * @return
	 */
	public String getPrelistenUrl(final String musicId){
		// Returns the stream URL whatever the result code is; only a null response gives null.
		// finished and success are left as they were.
		CrbtPrelistenRsp rsp = RingbackManagerInterface.getCrbtPrelisten(context, musicId);
		this.musicId = musicId;
		DebugLog.logInfo(TAG, "getCrbtListen result : " +rsp+ " musicId = "+ musicId);
		if(rsp == null){
			return null;
		}
		returnMsg = rsp.getResMsg();
		returnCode = rsp.getResCode();
		return rsp.getStreamUrl();
	}
	
	public boolean searchSongs(String keywords, int page, ArrayList musicList){
		try {
			// UTF-8 is always supported, so the catch never runs in practice and the keywords go
			// to the SDK encoded.
			keywords = URLEncoder.encode(keywords, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		MusicListRsp musicRes = MusicQueryInterface.getMusicsByKey(context, keywords, "2", page, 20);
		// This local shadows the field, so a search never changes isSuccess(); only returnMsg and
		// returnCode are updated.
		boolean success = false;
		if(musicRes != null){
			returnMsg = musicRes.getResMsg();
			returnCode = musicRes.getResCode();
			DebugLog.logInfo(TAG, "searchSongByKey mReturnMsg = "+returnMsg + " mReturnCode = "+returnCode);
			if(returnCode != null && returnCode.equals(SUCCESS_CODE)){
				String count = musicRes.getResCounter();
				// The loop counts the entries in getMusics; the server's counter is only logged.
				int countInt = musicRes.getMusics()!=null?musicRes.getMusics().size():0;
				DebugLog.logInfo(TAG, "searchSongByKey count = "+ count);
				for(int i=0; i<countInt; i++){
					EveCategoryEntry musicEntry = new EveCategoryEntry(musicRes.getMusics().get(i), System.currentTimeMillis()%1000000000+i);
					musicList.add(musicEntry);
				}
				success = true;
			}else{
				success = false;
			}
		}
		return success;
	}
	
	public String getDownloadUrl(){
		return downloadUrl;
	}
	
	public boolean orderCrbt(final String musicId){
		DebugLog.logInfo(TAG, "orderCrbt musicId = "+musicId);
		this.musicId = musicId;
		this.operationType = 1;
		RingbackManagerInterface.buyRingBack(context, musicId, new OrderResultCallback(this));
		// The value is read from the success field as soon as buyRingBack returns;
		// OrderResultCallback holds this instance.
		return success;
	}
	
	 public boolean setDefaultCrbt(final String musicId){
		 Result result = RingbackManagerInterface.setDefaultCrbt(context, musicId);
		 DebugLog.logInfo(TAG, "setDefault Result = "+result+" musicId = "+ musicId);
		 this.musicId = musicId;
		 if(result == null){
			 return false;
		 }
		 returnMsg = result.getResMsg();
		 returnCode = result.getResCode();
		 if(returnCode != null && returnCode.equals(SUCCESS_CODE)){
			 return true;
		 }else{
			 return false;
		 }
	 }
	 
	 public boolean presentCrbt(String musicId){
		 String phoneNum = null;
		 DebugLog.logInfo(TAG, "presentCrbt musicId = "+musicId + " phoneNum = "+phoneNum);
		 this.musicId = musicId;
		 this.operationType = 8;
		 RingbackManagerInterface.giveRingBack(context, musicId, new OrderResultCallback(this));
		 return success;
	 }
	 
	 public boolean deleteCrbt(String musicId){
		 DebugLog.logInfo(TAG, "deleteCrbt musicId = "+musicId);
		 this.musicId = musicId;
		 this.operationType = 64;
		 // finished is set before the call, which blocks; success is then the call's own outcome.
		 finished = true;
		 Result result = RingbackManagerInterface.deletePersonRing(context, musicId);
		 // Unlike the callback-based calls, success comes straight from this result, a null result
		 // counts as failure, and returnCode/returnMsg stay unchanged.
		 success = result != null && SUCCESS_CODE.equals(result.getResCode());
		 return success;
	 }
	
	 public boolean openMonth(){
		 DebugLog.logInfo(TAG, "openMonth");
		 this.musicId = null;
		 this.operationType = 8;
		 String telNum = "12345678";
		 CPManagerInterface.openCPMonth(context, cpId, telNum, new OrderResultCallback(this));
		 return success;
	 }
	 
	 public String cancelMonth(){
		 DebugLog.logInfo(TAG, "cancelMonth");
		 // Returns the server message instead of a flag; the code is not checked and no fields
		 // change.
		 Result result =  CPManagerInterface.cancelCPMonth(context, cpId);
		 return result != null? result.getResMsg():null;
	 }
	 
	 public boolean openMember(){
		 DebugLog.logInfo(TAG, "openMember");
		 this.musicId = null;
		 this.operationType = 8;
		 UserManagerInterface.openMember(context, new OrderResultCallback(this));
		 return success;
	 }
	 
	 public String getVibrateRingUrl(String musicId){
		 DebugLog.logInfo(TAG, "getDownloadUrl prioritySendSms : false"
				 		  +" musicId = "+musicId);
		 this.musicId = musicId;
		
		 // finished is cleared first, so isFinished stays false until DownloadUrlCallback sets it.
		 // The URL returned is the field's value when the query returns.
		 this.finished=false;
		 this.operationType = 2;
			VibrateRingManagerInterface.queryVibrateRingDownloadUrl(context, musicId, new DownloadUrlCallback(this));
		 DebugLog.logInfo(TAG, "getDownloadUrl mReturnMsg : "+ returnMsg+" musicId = "+musicId);
		 return downloadUrl;
	 }
	 
	 public String getCpVibrateRingUrl(String musicId){
		 DebugLog.logInfo(TAG, "getDownloadUrl prioritySendSms : false"
				  		 +" musicId = "+musicId);
		this.musicId = musicId;
		this.finished=false;
		this.operationType = 2;
       	// Same flow as getVibrateRingUrl through the CP query with cpId and a fixed "0", answered
       	// by CpDownloadUrlCallback.
       	CPManagerInterface.queryCPVibrateRingDownloadUrl(context, cpId, musicId,"0" ,new CpDownloadUrlCallback(this));
		DebugLog.logInfo(TAG, "getDownloadUrl mReturnMsg : "+ returnMsg+" musicId = "+musicId);
		return downloadUrl;
	 }

	 public String getCpFullSongUrl(String musicId){
		 DebugLog.logInfo(TAG, "getFullSongDownload prioritySendSms : false"
				 + " musicId = " + musicId);
		 this.musicId = musicId;
		 this.finished=false;
		 this.operationType = 4;
		 CPManagerInterface.queryCPFullSongDownloadUrl(context, cpId, musicId,"0" ,new DownloadResultCallback(this));
		 return downloadUrl;
	 }
	 
	 public String getRingPrelistenUrl(final String musicId){
		 finished = false;
		 DownloadResult result = null;
		 this.musicId = musicId;
		 result = VibrateRingManagerInterface.getRingPrelisten(context, musicId);
		 String url = null;
		 DebugLog.logInfo(musicId, "getRingListen musicId = "+musicId+" downloadResult = "+ result);
		 // finished is set as soon as the synchronous call returns. A URL is returned only with
		 // the success code, and success is never touched.
		 finished = true;
		 if(result != null){
			 returnMsg = result.getResMsg();
			 returnCode = result.getResCode();
			 if(returnCode != null && returnCode.equals(SUCCESS_CODE)){
				url= result.getDownUrl();
			 }
		 }
		 return url;
	 }
	 
	 public String getFullSongUrl(String musicId){
		 DebugLog.logInfo(TAG, "getFullSongDownload prioritySendSms : false"
				 		  +" musicId = "+musicId);
	     this.musicId = musicId;
	     this.finished=false;
		 this.operationType = 4;
  	   FullSongManagerInterface.getFullSongDownloadUrl(context, musicId, new SilentDownloadCallback(this));
	    return downloadUrl;
	 }
	

}
