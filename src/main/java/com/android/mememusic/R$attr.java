/*
 * Declares the IDs of the app's custom XML attributes, from 2130771968 (direction) up to
 * 2130772060 (moreDrawable). The int[] arrays in R$styleable hold these same values, and a view
 * reads an attribute through the index constant for its position in such an array, not through the
 * ID itself. Those positions follow ascending value, not the declaration order here. state_playing
 * (2130771992) and state_selected (2130771993) appear in no R$styleable array.
 */
package com.android.mememusic;

/**
 * The eve-prefixed drawer attributes (2130771969 to 2130771976) make up
 * R$styleable.EveSlidingDrawer. The unprefixed handle, content, bottomOffset, topOffset,
 * allowSingleTap and animateOnClick (2130771977 to 2130771982) go with direction in
 * EveMultiDirectionSlidingDrawer. The two sets have similar names but are separate attributes with
 * separate IDs.
 */
public final class R$attr {

    //actionbar的style
    public static final int actionBarStyle = 2130772023;
    
    /**
     * R$styleable.Theme holds every value from 2130772007 to 2130772060 with no gap, so its
     * position there is the value minus 2130772007; here 2130772024 − 2130772007 = 17, right after
     * actionBarStyle at 16.
     */
    public static final int actionBarItemStyle = 2130772024;
    
    //设置下拉listview样式
    public static final int listPopupWindowStyle = 2130772025;
    
    //设置下拉listview样式
    public static final int dropDownListViewStyle = 2130772026;
    
    //设置toast的背景
    public static final int toastFrameBackground = 2130772027;
    
    //设置listitem的分割线
    public static final int listItemDividerStyle = 2130772028;
    
    /**
     * homeAsUpIndicator (2130772029) and homeIndicator (2130772030) are Theme positions 22 and 23.
     */
    public static final int homeAsUpIndicator = 2130772029;
    
    public static final int homeIndicator = 2130772030;
    
    /**
     * This is Theme position 24, a slot in the theme only; the circular bar's own attributes
     * (progressDrawable through progressBackgroundColor, 2130771994 to 2130772003) are listed
     * separately in R$styleable.CircularProgressBar.
     */
    public static final int circularProgressBarStyle = 2130772031;
    
    public static final int searchEditBGStyle = 2130772032;
    
    public static final int searchEditStyle = 2130772033;
    
    public static final int searchEditDelete = 2130772034;
    
    /**
     * alertDialogStyle through alertDialogShowEmptyButtonBar are twelve consecutive values,
     * 2130772035 to 2130772046, so they take Theme positions 28 to 39.
     */
    public static final int alertDialogStyle = 2130772035;
    
    public static final int alertDialogTopStyle = 2130772036;
    
    public static final int alertDialogTitleStyle = 2130772037;
    
    public static final int alertDialogTitleDivider = 2130772038;
    
    public static final int alertDialogContentBackground = 2130772039;
    
    public static final int alertDialogMessageStyle = 2130772040;
    
    public static final int alertDialogContentButtonDivider = 2130772041;
    
    public static final int alertDialogButtonBarStyle = 2130772042;
    
    public static final int alertDialogButtonStyle = 2130772043;
    
    public static final int alertDialogButtonDivider = 2130772044;
    
    public static final int alertDialogCenterButtons = 2130772045;
    
    public static final int alertDialogShowEmptyButtonBar = 2130772046;
    
    /**
     * checkboxStyle opens the last Theme block: 2130772047 is position 40, and the values run on
     * without a gap to moreDrawable.
     */
    public static final int checkboxStyle = 2130772047;
    
    public static final int popEditStyle = 2130772048;
    
    public static final int loadingDialogStyle = 2130772049;
    
    public static final int titleTextStyle = 2130772050;
    
    public static final int titleLayout = 2130772051;
    
    public static final int checkboxDrawable = 2130772052;
    
    public static final int selectedDrawable = 2130772053;
    
    public static final int unselectedDrawable = 2130772054;
    
    /**
     * The four group attributes, 2130772055 to 2130772058, sit at Theme positions 48 to 51.
     */
    public static final int groupExpandIndicator = 2130772055;
    
    public static final int groupViewStyle = 2130772056;
    
    public static final int groupTitleStyle = 2130772057;
    
    public static final int groupDivider = 2130772058;
    
    public static final int searchDrawable = 2130772059;
    
    /**
     * This has the highest value and is the last Theme entry, position 53. An entry inserted
     * earlier in the Theme array moves every later position up by one, and the index constants in
     * R$styleable would have to move with it.
     */
    public static final int moreDrawable = 2130772060;
    
