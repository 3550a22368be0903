/*
 * Caches the views of one ringtone row, including title, artist, cover, duration, description,
 * price, the play, favourite, delete and more icons, a progress bar and the operation menu, so
 * they are looked up once per row.
 */
package com.pelrorel.hmusic.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorel.hmusic.widget.CircularProgressBar;

/**
 * 振铃项ListView视图对象容器类。
 * 在getView中需要取的视图对象都包含在这个类的成员中。
 * 
 */
public final class MusicHolder {
    /** 标题 */
    TextView titleView;
    /** 作者 */
    TextView subTitleView;
    /** 专辑封面 */
    ImageView coverView;
    /** 振铃时长 */
    TextView durationView;
    /**描述*/
    TextView descriptionView;
    /** 播放按钮视图 */
    ImageView playIcon;
    /** 收藏按钮视图 */
    ImageView favoriteIcon;
    /** 进度条 */
    CircularProgressBar progressBar;
    /** 删除按钮 */
    ImageView deleteIcon;
    
    /** 更多Btn */
    ImageView moreIcon;
    
    /**价格*/
    TextView priceView;
    
    /**操作菜单*/
    LinearLayout operateLayout;
    
    /** 与之关联绑定的List适配器*/
    final RingtoneListAdapter2 host;
    
    /**
     * The adapter passed in is kept as host for the holder's lifetime.
     */
    public MusicHolder (RingtoneListAdapter2 adapter) {
        host = adapter;
    }
}
