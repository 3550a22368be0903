/*
 * Declares the app's style and theme resource IDs, for applying a style or theme by ID, e.g.
 * through setTheme. Most styles come as a base name with _Black and _Light forms, and a few with
 * _Dark. Each form has its own value, so a themed choice must name the exact constant. Values run
 * from 2131361792 (TitleText) to 2131361906 (BlackTheme_NoTitleBar), in an order other than the
 * names.
 */
package com.android.mememusic;

public final class R$style {

    /**
     * ActionBar (2131361883) has _Black, _Black_Item, _Light and _Light_Item forms up to
     * 2131361887; there is no plain ActionBar_Item.
     */
    public static final int ActionBar = 2131361883;
    public static final int ActionBar_Black = 2131361884;
    public static final int ActionBar_Black_Item = 2131361885;
    public static final int ActionBar_Light = 2131361886;
    public static final int ActionBar_Light_Item = 2131361887;
    public static final int ActionTitleTextStyle = 2131361795;
    /**
     * AlertDialogButton uses _Dark and _Light (2131361804, 2131361805), while AlertDialogButtonBar
     * uses _Black and _Light, so the suffix must match each family's own names.
     */
    public static final int AlertDialogButton = 2131361803;
    public static final int AlertDialogButtonBar = 2131361806;
    public static final int AlertDialogButtonBar_Black = 2131361807;
    public static final int AlertDialogButtonBar_Light = 2131361808;
    public static final int AlertDialogButton_Dark = 2131361804;
    public static final int AlertDialogButton_Light = 2131361805;
    /**
     * AlertDialogMessage has _Dark and _Light forms, while AlertDialogTitle and AlertDialogTop
     * have _Black and _Light.
     */
    public static final int AlertDialogMessage = 2131361816;
    public static final int AlertDialogMessage_Dark = 2131361817;
    public static final int AlertDialogMessage_Light = 2131361818;
    public static final int AlertDialogTitle = 2131361813;
    public static final int AlertDialogTitle_Black = 2131361814;
    public static final int AlertDialogTitle_Light = 2131361815;
    public static final int AlertDialogTop = 2131361810;
    public static final int AlertDialogTop_Black = 2131361811;
    public static final int AlertDialogTop_Light = 2131361812;
    public static final int AlphabetIndexTextStyle = 2131361802;
    /**
     * Each of the three themes has a _NoTitleBar form: AppTheme 2131361901 with 2131361904,
     * BlackTheme 2131361902 with 2131361906, and LightTheme 2131361903 with 2131361905.
     */
    public static final int AppTheme = 2131361901;
    public static final int AppTheme_NoTitleBar = 2131361904;
    public static final int BlackTheme = 2131361902;
    public static final int BlackTheme_NoTitleBar = 2131361906;
    public static final int CheckBox = 2131361895;
    /**
     * R$styleable.CircularProgressBar has the same name but is a different kind of value: this is
     * a single style ID, while that one is the attribute list a view reads. Forms exist for
     * AppTheme, BlackTheme and LightTheme (2131361892 to 2131361894).
     */
    public static final int CircularProgressBar = 2131361891;
    public static final int CircularProgressBar_AppTheme = 2131361892;
    public static final int CircularProgressBar_BlackTheme = 2131361893;
    public static final int CircularProgressBar_LightTheme = 2131361894;
    /**
     * GroupTitle has only a _Black form, while GroupView has both _Black and _Light.
     */
    public static final int GroupTitle = 2131361843;
    public static final int GroupTitle_Black = 2131361844;
    public static final int GroupView = 2131361840;
    public static final int GroupView_Black = 2131361841;
    public static final int GroupView_Light = 2131361842;
    public static final int ImageButton = 2131361876;
    public static final int ImageButton_Black = 2131361877;
    public static final int ImageButton_Light = 2131361878;
    public static final int LightTheme = 2131361903;
    public static final int LightTheme_NoTitleBar = 2131361905;
    public static final int ListItem = 2131361828;
    public static final int ListItemDivider = 2131361845;
    public static final int ListItemDivider_Black = 2131361846;
    public static final int ListItemDivider_Light = 2131361847;
    public static final int ListItemSubtitle = 2131361837;
    public static final int ListItemSubtitle_Black = 2131361838;
    public static final int ListItemSubtitle_Light = 2131361839;
    public static final int ListItemTitle = 2131361834;
    public static final int ListItemTitle_Black = 2131361835;
    public static final int ListItemTitle_Light = 2131361836;
    public static final int ListItem_Black = 2131361829;
    public static final int ListItem_Light = 2131361830;
    public static final int ListNumber = 2131361831;
    public static final int ListNumber_Black = 2131361832;
    public static final int ListNumber_Light = 2131361833;
    /**
     * ListPopupWindow has _Light and _ListView forms but no _Black form.
     */
    public static final int ListPopupWindow = 2131361879;
    public static final int ListPopupWindow_Light = 2131361880;
    public static final int ListPopupWindow_ListView = 2131361881;
    public static final int ListPopupWindow_ListView_Light = 2131361882;
    /**
     * ListView has _Black, _Black_ExpandableListView, _Light and _Light_ExpandableListView forms,
     * 2131361824 to 2131361827.
     */
    public static final int ListView = 2131361823;
    public static final int ListView_Black = 2131361824;
    public static final int ListView_Black_ExpandableListView = 2131361825;
    public static final int ListView_Light = 2131361826;
    public static final int ListView_Light_ExpandableListView = 2131361827;
    public static final int LoadingDialog = 2131361819;
    public static final int LoadingDialog_Dark = 2131361820;
    public static final int LoadingDialog_Light = 2131361821;
    /**
     * MenuTextStyle (2131361796) is followed by _OptionMenu, _ActionMenu, _ActionBar and
     * _ActionMenu_PopupList up to 2131361800.
     */
    public static final int MenuTextStyle = 2131361796;
    public static final int MenuTextStyle_ActionBar = 2131361799;
    public static final int MenuTextStyle_ActionMenu = 2131361798;

