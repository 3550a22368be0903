/*
 * Groups the app's attribute IDs into one int[] per custom view or theme, each with index
 * constants named after the array and the attribute. A view passes such an array to
 * obtainStyledAttributes and reads the returned TypedArray at these indices, so each index
 * constant must equal its attribute's position in the array. Every array lists its IDs in
 * ascending order, so an index can differ from the order in which R$attr declares the attribute.
 * IDs below 2130771968 have android_ in their index names and are not declared in R$attr.
 */
package com.android.mememusic;

public final class R$styleable {

	//EveButton
    public static final int[] EveButton = {
        2130771986, 2130771987, 2130771988, 2130771989
    };
    /**
     * Position 0 holds 2130771986, R$attr.background_normal; positions 1 to 3 hold the next three
     * values, R$attr.background_pressed, background_disable and button_style.
     */
    public static final int EveButton_background_normal = 0;//普通显示时背景图 
    public static final int EveButton_background_pressed = 1;//点击时背景图 
    public static final int EveButton_background_disable = 2;//disable时背景图 
    public static final int EveButton_button_style = 3;//整个按钮的样式 
    
    //EveLine
    public static final int[] EveLine = {
        2130771991
    };
    /**
     * The single entry, 2130771991, is R$attr.color, so a TypedArray built from EveLine has length
     * 1.
     */
    public static final int EveLine_color = 0;//线条颜色 

    //EveMultiDirectionSlidingDrawer
    public static final int[] EveMultiDirectionSlidingDrawer = {
        2130771968, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982
    };

    /**
     * Position 0 is R$attr.direction (2130771968). Positions 1 to 6 jump to 2130771977–2130771982,
     * skipping the eve-prefixed IDs in between, which belong to EveSlidingDrawer.
     */
    public static final int EveMultiDirectionSlidingDrawer_direction = 0;//标记方向 
    public static final int EveMultiDirectionSlidingDrawer_handle = 1;//拉动的部件 
    public static final int EveMultiDirectionSlidingDrawer_content = 2;//内容 
    public static final int EveMultiDirectionSlidingDrawer_bottomOffset = 3;//离底部的距离 
    public static final int EveMultiDirectionSlidingDrawer_topOffset = 4;//离顶部的距离 
    public static final int EveMultiDirectionSlidingDrawer_allowSingleTap = 5;//是否允许单点击 
    public static final int EveMultiDirectionSlidingDrawer_animateOnClick = 6;//点击时带动画 

    //EveSlidingDrawer
    public static final int[] EveSlidingDrawer = {
        2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
        2130771975, 2130771976
    };

    /**
     * The positions follow the values 2130771969 to 2130771976 with no gap, so index = value −
     * 2130771969; for eveOrientation, 2130771976 gives 7.
     */
    public static final int EveSlidingDrawer_eveHandle = 0;//拉动的部件 
    public static final int EveSlidingDrawer_eveContent = 1;//内容 
    public static final int EveSlidingDrawer_eveOperationalHandle = 2;//可拉动的部件 
    public static final int EveSlidingDrawer_eveBottomOffset = 3;//离底部的距离 
    public static final int EveSlidingDrawer_eveTopOffset = 4;//离顶部的距离 
    public static final int EveSlidingDrawer_eveAllowSingleTap = 5;//是否允许单点击 
    public static final int EveSlidingDrawer_eveAnimateOnClick = 6;//点击时带动画 
    public static final int EveSlidingDrawer_eveOrientation = 7;//方向 

    //EveSwitch
    public static final int[] EveSwitch = {
        2130771990
    };

    /**
     * Reading position 0 of this array reads R$attr.checked (2130771990).
     */
    public static final int EveSwitch_checked = 0;//是否被选中 

    //EveTitleBar
    public static final int[] EveTitleBar = {
        2130771984, 2130771985
    };

    /**
     * title (2130771984) is position 0 and hideright (2130771985) is position 1.
     */
    public static final int EveTitleBar_title = 0;//标题 
    public static final int EveTitleBar_hideright = 1;//把right按钮隐藏掉 

