/*
 * Declares the app's color resource IDs, for code that resolves a color by ID through the platform
 * resources. Many colors come as a base name plus _black and _light forms, and some also have an
 * _ios or _dark form. Each form has its own ID, so choosing a color per theme means naming the
 * matching constant. The names are declared in alphabetical order, while the values run in a
 * different order from 2131165184 (transparent) to 2131165286 (tab_item_color).
 */
package com.android.mememusic;

public final class R$color {

	public static final int action_menu_text = 2131165270;
	/**
	 * This color has three forms: the base is 2131165234, _black is 2131165188 and _light is
	 * 2131165210. The gaps are 46 and 24 here but 46 and 25 for list_divider_color (2131165237,
	 * 2131165191, 2131165212), so no fixed offset turns a base ID into its themed form.
	 */
	public static final int all_item_bg_pressed = 2131165234;
	public static final int all_item_bg_pressed_black = 2131165188;
	public static final int all_item_bg_pressed_light = 2131165210;
	public static final int all_title_pressed = 2131165233;
	public static final int all_title_pressed_black = 2131165187;
	public static final int all_title_pressed_light = 2131165209;
	public static final int alphabet_index_selected_bg = 2131165252;
	public static final int alphabet_index_text = 2131165271;
	public static final int alphabet_index_text_normal = 2131165251;
	public static final int btn_pressed_bg_black = 2131165196;
	public static final int btn_pressed_bg_color = 2131165247;
	public static final int btn_pressed_bg_light = 2131165216;
	public static final int button_bg_color_dark = 2131165206;
	public static final int cailing_manager_bg = 2131165265;
	/**
	 * circular_progress_bg_color and circular_progress_color each have only a _dark form beside
	 * the base (2131165202 and 2131165201), with no _black or _light form.
	 */
	public static final int circular_progress_bg_color = 2131165257;
	public static final int circular_progress_bg_color_dark = 2131165202;
	public static final int circular_progress_color = 2131165256;
	public static final int circular_progress_color_dark = 2131165201;
	public static final int custom_title_text = 2131165231;
	public static final int default_background = 2131165232;
	public static final int default_background_black = 2131165186;
	public static final int default_background_light = 2131165208;
	public static final int dig_btn_text = 2131165272;
	/**
	 * edit_text_ios and edit_text_hint_ios exist only in the _ios form; there is no base, _black
	 * or _light form to fall back to.
	 */
	public static final int edit_text_hint_ios = 2131165228;
	public static final int edit_text_ios = 2131165227;
	public static final int expandlist_divider_color = 2131165203;
	public static final int holo_blue_light = 2131165204;
	public static final int horizontal_progress = 2131165205;
	public static final int image_margin_color = 2131165259;
	public static final int label_title_black = 2131165200;
	/**
	 * list_divider_color has four forms: the base 2131165237, _black 2131165191, _ios 2131165223
	 * and _light 2131165212.
	 */
	public static final int list_divider_color = 2131165237;
	public static final int list_divider_color_black = 2131165191;
	public static final int list_divider_color_ios = 2131165223;
	public static final int list_divider_color_light = 2131165212;
	public static final int list_item_artist = 2131165273;
	public static final int list_item_bg = 2131165235;
	public static final int list_item_bg_black = 2131165189;
	public static final int list_item_bg_pressed = 2131165236;
	public static final int list_item_bg_pressed_black = 2131165190;
	public static final int list_item_bg_pressed_light = 2131165211;
	public static final int list_item_btn_light = 2131165274;
	public static final int list_item_number = 2131165275;
	public static final int list_item_number_default = 2131165276;
	/**
	 * list_item_subtitle and list_item_title, together with their _black and _light forms, are
	 * 2131165277 to 2131165282. The _normal forms, such as list_item_title_normal at 2131165238,
	 * are a separate set of colors, so using one family in place of the other changes the color
	 * applied.
	 */
	public static final int list_item_subtitle = 2131165277;
	public static final int list_item_subtitle_black = 2131165278;
	public static final int list_item_subtitle_light = 2131165279;
	public static final int list_item_subtitle_normal = 2131165239;
	public static final int list_item_subtitle_normal_black = 2131165193;
	public static final int list_item_subtitle_normal_ios = 2131165225;
	public static final int list_item_subtitle_normal_light = 2131165214;
	public static final int list_item_title = 2131165280;
	public static final int list_item_title_black = 2131165281;
	public static final int list_item_title_light = 2131165282;
	public static final int list_item_title_normal = 2131165238;
	public static final int list_item_title_normal_black = 2131165192;
	public static final int list_item_title_normal_ios = 2131165224;
	public static final int list_item_title_normal_light = 2131165213;
	public static final int list_number_bg_n = 2131165248;
	public static final int list_number_bg_n_black = 2131165197;
	public static final int list_number_bg_n_light = 2131165217;
	public static final int list_number_text = 2131165269;
	public static final int list_number_top3_text = 2131165268;
	public static final int list_order_text = 2131165253;
	public static final int main_tab_item_color = 2131165283;
	public static final int main_tab_title_bg_color = 2131165284;
	public static final int mainmenu_bg = 2131165266;
	public static final int mainmenu_item_bg = 2131165245;
	public static final int mainmenu_item_title = 2131165246;
	public static final int mainmenu_label_bg = 2131165243;
	public static final int mainmenu_label_title = 2131165244;
	public static final int menubar_bg = 2131165240;
	public static final int option_item_title_normal = 2131165242;
	public static final int option_item_title_normal_black = 2131165195;
	public static final int option_normal_bg = 2131165241;
	public static final int option_normal_bg_black = 2131165194;
	public static final int option_normal_bg_light = 2131165215;
	public static final int playback_cailing_bg = 2131165262;
	public static final int playback_cailing_btn_pressed = 2131165261;
	public static final int playback_cailing_fg = 2131165264;
	public static final int playback_cailing_second = 2131165263;
	/**
	 * The start color has the lower ID, 2131165254, and the end color is 2131165255, but name
	 * order lists end first; read the suffix rather than the position.
	 */
	public static final int playback_flipper_bg_end = 2131165255;
	public static final int playback_flipper_bg_start = 2131165254;
	public static final int playback_right_pressed = 2131165260;
	public static final int popup_list_item_title_ios = 2131165226;
	public static final int seperate_line_color = 2131165267;
	public static final int tab_color = 2131165285;
	public static final int tab_item_color = 2131165286;
	public static final int tab_item_text_normal_ios = 2131165229;
	public static final int tab_item_text_selected_ios = 2131165230;
	
	//title的背景颜色
	public static final int title_bg_color = 2131165221;
	public static final int title_pressed_ios = 2131165222;
	/**
	 * title_text_black (2131165185) and title_text_light (2131165207) have no base title_text
	 * form, unlike most of the themed colors.
	 */
	public static final int title_text_black = 2131165185;
	public static final int title_text_light = 2131165207;
	/**
	 * In each toast pair, the text color's ID is one above the background's: 2131165249 and
	 * 2131165250 for the base forms, 2131165198 and 2131165199 for _black, and 2131165218 and
	 * 2131165219 for _light. They are still separate colors.
	 */
	public static final int toast_background_color = 2131165249;
	public static final int toast_background_color_black = 2131165198;
	public static final int toast_background_color_light = 2131165218;
	public static final int toast_text_color = 2131165250;
	public static final int toast_text_color_black = 2131165199;
	public static final int toast_text_color_light = 2131165219;
	public static final int transparent = 2131165184;
	public static final int waterfall_progress_bg_color = 2131165258;
	public static final int weekly_content_text_color = 2131165220;
}