    /**
     * 顶部menu的菜单样式
     */
    public static final int MenuTextStyle_ActionMenu_PopupList = 2131361800;
    public static final int MenuTextStyle_OptionMenu = 2131361797;
    public static final int OptionBackground = 2131361848;
    public static final int OptionBackground_Black = 2131361849;
    public static final int OptionBackground_Light = 2131361850;
    public static final int OptionItem = 2131361851;
    public static final int OptionItemBtn = 2131361854;
    public static final int OptionItem_Black = 2131361852;
    public static final int OptionItem_Light = 2131361853;
    public static final int PlaybackPanelTextStyle = 2131361869;
    /**
     * R$id.ProgressBar (2131099965) is a view ID with the same name; this value is a style.
     */
    public static final int ProgressBar = 2131361896;
    public static final int ProgressBar_Dark = 2131361897;
    public static final int ProgressBar_Light = 2131361898;
    public static final int RingtoneActivity = 2131361899;
    public static final int SearchEdit = 2131361864;
    public static final int SearchEditBG = 2131361861;
    public static final int SearchEditBG_Black = 2131361862;
    public static final int SearchEditBG_Light = 2131361863;
    /**
     * SearchEditDelete has only a _Light form, while SearchEdit and SearchEditBG have both _Black
     * and _Light.
     */
    public static final int SearchEditDelete = 2131361867;
    public static final int SearchEditDelete_Light = 2131361868;
    public static final int SearchEdit_Black = 2131361865;
    public static final int SearchEdit_Light = 2131361866;
    public static final int SearchHintTextStyle = 2131361801;
    public static final int SettingItem = 2131361900;
    public static final int TabItem = 2131361858;
    public static final int TabItem_Black = 2131361859;
    public static final int TabItem_Light = 2131361860;
    public static final int TabView = 2131361855;
    public static final int TabView_Black = 2131361856;
    public static final int TabView_Light = 2131361857;
    public static final int TextButton = 2131361873;
    public static final int TextButton_Black = 2131361874;
    public static final int TextButton_Light = 2131361875;
    public static final int TitleButtonStyle = 2131361870;
    public static final int TitleButtonStyle_Black = 2131361871;
    public static final int TitleButtonStyle_Light = 2131361872;
    /**
     * TitleText is the lowest style ID, 2131361792, with TitleText_Light and TitleText_SubTitle
     * following at 2131361793 and 2131361794.
     */
    public static final int TitleText = 2131361792;
    public static final int TitleText_Light = 2131361793;
    public static final int TitleText_SubTitle = 2131361794;
    /**
     * Toast has forms for AppTheme and BlackTheme (2131361889, 2131361890) but none for
     * LightTheme, while CircularProgressBar has all three.
     */
    public static final int Toast = 2131361888;
    public static final int Toast_AppTheme = 2131361889;
    public static final int Toast_BlackTheme = 2131361890;
    public static final int WidgetTextStyle = 2131361809;
    public static final int notifydialog = 2131361822;
}
