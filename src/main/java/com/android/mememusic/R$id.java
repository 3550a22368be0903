/*
 * Declares the view IDs and menu-item IDs, for finding views, e.g. through findViewById, and for
 * telling menu items apart. Several names differ only by case or separator, such as ProgressBar
 * and progressBar or listView and list_view, and each has its own value. Some names also appear in
 * R$layout, R$attr or R$style with different numbers. The values lie between 2131099648 and
 * 2131100015 and do not follow name order.
 */
package com.android.mememusic;

public final class R$id {

    public static final int A = 2131099735;
    public static final int B = 2131099736;
    public static final int C = 2131099737;
    public static final int D = 2131099738;
    public static final int E = 2131099739;
    public static final int F = 2131099740;
    public static final int G = 2131099741;
    public static final int H = 2131099742;
    public static final int I = 2131099743;
    public static final int J = 2131099744;
    public static final int K = 2131099745;
    public static final int L = 2131099746;
    public static final int M = 2131099747;
    public static final int N = 2131099748;
    public static final int O = 2131099749;
    public static final int P = 2131099750;

    //进度条
    public static final int ProgressBar = 2131099965;

    //进度条.text
    public static final int ProgressTextView = 2131099966;
    public static final int Q = 2131099751;
    public static final int R = 2131099752;
    public static final int S = 2131099753;
    public static final int T = 2131099754;
    public static final int U = 2131099755;
    public static final int V = 2131099756;
    public static final int W = 2131099757;
    public static final int X = 2131099758;
    public static final int Y = 2131099759;
    public static final int Z = 2131099760;
    public static final int aboutActivityImgView_KaoLa = 2131099680;
    public static final int aboutActivityTextBtn_Back = 2131099687;
    public static final int aboutActivityTextBtn_Welcome = 2131099686;
    public static final int aboutActivityTextView_Company = 2131099682;
    public static final int aboutActivityTextView_Email = 2131099683;
    public static final int aboutActivityTextView_KaoLa = 2131099681;
    public static final int aboutActivityTextView_QQ = 2131099684;
    public static final int aboutActivityTextView_Title = 2131099688;
    public static final int aboutActivityTextView_Version = 2131099685;
    public static final int aboutCrbt = 2131099797;
    public static final int action_bar_container = 2131099768;
    public static final int alarmCheckBox = 2131099911;
    public static final int alarmImg = 2131099891;
    public static final int alarmTitleView = 2131099959;
    public static final int alarmView = 2131099960;
    public static final int alertTitle = 2131099719;
    /**
     * R$layout.alphabet_index (2130903045) has the same name, but that is a layout; this view ID
     * is 2131099733.
     */
    public static final int alphabet_index = 2131099733;
    public static final int appname = 2131099978;
    public static final int artist = 2131099977;
    public static final int back_button = 2131099765;
    public static final int back_button_container = 2131099764;
    public static final int blur_layer = 2131099771;
    /**
     * rightToLeft (2131099648), bottomToTop (2131099649), leftToRight (2131099650) and topToBottom
     * (2131099651) are the four lowest IDs in this class.
     */
    public static final int bottomToTop = 2131099649;
    public static final int btnCailing = 2131099790;
    public static final int btnChangeRing = 2131099805;
    public static final int btnComp = 2131099804;
    public static final int btnComp2 = 2131099806;
    public static final int btnDelete = 2131099792;
    public static final int btnDownFullSong = 2131099856;
    public static final int btnDownRing = 2131099855;
    public static final int btnDownload = 2131099794;
    public static final int btnOpenCrbt = 2131099798;
    public static final int btnOption = 2131099780;
    public static final int btnPresent = 2131099789;
    public static final int btnRemove = 2131099809;
    public static final int btnRingCall = 2131099970;
    public static final int btnSet = 2131099883;
    public static final int btnSetDefault = 2131099814;
    public static final int btnShowInfo = 2131099791;
    public static final int btnToRingBox = 2131099988;
    public static final int btnToRingtone = 2131099857;
    public static final int btnToShare = 2131099987;
    public static final int btn_cancel = 2131099946;
    public static final int btn_confirm = 2131099945;
    /**
     * btn_get_identifycode (2131099944) and btn_get_identifycode_dailog (2131099939) are separate
     * IDs, and a lookup with one finds only the view that carries that ID.
     */
    public static final int btn_get_identifycode = 2131099944;
    public static final int btn_get_identifycode_dailog = 2131099939;
    /**
     * button3's ID (2131099729) lies between button1's (2131099727) and button2's (2131099731);
     * separateline1 (2131099728) and separateline2 (2131099730) fill the gaps.
     */
    public static final int button1 = 2131099727;
    public static final int button2 = 2131099731;
    public static final int button3 = 2131099729;
    public static final int buttonPanel = 2131099724;
    public static final int buttons = 2131099803;
    /**
     * Each title view ID here is one below its view ID: callTitleView 2131099947 and callView
     * 2131099948, callTitleView2 2131099950 and callView2 2131099951. A name ending in 2 is a
     * separate ID; the plain name is not an implied 1.
     */
    public static final int callTitleView = 2131099947;
    public static final int callTitleView2 = 2131099950;
    public static final int callView = 2131099948;
    public static final int callView2 = 2131099951;
    public static final int cancelMonth = 2131099876;
    public static final int categoryGridView = 2131099838;
    public static final int categoryListView = 2131099837;
    public static final int centerBottomDivider = 2131099725;
    public static final int centerImg = 2131099698;
    public static final int checkbox = 2131099811;
    public static final int clearBtn = 2131099849;
    public static final int column_artist = 2131099677;
    public static final int column_cover = 2131099676;
    public static final int column_info = 2131099679;
    public static final int column_sn = 2131099678;
    public static final int column_title = 2131099675;
    public static final int confirm_message = 2131099762;
    public static final int connecitonView = 2131099778;
    public static final int contactBtn = 2131099912;
    public static final int contact_img = 2131099807;
    public static final int contact_scroll_sreen = 2131099801;
    public static final int contact_tab = 2131099800;
    public static final int contacts = 2131099932;
    /**
     * R$attr.content has the same name but a different number (2130771978); this one is for view
     * lookups.
     */
    public static final int content = 2131099770;
    public static final int contentPanel = 2131099720;
    public static final int crbtListView = 2131099823;
    public static final int customPanel = 2131099723;
    /**
     * The nine custom_menu IDs run from 2131099662 to 2131099670 with nothing else between them.
     */
    public static final int custom_menu = 2131099662;
    public static final int custom_menu_action = 2131099664;
    public static final int custom_menu_action_title = 2131099666;
    public static final int custom_menu_action_title_icon = 2131099670;
    public static final int custom_menu_action_title_text = 2131099669;
    public static final int custom_menu_normal = 2131099663;
    public static final int custom_menu_normal_title = 2131099665;
    public static final int custom_menu_normal_title_icon = 2131099668;
    public static final int custom_menu_normal_title_text = 2131099667;
    public static final int custom_title = 2131099652;
    public static final int custom_title_action = 2131099657;
    public static final int custom_title_action_select_all = 2131099661;
    public static final int custom_title_action_text = 2131099660;
    public static final int custom_title_normal = 2131099656;
    public static final int custom_title_normal_sub_text = 2131099659;
    public static final int custom_title_normal_text = 2131099658;
    public static final int custom_title_right = 2131099653;
    public static final int date = 2131100000;
    public static final int deleteBtn = 2131099820;
    public static final int deleteText = 2131099894;
    public static final int desc = 2131099984;
    public static final int descText = 2131099896;
    public static final int details = 2131099983;
    public static final int divider = 2131099802;
    public static final int download = 2131099898;
    public static final int downloadCount = 2131099854;
    public static final int downloadStatus = 2131099819;
    public static final int download_ringtone = 2131099902;
    public static final int downloadedIcon = 2131099852;
    public static final int duration = 2131099985;
    public static final int durationIcon = 2131099880;
    public static final int edttxt_content = 2131099930;
    public static final int edttxt_email = 2131099933;
    public static final int entry_content = 2131099980;
    public static final int entry_type = 2131099997;
    public static final int errorView = 2131099815;
    /**
     * et_input_identifycode (2131099943) and et_input_phnum (2131099942) each have a _dailog form
     * (2131099938 and 2131099936), while et_input_tophnum_dailog (2131099937) exists only in the
     * _dailog form.
     */
    public static final int et_input_identifycode = 2131099943;
    public static final int et_input_identifycode_dailog = 2131099938;
    public static final int et_input_phnum = 2131099942;
    public static final int et_input_phnum_dailog = 2131099936;
    public static final int et_input_tophnum_dailog = 2131099937;
    public static final int eveGuideButton = 2131099692;
    public static final int eveGuideImgview = 2131099689;
    public static final int eveGuideScrollSrceen = 2131099690;
    public static final int eveGuideScrollSrceenIndicator = 2131099691;
    public static final int eveGuideView = 2131099693;
    public static final int eveTextLoading = 2131099844;
    public static final int expandablelist = 2131099881;
    public static final int favoriteListView = 2131099810;
    public static final int favourite = 2131099672;
    public static final int feedback_slogan = 2131099934;
    public static final int galleryView = 2131099839;
    /**
     * R$layout.grid_view (2130903112) has the same name, but that is a layout; this view ID is
     * 2131099935.
     */
    public static final int grid_view = 2131099935;
    public static final int group_divider = 2131099882;
    public static final int head_contanier = 2131099918;
    public static final int header = 2131099886;
    public static final int icon = 2131099718;
    public static final int iconDownloaded = 2131099834;
    public static final int iconDownloaded0 = 2131099862;
    public static final int iconDownloaded1 = 2131099868;
    public static final int iconFore = 2131099835;
    public static final int iconFore0 = 2131099863;
    public static final int iconFore1 = 2131099869;
    /**
     * The 0 and 1 forms are not offsets of the plain name: iconView is 2131099825, iconView0 is
     * 2131099861 and iconView1 is 2131099867. The same holds for iconDownloaded and iconFore.
     */
    public static final int iconView = 2131099825;
    public static final int iconView0 = 2131099861;
    public static final int iconView1 = 2131099867;
    public static final int image1 = 2131099990;
    public static final int image2 = 2131099991;
    public static final int image3 = 2131099992;
    public static final int imageIcon = 2131099858;
    public static final int imageSelected = 2131099795;
    public static final int imageView1 = 2131099776;
    public static final int image_container = 2131099989;
    public static final int imformationView = 2131099824;
    public static final int imgLayout = 2131099696;
    public static final int infoTitleLayout = 2131099840;
    public static final int info_title = 2131099993;
    public static final int issue = 2131099999;
    public static final int itemAlarmRing = 2131099921;
    public static final int itemPhoneRing = 2131099919;
    public static final int itemSMSRing = 2131099920;
    public static final int layoutBack = 2131099846;
    public static final int layoutMain = 2131099703;
    public static final int leftImg = 2131099697;
    public static final int leftSpacer = 2131099726;
    public static final int leftToRight = 2131099650;
    public static final int linearLayout1 = 2131099783;
    public static final int listKeyword = 2131099851;
    public static final int listView = 2131099816;
    /**
     * list_view (2131099963) and listView (2131099816) are different IDs with near-identical
     * names, and R$layout.list_view (2130903117) is a layout, not a view ID.
     */
    public static final int list_view = 2131099963;
    public static final int listenCount = 2131099986;
    public static final int listenIcon = 2131099853;
    public static final int loadingFailed = 2131099845;
    public static final int loadingProgressDialogMessage = 2131099964;
    public static final int loadingView = 2131099787;
    public static final int local = 2131099897;
    public static final int local_ringtone = 2131099901;
    public static final int logo = 2131099974;
    /**
     * By name, menu_10s comes before menu_5s, but by value the IDs rise with the duration:
     * menu_title 2131100011, menu_5s 2131100012, menu_10s 2131100013, menu_20s 2131100014 and
     * menu_nolimit 2131100015.
     */
    public static final int menu_10s = 2131100013;
    public static final int menu_20s = 2131100014;
    public static final int menu_5s = 2131100012;
    /**
     * menu_about (2131099695) and menu_share (2131099694) lie far below the other menu_* IDs,
     * which start at 2131100001 with menu_search.
     */
    public static final int menu_about = 2131099695;
    public static final int menu_checkversion = 2131100004;
    public static final int menu_favorite_manager = 2131100003;
    public static final int menu_nolimit = 2131100015;
    public static final int menu_online = 2131100010;
    public static final int menu_ring_manager = 2131100002;
    public static final int menu_search = 2131100001;
    /**
     * This is not R$menu.share, which is a menu resource numbered 2131427335 rather than an ID in
     * this class.
     */
    public static final int menu_share = 2131099694;
    public static final int menu_title = 2131100011;
    public static final int message = 2131099722;
    public static final int more = 2131099843;
    public static final int more_login_ct = 2131099704;
    public static final int msgToShare = 2131099972;
    public static final int music_list = 2131099874;
    public static final int music_name = 2131099871;
    public static final int music_singer = 2131099872;
    public static final int notificationCheckBox = 2131099908;
    public static final int notificationCheckBox2 = 2131099909;
    public static final int notify2 = 2131099955;
    public static final int notifyImg = 2131099889;
    public static final int notifyTitleView = 2131099953;
    public static final int notifyTitleView2 = 2131099956;
    public static final int notifyView = 2131099954;
    public static final int notifyView2 = 2131099957;
    public static final int notifyline2 = 2131099958;
    public static final int numberView = 2131099781;
    public static final int onlineListView = 2131099836;
    public static final int openCmDivider = 2131099710;
    public static final int openMonth = 2131099875;
    public static final int operate_layout = 2131099892;
    public static final int optionBtn = 2131099926;
    public static final int parentPanel = 2131099716;
    public static final int phoneEditText = 2131099877;
    public static final int play_progress = 2131099782;
    public static final int play_state = 2131099673;
    public static final int play_state_icon = 2131099654;
    public static final int play_state_text = 2131099655;
    /**
     * playback_progress (2131099700) and play_progress (2131099782) are separate IDs.
     */
    public static final int playback_progress = 2131099700;
    public static final int pound1 = 2131099734;
    public static final int pound2 = 2131099761;
    /**
     * progressBar (2131099773), progressBar1 (2131099841) and ProgressBar (2131099965) are three
     * different IDs. Java names are case-sensitive, so ProgressBar and progressBar never refer to
     * the same view, and R$style.ProgressBar is a style with yet another value.
     */
    public static final int progressBar = 2131099773;
    public static final int progressBar1 = 2131099841;
    public static final int progressText = 2131099979;
    public static final int quote_end = 2131099995;
    public static final int quote_start = 2131099994;
    public static final int radioBtn = 2131099885;
    public static final int rankIcon = 2131099812;
    public static final int rg_category_ringsettings = 2131099828;
    public static final int rightImg = 2131099699;
    public static final int rightSpacer = 2131099732;
    public static final int rightToLeft = 2131099648;
    public static final int right_button = 2131099766;
    public static final int ringBoxTip = 2131099967;
    public static final int ringBoxTipBtn = 2131099969;
    public static final int ringBoxTipText = 2131099968;
    public static final int ringText = 2131099893;
    public static final int ringThemeBtn = 2131099923;
    public static final int ringThemeText = 2131099922;
    public static final int ringboxListView = 2131099971;
    public static final int ringtone2 = 2131099949;
    /**
     * ringtoneCheckBox, ringtoneCheckBox2, notificationCheckBox, notificationCheckBox2,
     * smsCheckBox and alarmCheckBox take the consecutive IDs 2131099906 to 2131099911, in that
     * order.
     */
    public static final int ringtoneCheckBox = 2131099906;
    public static final int ringtoneCheckBox2 = 2131099907;
    public static final int ringtoneImg = 2131099888;
    public static final int ringtoneListView = 2131099887;
    public static final int ringtoneName = 2131099878;
    public static final int ringtonePrice = 2131099879;
    /**
     * ringtoneTitleView (2131099817) is one below ringtoneView (2131099818), the same
     * title-then-view pattern as callTitleView and callView.
     */
    public static final int ringtoneTitleView = 2131099817;
    public static final int ringtoneView = 2131099818;
    public static final int ringtone_scroll_sreen = 2131099900;
    public static final int ringtoneline2 = 2131099952;
    public static final int root = 2131099767;
    public static final int screen_indicator = 2131099827;
    public static final int scrollView = 2131099721;
    public static final int scroll_screen = 2131099826;
    public static final int searchBtn = 2131099847;
    public static final int searchEdit = 2131099848;
    /**
     * searchBtn (2131099847) and search_button (2131099962) are distinct IDs.
     */
    public static final int search_button = 2131099962;
    public static final int select = 2131099671;
    public static final int separateline1 = 2131099728;
    public static final int separateline2 = 2131099730;
    public static final int setThemeBtn = 2131099895;
    public static final int share_button = 2131099973;

