/*
 * Declares the app's string resource IDs, for code that fetches text by ID, e.g. through
 * Context.getString or TextView.setText. The names are in alphabetical order, while the values go
 * from 2131296256 (nemo_name) to 2131296481 (guide_action) in another order, so related strings
 * show up as runs of values rather than as neighbours by name. Strings that come in numbered or
 * suffixed sets each have their own ID.
 */
package com.android.mememusic;

public final class R$string {

    public static final int about_connection = 2131296363;
    public static final int about_crbt_shorten = 2131296361;
    public static final int about_ringexpert = 2131296360;
    public static final int about_version = 2131296362;
    /**
     * incoming_ringtone, sms_ringtone and alarm_ringtone are 2131296377 to 2131296379.
     * change_incoming_volume and change_sms_volume follow at 2131296382 and 2131296383, then
     * change_media_volume and change_system_volume at 2131296384 and 2131296385.
     */
    public static final int alarm_ringtone = 2131296379;
    public static final int button_cancel_download = 2131296424;
    public static final int button_continue_download = 2131296426;
    public static final int button_crbt_ordered = 2131296345;
    /**
     * By value, the order is button_download 2131296423, button_cancel_download 2131296424,
     * button_select 2131296425, button_continue_download 2131296426 and button_stop_download
     * 2131296427.
     */
    public static final int button_download = 2131296423;
    public static final int button_i_known = 2131296455;
    public static final int button_order_crbt = 2131296344;
    public static final int button_select = 2131296425;
    public static final int button_stop_download = 2131296427;
    /**
     * The cache strings follow one another by value: menu_clear_cache 2131296477, clearing_cache
     * 2131296478, cache_cleared 2131296479 and clear_cache_confirmed 2131296480.
     */
    public static final int cache_cleared = 2131296479;
    public static final int cailing_delete = 2131296357;
    public static final int cailing_init_cminterface = 2131296355;
    public static final int cailing_present = 2131296358;
    public static final int cailing_present_phone = 2131296335;
    public static final int cailing_set_default = 2131296356;
    public static final int cailing_showinfo = 2131296359;
    public static final int change_incoming_volume = 2131296382;
    public static final int change_media_volume = 2131296384;
    public static final int change_sms_volume = 2131296383;
    public static final int change_system_volume = 2131296385;
    public static final int check_and_try_later = 2131296298;
    public static final int choose_ringtone = 2131296386;
    public static final int clear_cache_confirmed = 2131296480;
    public static final int clearing_cache = 2131296478;
    public static final int contact_selected_empty = 2131296336;
    public static final int crbt_failed = 2131296342;
    public static final int default_ringtone = 2131296329;
    public static final int delete_loading = 2131296457;
    /**
     * dialog_cancel (2131296288) is one above dialog_ok (2131296287).
     */
    public static final int dialog_cancel = 2131296288;
    public static final int dialog_ok = 2131296287;
    public static final int download_theme_cancel = 2131296446;
    public static final int downloading_already = 2131296453;
    public static final int downloading_failed = 2131296452;
    public static final int downloading_geturl_failed = 2131296448;
    /**
     * The downloading_* strings run from downloading_geturl_failed at 2131296448 through
     * downloading_hint, downloading_title, downloading_upper_limit and downloading_failed to
     * downloading_already at 2131296453.
     */
    public static final int downloading_hint = 2131296449;
    public static final int downloading_title = 2131296450;
    public static final int downloading_upper_limit = 2131296451;
    public static final int durationformatlong = 2131296463;
    public static final int durationformatshort = 2131296462;
    public static final int empty_list = 2131296333;
    public static final int fast_scroll_alphabet = 2131296291;
    /**
     * The eleven feedback_* strings run from 2131296466 to 2131296476 in this order: label, hint,
     * contacts, contacts_hint, send, cancel, sending, fail, success, slogan, empty_hint.
     * R$id.feedback_slogan (2131099934) shares a name with one of them but is a view ID.
     */
    public static final int feedback_cancel = 2131296471;
    public static final int feedback_contacts = 2131296468;
    public static final int feedback_contacts_hint = 2131296469;
    public static final int feedback_empty_hint = 2131296476;
    public static final int feedback_fail = 2131296473;
    public static final int feedback_hint = 2131296467;
    public static final int feedback_label = 2131296466;
    public static final int feedback_send = 2131296470;
    public static final int feedback_sending = 2131296472;
    public static final int feedback_slogan = 2131296475;
    public static final int feedback_success = 2131296474;
    /**
     * By value, the order is group_title_system 2131296428, then _local, _online, _myringtone,
     * _mycrbt, and _online_crbt at 2131296433.
     */
    public static final int group_title_local = 2131296429;
    public static final int group_title_mycrbt = 2131296432;
    public static final int group_title_myringtone = 2131296431;
    public static final int group_title_online = 2131296430;
    public static final int group_title_online_crbt = 2131296433;
    public static final int group_title_system = 2131296428;
    public static final int guide_action = 2131296481;
    public static final int incoming_ringtone = 2131296377;
    /**
     * The twelve mainmenu_* values run from 2131296364 (mainmenu_localmanger) to 2131296375
     * (mainmenu_search), in an order other than the names.
     */
    public static final int mainmenu_contactring = 2131296366;
    public static final int mainmenu_fun = 2131296373;
    public static final int mainmenu_hottest = 2131296371;
    public static final int mainmenu_localmanger = 2131296364;
    public static final int mainmenu_more = 2131296374;
    public static final int mainmenu_myring = 2131296367;
    public static final int mainmenu_net = 2131296370;
    public static final int mainmenu_newest = 2131296369;
    public static final int mainmenu_onlinering = 2131296368;
    public static final int mainmenu_recommend = 2131296372;
    public static final int mainmenu_ringsetting = 2131296365;
    public static final int mainmenu_search = 2131296375;
    /**
     * menu_setting through menu_orderring fill 2131296278 to 2131296286, while menu_clear_cache
     * sits alone far above at 2131296477.
     */
    public static final int menu_about = 2131296280;
    public static final int menu_checkversion = 2131296283;
    public static final int menu_clear_cache = 2131296477;
    public static final int menu_exit = 2131296279;
    public static final int menu_management = 2131296281;
    public static final int menu_my_crbt = 2131296282;
    public static final int menu_orderring = 2131296286;
    public static final int menu_search = 2131296284;
    public static final int menu_setting = 2131296278;
    public static final int menu_suggest = 2131296285;
    public static final int message_check_open_error = 2131296349;
    /**
     * The delete confirmations are song 2131296435, ringtone 2131296436, theme 2131296437, dling
     * 2131296438 and crbt 2131296439.
     */
    public static final int message_delete_crbt_confirm = 2131296439;
    public static final int message_delete_dling_confirm = 2131296438;
    public static final int message_delete_ringtone_confirm = 2131296436;
    public static final int message_delete_song_confirm = 2131296435;
    public static final int message_delete_theme_confirm = 2131296437;
    /**
     * message_not_support_crbt (2131296346) has _ct and _cu forms at 2131296347 and 2131296348,
     * each a separate string.
     */
    public static final int message_not_support_crbt = 2131296346;
    public static final int message_not_support_crbt_ct = 2131296347;
    public static final int message_not_support_crbt_cu = 2131296348;
    public static final int message_playsong_nonervice = 2131296313;
    public static final int message_processing = 2131296311;
    public static final int message_prompt_empty_album = 2131296340;
    public static final int message_prompt_empty_ringexpert = 2131296334;
    public static final int message_prompt_exit_app = 2131296310;
    public static final int message_storage_is_full = 2131296312;
    /**
     * This is the lowest string ID in the class, 2131296256; ringexpert_name follows at
     * 2131296257.
     */
    public static final int nemo_name = 2131296256;
    /**
     * normal_style, silence_style and vibrate_style are 2131296387 to 2131296389.
     */
    public static final int normal_style = 2131296387;
    public static final int notice_tone_set = 2131296464;
    public static final int one_key_hint_default = 2131296332;
    public static final int one_key_set = 2131296330;
    public static final int one_key_set_theme_hint = 2131296445;
    public static final int online_cailing = 2131296304;
    public static final int online_cancel_loading = 2131296294;
    public static final int online_choiceness = 2131296301;
    public static final int online_click_connect = 2131296308;
    public static final int online_downloading_cailing = 2131296305;
    public static final int online_downloading_cailing_ringtone = 2131296306;
    public static final int online_hot = 2131296299;
    public static final int online_keyword_hint = 2131296309;
    /**
     * online_loading 2131296456, delete_loading 2131296457, setting_loading 2131296458,
     * order_loading 2131296459 and present_loading 2131296460 run together by value although their
     * names are scattered.
     */
    public static final int online_loading = 2131296456;
    public static final int online_loading_failed = 2131296296;
    public static final int online_loading_more = 2131296295;
    public static final int online_more = 2131296303;
    public static final int online_network_error = 2131296293;
    public static final int online_recommend = 2131296300;
    public static final int online_search = 2131296302;
    public static final int online_search_hint = 2131296289;
    public static final int online_suggest = 2131296307;
    public static final int open_cailing = 2131296339;
    public static final int option_item_addtoringbox = 2131296413;
    public static final int option_item_apply = 2131296415;
    public static final int option_item_cailing = 2131296395;
    public static final int option_item_contact = 2131296408;
    public static final int option_item_delete = 2131296409;
    public static final int option_item_download = 2131296396;
    public static final int option_item_download_song = 2131296398;
    public static final int option_item_favourite = 2131296411;
    public static final int option_item_remove_favourite = 2131296412;
    public static final int option_item_ringtoneset = 2131296407;
    public static final int option_item_setdefault = 2131296410;
    public static final int option_item_share = 2131296416;
    public static final int option_item_share_title = 2131296417;
    public static final int option_item_toalarmring = 2131296406;
    /**
     * option_item_tonotification and its 1 and 2 forms are 2131296402 to 2131296404. The
     * phone-ring set option_item_tophonering, 1 and 2 is 2131296399 to 2131296401. In both sets
     * the plain form is a string of its own, not the numbered 1.
     */
    public static final int option_item_tonotification = 2131296402;
    public static final int option_item_tonotification1 = 2131296403;
    public static final int option_item_tonotification2 = 2131296404;
    public static final int option_item_tophonering = 2131296399;
    public static final int option_item_tophonering1 = 2131296400;
    public static final int option_item_tophonering2 = 2131296401;
    public static final int option_item_toringtone = 2131296414;
    public static final int option_item_tosmsringtone = 2131296405;
    public static final int option_item_vibratering = 2131296397;
    public static final int order_cailing = 2131296341;
    public static final int order_loading = 2131296459;
    public static final int playback_had_sd_card = 2131296316;
    public static final int playback_infobox_alarm_failed = 2131296320;
    public static final int playback_infobox_alarm_success = 2131296321;
    public static final int playback_infobox_notification_success = 2131296325;
    /**
     * playback_infobox_ringtone_success, ringtone1_success and ringtone2_success are 2131296322 to
     * 2131296324, followed by notification_success at 2131296325.
     */
    public static final int playback_infobox_ringtone1_success = 2131296323;
    public static final int playback_infobox_ringtone2_success = 2131296324;
    public static final int playback_infobox_ringtone_failed = 2131296319;
    public static final int playback_infobox_ringtone_success = 2131296322;
    public static final int playback_miss_sd_card = 2131296314;
    public static final int playback_open_cailing = 2131296338;
    public static final int playback_open_month17 = 2131296337;
    /**
     * playback_setringtone_same, setnotification_same and setalarm_same are 2131296326 to
     * 2131296328.
     */
    public static final int playback_setalarm_same = 2131296328;
    public static final int playback_setnotification_same = 2131296327;
    public static final int playback_setringtone_failed = 2131296318;
    public static final int playback_setringtone_same = 2131296326;
    public static final int playback_setringtone_success = 2131296317;
    public static final int playback_song_fail = 2131296315;
    public static final int present_cailing = 2131296343;
    public static final int present_loading = 2131296460;
    public static final int profiles = 2131296380;
    public static final int prompt_background_scanning = 2131296391;
    public static final int prompt_need_install_privacyservice = 2131296351;
    public static final int prompt_title = 2131296350;
    /**
     * By value, these run title 2131296418, five, ten, twenty, and no_limit 2131296422. This is
     * the same order as the R$id run menu_title, menu_5s, menu_10s, menu_20s and menu_nolimit
     * (2131100011 to 2131100015).
     */
    public static final int rightmenu_five = 2131296419;
    public static final int rightmenu_no_limit = 2131296422;
    public static final int rightmenu_ten = 2131296420;
    public static final int rightmenu_title = 2131296418;
    public static final int rightmenu_twenty = 2131296421;
    public static final int ring_tone_set = 2131296465;
    public static final int ringbox_tip = 2131296354;
    public static final int ringexpert_name = 2131296257;
    public static final int scan_system_not_ready = 2131296390;
    public static final int searchBall = 2131296297;
    public static final int setting_loading = 2131296458;
    public static final int silence_style = 2131296388;
    public static final int sina_weibo = 2131296392;
    public static final int sms_ringtone = 2131296378;
    public static final int song_silence = 2131296434;
    public static final int string_contacts = 2131296274;
    public static final int string_downloaded = 2131296268;
    public static final int string_finished = 2131296266;
    public static final int string_local_ringtone = 2131296267;
    public static final int string_manager_favorite = 2131296276;
    public static final int string_manager_ringtone = 2131296275;
    /**
     * string_sim1 and string_sim2 (2131296270, 2131296271) are followed by string_simple_sim1 and
     * string_simple_sim2 (2131296272, 2131296273), four separate strings.
     */
    public static final int string_sim1 = 2131296270;
    public static final int string_sim2 = 2131296271;
    public static final int string_simple_sim1 = 2131296272;
    public static final int string_simple_sim2 = 2131296273;
    public static final int string_system_ringtone = 2131296269;
    public static final int sub_tab_ring_manager = 2131296352;
    public static final int sub_tab_ringbox = 2131296353;
    public static final int system_bell = 2131296376;
    /**
     * By value, the tab labels go tab_online_ring 2131296258, tab_weekly_ring, tab_ring_theme,
     * tab_ring_manager, tab_ring_all and tab_more 2131296263. title_weekly_ring and
     * title_ring_theme follow at 2131296264 and 2131296265.
     */
    public static final int tab_more = 2131296263;
    public static final int tab_online_ring = 2131296258;
    public static final int tab_ring_all = 2131296262;
    public static final int tab_ring_manager = 2131296261;
    public static final int tab_ring_theme = 2131296260;
    public static final int tab_weekly_ring = 2131296259;
    public static final int theme_deatil_string = 2131296331;
    public static final int theme_tips = 2131296454;
    public static final int title_back = 2131296461;
    /**
     * Pair each title with its confirmation message by name, not by a fixed offset. Song goes from
     * message 2131296435 to title 2131296440 (+5), while crbt goes from 2131296439 to 2131296441
     * (+2), because the titles run song, crbt, ringtone, theme, dling.
     */
    public static final int title_delete_crbt = 2131296441;
    public static final int title_delete_dling = 2131296444;
    public static final int title_delete_ringtone = 2131296442;
    public static final int title_delete_song = 2131296440;
    public static final int title_delete_theme = 2131296443;
    public static final int title_online_activity = 2131296447;
    public static final int title_online_search = 2131296277;
    public static final int title_ring_theme = 2131296265;
    public static final int title_weekly_ring = 2131296264;
    public static final int unknown_artist_name = 2131296292;
    public static final int vibrate_style = 2131296389;
    public static final int volume = 2131296381;
    public static final int waterfall_search_hint = 2131296290;
    public static final int wechat = 2131296393;
    public static final int wechat_timeline = 2131296394;
}
