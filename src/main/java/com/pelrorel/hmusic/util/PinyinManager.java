/*
 * Picks a PinyinManager by Android API level: level 11 and above gets HoneycombPinyinManager's
 * instance, earlier levels get LegacyPinyinManager's. Callers then use load on the result.
 */
package com.pelrorel.hmusic.util;

import android.os.Build;

import java.util.ArrayList;

public abstract class PinyinManager{
	public static PinyinManager create(){
        if (Build.VERSION.SDK_INT >= 11) {
        	return HoneycombPinyinManager.getInstance();
        }
        else {
        	return LegacyPinyinManager.getInstance();
        }	
	}
    public abstract ArrayList load(String s);
}