    //EveWrapContentSlidingDrawer
    public static final int[] EveWrapContentSlidingDrawer = {
        16842948, 16843351, 16843352, 2130771983
    };

    /**
     * Positions 0 to 2 hold platform attribute IDs, not values from R$attr, and they sort before
     * the app's own contentOffset at position 3.
     */
    public static final int EveWrapContentSlidingDrawer_android_orientation = 0;
    public static final int EveWrapContentSlidingDrawer_android_bottomOffset = 1;
    public static final int EveWrapContentSlidingDrawer_android_topOffset = 2;
    /**
     * contentOffset (2130771983) is the only app-defined attribute here; it is not in
     * EveMultiDirectionSlidingDrawer, even though the other unprefixed drawer attributes are.
     */
    public static final int EveWrapContentSlidingDrawer_contentOffset = 3;//content的偏移 

    //Theme
    public static final int[] Theme = {
        2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
        2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
        2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024,
        2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030,
        2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036,
        2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042,
        2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048,
        2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054,
        2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060
    };

    /**
     * Theme holds the 54 values 2130772007 to 2130772060 without a gap, so each index is the value
     * minus 2130772007; titleBtnStyle, at 2130772007, is 0.
     */
    public static final int Theme_titleBtnStyle = 0;//标题按钮的样式 
    public static final int Theme_textBtnStyle = 1;//文字按钮的样式 
    public static final int Theme_imageBtnStyle = 2;//图片按钮的样式
    public static final int Theme_listViewStyle = 3;//列表的样式 
    public static final int Theme_listItemStyle = 4;//list item的样式 
    public static final int Theme_listNumberStyle = 5;//list item number的样式 
    public static final int Theme_listItemTitleStyle = 6;//list item title的样式 
    /**
     * This is 8 even though ringtoneActivityStyle, declared after it, is 7:
     * listItemSubTitleStyle's value 2130772015 is one above 2130772014, and positions follow
     * value.
     */
    public static final int Theme_listItemSubTitleStyle = 8;//list item subtitle的样式 
    public static final int Theme_ringtoneActivityStyle = 7;//铃声界面的样式 
    public static final int Theme_optionItemStyle = 9;
    public static final int Theme_optionItemBtnStyle = 10;
    public static final int Theme_optionBgStyle = 11;
    public static final int Theme_tabViewStyle = 12;//tabview的样式 
    public static final int Theme_tabItemStyle_left = 13;//最左端的item的样式 
    /**
     * right is 15 and mid is 14 because their values are 2130772022 and 2130772021; the constants
     * are simply listed right before mid.
     */
    public static final int Theme_tabItemStyle_right = 15;//最右端的item的样式 
    public static final int Theme_tabItemStyle_mid = 14;//中间的item的样式 


    public static final int Theme_actionBarStyle = 16;//actionbar的style
    public static final int Theme_actionBarItemStyle = 17;
    public static final int Theme_listPopupWindowStyle = 18;//设置下拉listview样式
    public static final int Theme_dropDownListViewStyle = 19;//设置下拉listview样式
    public static final int Theme_toastFrameBackground = 20;//设置toast的背景
    public static final int Theme_listItemDividerStyle = 21;//设置listitem的分割线
    public static final int Theme_homeAsUpIndicator = 22;
    public static final int Theme_homeIndicator = 23;


    /**
     * This is the theme slot at 2130772031 − 2130772007 = 24; the bar's own drawing attributes are
     * read through the separate CircularProgressBar array below.
     */
    public static final int Theme_circularProgressBarStyle = 24;
    public static final int Theme_searchEditBGStyle = 25;
    public static final int Theme_searchEditStyle = 26;
    public static final int Theme_searchEditDelete = 27;
    /**
     * The twelve alertDialog indices, 28 to 39, match the values 2130772035 to 2130772046.
     */
    public static final int Theme_alertDialogStyle = 28;
    public static final int Theme_alertDialogTopStyle = 29;
    public static final int Theme_alertDialogTitleStyle = 30;
    public static final int Theme_alertDialogTitleDivider = 31;
    public static final int Theme_alertDialogContentBackground = 32;
    public static final int Theme_alertDialogMessageStyle = 33;
    public static final int Theme_alertDialogContentButtonDivider = 34;
    public static final int Theme_alertDialogButtonBarStyle = 35;
    public static final int Theme_alertDialogButtonStyle = 36;
    public static final int Theme_alertDialogButtonDivider = 37;
    public static final int Theme_alertDialogCenterButtons = 38;
    public static final int Theme_alertDialogShowEmptyButtonBar = 39;


