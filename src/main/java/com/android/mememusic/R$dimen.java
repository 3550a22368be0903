/*
 * Declares the app's dimension resource IDs, for code that reads a size by ID through the platform
 * resources. The values run from 2131230720 (menu_height) to 2131230739 (playback_cover_height),
 * in an order other than the name order below.
 */
package com.android.mememusic;

public final class R$dimen {

	public static final int expanded_height = 2131230728;
	public static final int fastscroll_overlay_size = 2131230735;
	public static final int fastscroll_thumb_height = 2131230737;
	/**
	 * The thumb width ID (2131230736) is one below the height ID (2131230737) even though it is
	 * declared after it; both are plain ints, so a swap compiles without complaint.
	 */
	public static final int fastscroll_thumb_width = 2131230736;
	public static final int menu_height = 2131230720;
	
	//主界面菜单图标高度
	public static final int menu_item_height = 2131230722;
	
	//主界面菜单图标宽度
	public static final int menu_item_width = 2131230721;
	public static final int normal_height = 2131230727;
	public static final int padding_large = 2131230726;
	public static final int padding_medium = 2131230725;
	public static final int padding_small = 2131230724;
	
	//设置播放界面cover的高度
	public static final int playback_cover_height = 2131230739;
	/**
	 * playback_cover_width is 2131230738, one below playback_cover_height; the width and the
	 * height are separate entries and must be read separately.
	 */
	public static final int playback_cover_width = 2131230738;
	public static final int remote_textsize_index = 2131230731;
	public static final int remote_textsize_main = 2131230730;
	public static final int remote_textsize_second = 2131230729;
	public static final int subtitle_textsize = 2131230734;
	public static final int title_height = 2131230723;
	public static final int title_textsize_with_subtitle = 2131230733;
	public static final int title_textsize_without_subtitle = 2131230732;
}
