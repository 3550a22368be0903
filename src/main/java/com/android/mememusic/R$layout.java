/*
 * Declares the app's layout resource IDs, for inflating a view tree by ID, e.g. through
 * setContentView or LayoutInflater.inflate. The values run from 2130903040 to 2130903135, each one
 * above the one before it in declared order. Several names also exist in R$id with other numbers
 * (alphabet_index, grid_view, list_view, weekly_magazine_entry), so inflation must use the
 * R$layout constant and view lookup the R$id one.
 */
package com.android.mememusic;

public final class R$layout {

    public static final int activity_main = 2130903040;

    /**
     * activity_main has two further forms, activity_main_smartbar (2130903041) and
     * activity_main_tabwidget (2130903042); they are three distinct layouts, and whichever ID is
     * inflated decides which tree is built.
     */
    public static final int activity_main_smartbar = 2130903041;

    public static final int activity_main_tabwidget = 2130903042;
    
    public static final int activity_more = 2130903043;
    
    //alert提示框
    public static final int alert_dialog = 2130903044;

    /**
     * Inflate with this ID (2130903045); R$id.alphabet_index (2131099733) is a view ID, not a
     * layout.
     */
    public static final int alphabet_index = 2130903045;

    public static final int cc_checkbox = 2130903046;

    public static final int confirm_delete_file = 2130903047;

    public static final int ct_open_mouth_title = 2130903048;

    public static final int custom_activity_default_title = 2130903049;

    //根
    public static final int custom_activity_root = 2130903050;

    public static final int custom_activity_title_edt = 2130903051;

    public static final int dialog_downloading = 2130903052;

    public static final int eve_about_view = 2130903053;

    /**
     * eve_cailingtone_row, eve_cailingtone_row_online and eve_cailingtone_row_opencrbt are three
     * separate row layouts, 2130903054 to 2130903056.
     */
    public static final int eve_cailingtone_row = 2130903054;

    public static final int eve_cailingtone_row_online = 2130903055;

    public static final int eve_cailingtone_row_opencrbt = 2130903056;

    public static final int eve_confirm_dialog = 2130903057;

    public static final int eve_contactadd_view = 2130903058;

    public static final int eve_contacts_entry = 2130903059;

    public static final int eve_contacts_mgr_view = 2130903060;

    public static final int eve_contacts_row = 2130903061;

    public static final int eve_crbt_row = 2130903062;

    public static final int eve_crbt_view = 2130903063;

    public static final int eve_current_ringtone_row = 2130903064;

    public static final int eve_downloading_row = 2130903065;

    public static final int eve_favorite_activity = 2130903066;

    public static final int eve_favorite_view = 2130903067;

    public static final int eve_group_title_row = 2130903068;

    public static final int eve_manager_activity = 2130903069;

    public static final int eve_online_bigicon_entry = 2130903070;

    public static final int eve_online_category_gallery = 2130903071;

    public static final int eve_online_category_ringtonsetting = 2130903072;

    public static final int eve_online_double_entry = 2130903073;

    public static final int eve_online_error = 2130903074;

    public static final int eve_online_gallery_entry = 2130903075;

    public static final int eve_online_list_activity = 2130903076;

    public static final int eve_online_listview = 2130903077;

    public static final int eve_online_listview_header_gallery = 2130903078;

    public static final int eve_online_listview_header_infotitle = 2130903079;

    public static final int eve_online_loading = 2130903080;

    public static final int eve_online_more_entry = 2130903081;

    public static final int eve_online_musiclibrary = 2130903082;

    public static final int eve_online_search_keyword = 2130903083;

    public static final int eve_online_search_view1 = 2130903084;

    public static final int eve_online_single_entry = 2130903085;

    public static final int eve_online_song_entry = 2130903086;

    public static final int eve_online_theme_entry = 2130903087;

    public static final int eve_online_theme_grid_row = 2130903088;

    public static final int eve_openmonth_entry = 2130903089;

    public static final int eve_openmonth_view = 2130903090;

    public static final int eve_present_dialog = 2130903091;

    public static final int eve_ringbox_song_entry = 2130903092;

    public static final int eve_ringexpert_main = 2130903093;

    public static final int eve_ringtone_activity = 2130903094;

    public static final int eve_ringtone_group_empty_title = 2130903095;

    public static final int eve_ringtone_group_title = 2130903096;

    public static final int eve_ringtone_list_row = 2130903097;

    public static final int eve_ringtone_listview = 2130903098;

    /**
     * eve_ringtone_row (2130903099) and eve_ringtone_row_online (2130903100) are separate layouts
     * that sit one apart.
     */
    public static final int eve_ringtone_row = 2130903099;

    public static final int eve_ringtone_row_online = 2130903100;

    public static final int eve_ringtone_theme_footer = 2130903101;

    public static final int eve_ringtone_view = 2130903102;

    public static final int eve_select_sim_dialog = 2130903103;

    public static final int eve_setringtone_dialog = 2130903104;

    public static final int eve_simple_dropdown_item_1line = 2130903105;

    public static final int eve_tab_view = 2130903106;
    public static final int eve_theme_detail_view = 2130903107;
    public static final int eve_theme_header = 2130903108;

    public static final int eve_theme_manager_view = 2130903109;
    public static final int eve_theme_row = 2130903110;
    
    public static final int feedback = 2130903111;
    /**
     * R$id.grid_view (2131099935) has the same name but is a view ID; only this value (2130903112)
     * names a layout.
     */
    public static final int grid_view = 2130903112;
    public static final int input_phone_num = 2130903113;

    /**
     * input_phone_num (2130903113) and input_phone_number (2130903114) are different layouts one
     * apart, whose names differ only at the end.
     */
    public static final int input_phone_number = 2130903114;

    public static final int list_header_manager_view = 2130903115;
    public static final int list_header_search_view = 2130903116;

    /**
     * R$id.list_view (2131099963) has the same name but is a view ID; this value (2130903117) is
     * the layout.
     */
    public static final int list_view = 2130903117;

    public static final int loading_progress_dialog = 2130903118;
    public static final int manager_main = 2130903119;

    public static final int popup_menu_item_layout = 2130903120;
    /**
     * This progress_bar is a layout; R$id.progressBar, R$id.ProgressBar and R$style.ProgressBar
     * are other resources, each with its own ID.
     */
    public static final int progress_bar = 2130903121;

    public static final int ringbox = 2130903122;

    public static final int ringtone_manager_activity = 2130903123;
    public static final int ringtone_manager_row = 2130903124;
    public static final int share_msg = 2130903125;

    public static final int share_title = 2130903126;

    public static final int splash_activity = 2130903127;

    public static final int status_bar_push_message = 2130903128;

    public static final int statusbar = 2130903129;

    public static final int transient_notification = 2130903130;
    public static final int updgrade_statusbar = 2130903131;
    public static final int weekly_content_detail = 2130903132;
    public static final int weekly_content_infotitle = 2130903133;
    public static final int weekly_content_type = 2130903134;
    /**
     * This is the last of the four weekly_* layouts (2130903132 to 2130903135), and its name is
     * shared with the view ID R$id.weekly_magazine_entry.
     */
    public static final int weekly_magazine_entry = 2130903135;
}