    //sim卡1
    public static final int sim1 = 2131099904;

    //sim卡2
    public static final int sim2 = 2131099905;
    public static final int smsCheckBox = 2131099910;
    public static final int smsImg = 2131099890;
    public static final int space0 = 2131099860;
    public static final int space1 = 2131099866;
    public static final int subTitleView = 2131099785;
    public static final int system_ringtone = 2131099903;
    public static final int systemringtone = 2131099899;
    /**
     * tabItem1 to tabItem5 are consecutive, 2131099913 to 2131099917, so each value follows its
     * digit; naming each constant keeps the code independent of that numbering.
     */
    public static final int tabItem1 = 2131099913;
    public static final int tabItem2 = 2131099914;
    public static final int tabItem3 = 2131099915;
    public static final int tabItem4 = 2131099916;
    public static final int tabItem5 = 2131099917;

    /**
     * Tab栏
     */
    public static final int tab_group = 2131100005;
    public static final int tab_label = 2131099702;
    /**
     * By value, the tab menu IDs go home 2131100006, weekly 2131100007, management 2131100008 and
     * settings 2131100009, right after tab_group at 2131100005; name order lists them differently.
     */
    public static final int tab_menu_home = 2131100006;
    public static final int tab_menu_management = 2131100008;
    public static final int tab_menu_settings = 2131100009;
    public static final int tab_menu_weekly = 2131100007;
    public static final int tabs_line = 2131099701;
    public static final int text = 2131099961;
    public static final int textAbout = 2131099715;
    public static final int textBytes = 2131099774;
    public static final int textClearCache = 2131099714;
    public static final int textDuration = 2131099813;
    public static final int textHint = 2131099772;
    public static final int textKeywordHint = 2131099850;
    public static final int textLeft = 2131099793;
    public static final int textMessage = 2131099799;
    public static final int textOpenCm = 2131099709;
    public static final int textOpenCp = 2131099708;
    public static final int textOrderRing = 2131099712;
    public static final int textProgress = 2131099775;
    public static final int textRight = 2131099796;
    public static final int textSuggest = 2131099711;
    public static final int textValidate = 2131099786;
    public static final int textVersion = 2131099713;
    /**
     * textView (2131099842) is not part of the textView1 to textView3 run (2131099831 to
     * 2131099833).
     */
    public static final int textView = 2131099842;
    public static final int textView1 = 2131099831;
    public static final int textView2 = 2131099832;
    public static final int textView3 = 2131099833;
    public static final int text_ct_changenumber = 2131099707;
    public static final int text_ct_number = 2131099706;
    public static final int text_ct_user = 2131099705;
    public static final int theme0 = 2131099859;
    public static final int theme1 = 2131099865;
    public static final int themeDeleteBtn = 2131099929;
    public static final int themeDetailBtn = 2131099928;
    public static final int themeGridView = 2131099924;
    public static final int themeIcon = 2131099925;
    public static final int themeSetBtn = 2131099927;
    public static final int timeView = 2131099884;
    /**
     * R$attr.title has the same name but a separate number (2130771984); this one is a view ID.
     */
    public static final int title = 2131099975;
    public static final int titleAdd = 2131099808;
    public static final int titleView = 2131099784;
    public static final int titleView0 = 2131099864;
    public static final int titleView1 = 2131099870;
    public static final int title_container = 2131099981;
    public static final int title_detail = 2131099996;
    public static final int title_line = 2131099769;
    /**
     * tittle (2131099873) and title (2131099975) are different IDs, so the spelling decides which
     * view is found.
     */
    public static final int tittle = 2131099873;
    public static final int toneViewFlipper = 2131099822;
    public static final int topPanel = 2131099717;
    public static final int topToBottom = 2131099651;
    public static final int trackname = 2131099976;
    public static final int tv_crbt_invalidate = 2131099941;
    public static final int tv_crbt_price = 2131099940;
    public static final int tv_ct_open_mouth = 2131099763;
    public static final int tv_ringtone_manager_5_popu = 2131099829;
    public static final int tv_ringtone_manager_5_qicai = 2131099830;
    public static final int txt_content_count = 2131099931;
    public static final int versionView = 2131099777;
    public static final int viewFlipper = 2131099821;
    public static final int viewItem = 2131099779;
    public static final int viewOption = 2131099788;
    public static final int view_holder = 2131099674;
    /**
     * R$layout.weekly_magazine_entry (2130903135) has the same name, but that is a layout; this is
     * the view ID 2131099998.
     */
    public static final int weekly_magazine_entry = 2131099998;
    public static final int weekly_title_indi = 2131099982;
}
