/*
 * Groups three name strings with three songs for ringtone, notification and alarm, all null until
 * assigned.
 */
package com.pelrorel.hmusic.media;

public final class ThemeWrapper {	
    public ThemeWrapper() {
		super();   
	      ringtone = null;
	      notification = null;
	      alarm = null;	      
	}  
	
    public String primaryName = null;
    public String secondaryName = null;
    public String tertiaryName = null;
    public RingWrapper ringtone;
    public RingWrapper notification;
    public RingWrapper alarm; 
    public static String TAG = "ThemeWrapper";
     
}
