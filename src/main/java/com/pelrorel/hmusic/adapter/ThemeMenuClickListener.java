/*
 * Maps a tap on a theme menu button to an operation code and reports it with the adapter's
 * expanded position: set gives 1, detail 2, delete 3.
 */
package com.pelrorel.hmusic.adapter;

import android.view.View;

import com.pelrorel.hmusic.AppCore;

/**
 * 主题项的菜单按钮监听对象。
 */
final class ThemeMenuClickListener implements View.OnClickListener {
	/** 父级，主题列表适配器 */
    final ThemeAdapter adapter;
    /**
     * 构造函数
     * @param apt 主题列表适配器
     */
    ThemeMenuClickListener (ThemeAdapter apt) {
        adapter = apt;
    }
    
    /**
     * 菜单点击事件，不同的按钮以不同的操作类型回调监听器
     */
    @Override
    public final void onClick (View v) {
    	/**
         * 有监听器时，回调对应的操作
         * 无监听器时，仅吃掉事件
         */
        if (adapter.listener != null) {
            // Starts at 1, so a view matching none of the three ids is also reported as 1.
            int actionType = 1; // 设置主题
            int viewId = v.getId(); // 点击的按钮ID
            if (viewId == AppCore.viewIdOfContext ("themeSetBtn")) {  // 设置主题按钮
            	actionType = 1;
            } else if (viewId == AppCore.viewIdOfContext("themeDetailBtn")) {  // 主题详情按钮
            	actionType = 2;
            }
            else if (viewId == AppCore.viewIdOfContext ("themeDeleteBtn")) {   // 主题删除按钮
            	actionType = 3;
            }
            // The expanded position is used because the menu is only visible on the expanded row.
            adapter.listener.onThemeAction (
                adapter.getExpandedPosition (), actionType);
        }
    }
}
