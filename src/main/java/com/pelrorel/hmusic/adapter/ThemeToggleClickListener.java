package com.pelrorel.hmusic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.pelrorel.hmusic.AppCore;

/**
 * 操作按钮切换处理器.
 */
final class ThemeToggleClickListener implements View.OnClickListener {
	
	/** 总操作菜单项 */
	private final View operateLayout;
	/** 操作项所在的位置 */
	private final int position;
	/** 箭头视图 */
	private final ImageView arrowView;
	/** 父节点适配器 */
	final ThemeAdapter adapter;
	
	/**
	 * 列表项展开收缩按钮监听器构造函数。
	 * 
	 * @param apt 列表适配器
	 * @param optView  操作菜单视图
	 * @param pos  列表项位置
	 * @param icon  展开收缩图片视图
	 */
	ThemeToggleClickListener (ThemeAdapter apt, View optView,
			int pos, ImageView icon) {
		// The captured views belong to the row as it was bound, so they are only valid until that
		// row is rebound.
		adapter = apt;
		operateLayout = optView;
		position = pos;
		arrowView = icon;
	}
	
	/**
	 * 操作按钮被点击的事件处理
	 * 
	 * @param view 操作按钮视图
	 */
	@Override
	public final void onClick (View view) {
		if (operateLayout.getVisibility() == View.VISIBLE) { // 操作菜单可见时收起
			// Collapsing sets the arrow directly and does not refresh the list.
			adapter.collapseItem (position);
			arrowView.setImageResource(AppCore.drawableIdOf("listdown"));
		}
		else { // 展开操作菜单
			adapter.expandItem (position);
			operateLayout.setFocusable(false);
			// After expandItem this is normally not -1, so the list is usually redrawn and getView
			// sets the arrow and menu; the arrow is set by hand only if no position ended up
			// expanded.
			if (adapter.getExpandedPosition() != -1) {  // 已有展开项时刷新列表
				adapter.notifyDataSetChanged();
			}
			else {
				arrowView.setImageResource(AppCore.drawableIdOf("listup"));
			}
		}
	}
}