    public static final int Theme_checkboxStyle = 40;
    public static final int Theme_popEditStyle = 41;
    public static final int Theme_loadingDialogStyle = 42;
    public static final int Theme_titleTextStyle = 43;
    public static final int Theme_titleLayout = 44;
    public static final int Theme_checkboxDrawable = 45;
    public static final int Theme_selectedDrawable = 46;
    public static final int Theme_unselectedDrawable = 47;
    public static final int Theme_groupExpandIndicator = 48;
    public static final int Theme_groupViewStyle = 49;
    public static final int Theme_groupTitleStyle = 50;
    public static final int Theme_groupDivider = 51;
    public static final int Theme_searchDrawable = 52;
    /**
     * 53 is the last valid position in this 54-entry array.
     */
    public static final int Theme_moreDrawable = 53;


    //TipSeekBar
    public static final int[] TipSeekBar = {
        16842901, 16842904, 16843039, 16843040, 16843071, 16843072,
        16843074, 16843075, 2130772004, 2130772005, 2130772006
    };

    /**
     * Positions 0 to 7 hold platform attributes, android_textSize through android_thumbOffset, in
     * the ascending order of their IDs from 16842901 to 16843075.
     */
    public static final int TipSeekBar_android_textSize = 0;
    public static final int TipSeekBar_android_textColor = 1;
    public static final int TipSeekBar_android_maxWidth = 2;
    public static final int TipSeekBar_android_maxHeight = 3;
    public static final int TipSeekBar_android_minWidth = 4;
    public static final int TipSeekBar_android_minHeight = 5;
    public static final int TipSeekBar_android_thumb = 6;
    public static final int TipSeekBar_android_thumbOffset = 7;
    /**
     * tipOffsetX (2130772004) and tipOffsetY (2130772005) come before tipDrawable (2130772006) by
     * value, so tipDrawable is position 10 even though R$attr declares it first.
     */
    public static final int TipSeekBar_tipOffsetX = 8;//相对于进度按钮的位置 
    public static final int TipSeekBar_tipOffsetY = 9;//相对于进度按钮的位置 
    public static final int TipSeekBar_tipDrawable = 10;//tip的图标 


    //CircularProgressBar
    public static final int[] CircularProgressBar = {
        16842964, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
        2130771999, 2130772000, 2130772001, 2130772002, 2130772003
    };

    /**
     * Position 0 is the platform background attribute. The app's own attributes start at 1 with
     * progressDrawable (2130771994) and run without a gap to progressBackgroundColor (2130772003)
     * at 10, so index = value − 2130771993.
     */
    public static final int CircularProgressBar_android_background = 0;
    public static final int CircularProgressBar_progressDrawable = 1;//progressbar的资源图 
    public static final int CircularProgressBar_progressBackground = 2;//进度条背景
    public static final int CircularProgressBar_playDrawable = 3;//播放按钮 
    public static final int CircularProgressBar_pauseDrawable = 4;//暂停按钮
    public static final int CircularProgressBar_loadingDrawable = 5;//loading按钮 
    /**
     * With that rule, progress, at 2130771999 − 2130771993, is 6, and progressRadius and
     * progressStrokeWidth follow at 7 and 8.
     */
    public static final int CircularProgressBar_progress = 6;//进度 
    public static final int CircularProgressBar_progressRadius = 7;//进度半径
    public static final int CircularProgressBar_progressStrokeWidth = 8;//画笔宽度
    public static final int CircularProgressBar_progressColor = 9;//进度条颜色 
    public static final int CircularProgressBar_progressBackgroundColor = 10;//进度条背景颜色
}
