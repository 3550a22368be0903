/*
 * Lists local themes, each row showing a cover, a title and an arrow that opens an operation menu
 * with set, detail and delete buttons. Only the row at the adapter's expanded position shows its
 * menu and an up arrow; the others show a down arrow with the menu hidden. One shared
 * ThemeMenuClickListener serves all menu buttons, while the arrow and the row body get
 * per-position listeners that report to the ThemeActionListener.
 */
package com.pelrorel.hmusic.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.hmusic.AppCore;
import com.pelrorel.hmusic.media.ThemeWrapper;

/**
 * 主题列表适配器。 本地主题
 */
public final class ThemeAdapter extends SectionListAdapter {
	
	Activity activity = null;
	/** 子项的监听器 */
	ThemeActionListener listener;
	/** 菜单项的监听器 */
	private View.OnClickListener itemClickListener = new ThemeMenuClickListener (this);
	
	public ThemeAdapter(Activity a) {
		super(a);
		this.activity = a;
	}

	/**
	 * 设置主题操作监听器
	 * @param listener 监听器
	 */
	public final void setListener(ThemeActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取操作按钮视图。
	 * 
	 * @param v 主题按钮列表项
	 * **/
    @Override
    public final View getOptionView (View v) {
        // Both this and getContentView return the operation menu layout, which
        // ItemAnimationRunnable slides when the expanded item moves down.
        return v.findViewById (AppCore.viewIdOfContext ("operate_layout"));
    }
    /**
     * @param v 主题按钮列表项
     * @return 操作菜单视图
     */
    @Override
    public final View getContentView(View v) {
        return v.findViewById(AppCore.viewIdOfContext("operate_layout"));
    }
	
    /**
     * 显示指定位置的主题项
     * @param p 	主题所在的位置
     * @param v 	主题显示的视图
     * @param prg 	ListView的父级对象
     */
    @Override
    public final View getView (int p, View v, ViewGroup prg) {
    	/** 在主题列表view中得到主题对象 */
        ThemeWrapper wrapper = (ThemeWrapper) items.get (p);
        ThemeHolder themeHolder;
        // A row is inflated and its views looked up only when no view is passed in; a reused row
        // brings its holder from the tag.
        if (v == null) {
            v = activity.getLayoutInflater().inflate(AppCore.layoutIdOf("eve_theme_row"), null);
            themeHolder = new ThemeHolder(this);
            themeHolder.iconView = (ImageView) v.findViewById(AppCore.viewIdOfContext("themeIcon"));
            themeHolder.titleView = (TextView) v.findViewById(AppCore.viewIdOfContext("titleView"));
            themeHolder.optionView = (ImageView) v.findViewById(AppCore.viewIdOfContext("optionBtn"));
            themeHolder.setButton = (TextView) v.findViewById(AppCore.viewIdOfContext("themeSetBtn"));
            themeHolder.detailButton = (TextView) v.findViewById(AppCore.viewIdOfContext("themeDetailBtn"));
            themeHolder.deleteButton = (TextView) v.findViewById(AppCore.viewIdOfContext("themeDeleteBtn"));
        }
        else { // 获取视图的持有者 
            themeHolder = (ThemeHolder) v.getTag();
        }
        v.setTag(themeHolder); // 设置视图的持有者
        themeHolder.setButton.setOnClickListener(itemClickListener);
        themeHolder.detailButton.setOnClickListener(itemClickListener);
        themeHolder.deleteButton.setOnClickListener(itemClickListener);
        
        // 显示主题列表项中的操作layout
        View operateLayout = v.findViewById(AppCore.viewIdOfContext("operate_layout"));
        ImageView operateBtn = themeHolder.optionView;
        // Visibility and arrow are set both ways because a reused row may last have shown the
        // expanded item.
        if (getExpandedPosition () == p) {  // 获得向上箭头
        	themeHolder.optionView.setImageResource(AppCore.drawableIdOf("listup"));
            operateLayout.setVisibility(View.VISIBLE);
            operateLayout.setFocusable(false);
        }
        else {  // 获得向下箭头
            themeHolder.optionView.setImageResource(AppCore.drawableIdOf("listdown"));
            operateLayout.setVisibility(View.GONE);
        }
        
        // 绑定按钮事件处理器
        themeHolder.optionView.setOnClickListener (new ThemeToggleClickListener (this,
        		operateLayout, p, operateBtn));
        //更新封面图片
        themeHolder.iconBitmap = AppCore.loadBitmap (wrapper.tertiaryName);
        if (themeHolder.iconBitmap != null) { // Bitmap封面
        	themeHolder.iconView.setImageBitmap(themeHolder.iconBitmap);
        }
        else {// 默认封面
        	themeHolder.iconBitmap = Bitmap.createBitmap (BitmapFactory.decodeResource(
        			activity.getResources(), AppCore.drawableIdOf("cc_online_music_category_default")));
        	themeHolder.iconView.setImageBitmap(themeHolder.iconBitmap);
        }
        // 更新标题
        if (wrapper.primaryName != null) {
        	themeHolder.titleView.setText(wrapper.primaryName);
        }
        else {
        	// An empty title clears the text a reused row would otherwise keep.
        	themeHolder.titleView.setText("");
        }
        // 列表项点击
        View mainLayout = v.findViewById (AppCore.viewIdOfContext ("viewItem"));
        mainLayout.setFocusable (true); 
        // The body listener is rebuilt each bind so it carries this row's position.
        mainLayout.setOnClickListener (new ThemeItemClickListener (this, p));
        return v;
    }
}
