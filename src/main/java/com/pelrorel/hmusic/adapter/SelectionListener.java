/*
 * Told by ContactCheckListener whenever a contact id enters or leaves the selection.
 */
package com.pelrorel.hmusic.adapter;

/**
 * 回调接口：
 * 		列表项的选择发生变化
 * 
 */
public interface SelectionListener {
 
    public void onSelectionChanged ();
}