    //标记方向
    public static final int direction = 2130771968;
    
    //拉动的部件
    public static final int eveHandle = 2130771969;
    
    //内容
    public static final int eveContent = 2130771970;
    
    //可拉动的部件
    public static final int eveOperationalHandle = 2130771971;
    
    //离底部的距离
    public static final int eveBottomOffset = 2130771972;
    
    //离顶部的距离
    public static final int eveTopOffset = 2130771973;
    
    //是否允许单点击
    public static final int eveAllowSingleTap = 2130771974;
    
    //点击时带动画
    public static final int eveAnimateOnClick = 2130771975;
    
    //方向
    public static final int eveOrientation = 2130771976;
    
    //拉动的部件
    public static final int handle = 2130771977;
    
    //内容
    public static final int content = 2130771978;
    
    //离底部的距离
    public static final int bottomOffset = 2130771979;
    
    //离顶部的距离
    public static final int topOffset = 2130771980;
    
    //是否允许单点击
    public static final int allowSingleTap = 2130771981;
    
    //点击时带动画
    public static final int animateOnClick = 2130771982;
    
    //content的偏移
    public static final int contentOffset = 2130771983;
    
    //标题
    public static final int title = 2130771984;
    
    //把right按钮隐藏掉
    public static final int hideright = 2130771985;
    
    //普通显示时背景图
    public static final int background_normal = 2130771986;
    
    //点击时背景图
    public static final int background_pressed = 2130771987;
    
    //disable时背景图
    public static final int background_disable = 2130771988;
    
    //整个按钮的样式
    public static final int button_style = 2130771989;
    
    //是否被选中
    public static final int checked = 2130771990;
    
    //线条颜色
    public static final int color = 2130771991;
    
    //标识是否处于播放状态
    public static final int state_playing = 2130771992;
    
    //标识是否处于已选中状态
    public static final int state_selected = 2130771993;
    
    //progressbar的资源图
    public static final int progressDrawable = 2130771994;
    
    //进度条背景
    public static final int progressBackground = 2130771995;
    
    //播放按钮
    public static final int playDrawable = 2130771996;
    
    //暂停按钮
    public static final int pauseDrawable = 2130771997;
    
    //loading按钮
    public static final int loadingDrawable = 2130771998;
    
    //进度
    public static final int progress = 2130771999;
    
    //进度半径
    public static final int progressRadius = 2130772000;
    
    //画笔宽度
    public static final int progressStrokeWidth = 2130772001;
    
    //进度条颜色
    public static final int progressColor = 2130772002;
    
    //进度条背景颜色
    public static final int progressBackgroundColor = 2130772003;
    
    //tip的图标
    public static final int tipDrawable = 2130772006;
    
    //相对于进度按钮的位置
    public static final int tipOffsetX = 2130772004;
    
    //相对于进度按钮的位置
    public static final int tipOffsetY = 2130772005;
    
    //标题按钮的样式
    public static final int titleBtnStyle = 2130772007;
    
    //文字按钮的样式
    public static final int textBtnStyle = 2130772008;
    
    //图片按钮的样式
    public static final int imageBtnStyle = 2130772009;
    
    //列表的样式
    public static final int listViewStyle = 2130772010;
    
    //list item的样式
    public static final int listItemStyle = 2130772011;
    
    //list item number的样式
    public static final int listNumberStyle = 2130772012;
    
    //list item title的样式
    public static final int listItemTitleStyle = 2130772013;
    
    //list item subtitle的样式
    public static final int listItemSubTitleStyle = 2130772015;
    
    //铃声界面的样式
    public static final int ringtoneActivityStyle = 2130772014;
    
    /**
     * Positions in R$styleable.Theme follow value, not declaration. ringtoneActivityStyle
     * (2130772014) is position 7 and listItemSubTitleStyle (2130772015) is position 8, although
     * they are declared the other way round. optionItemStyle, optionItemBtnStyle and optionBgStyle
     * continue at 2130772016 to 2130772018, positions 9 to 11.
     */
    public static final int optionItemStyle = 2130772016;
    
    public static final int optionItemBtnStyle = 2130772017;
    
    public static final int optionBgStyle = 2130772018;
    
    //tabview的样式
    public static final int tabViewStyle = 2130772019;
    
    //最左端的item的样式
    public static final int tabItemStyle_left = 2130772020;
    
    //中间的item的样式
    public static final int tabItemStyle_mid = 2130772021;
    
    //最右端的item的样式
    public static final int tabItemStyle_right = 2130772022;
}
