/*
 * Declares the app's menu resource IDs, for inflating a menu by ID through MenuInflater; the eight
 * values run one apart from 2131427328 to 2131427335 in declared order.
 */
package com.android.mememusic;

public final class R$menu {

    public static final int main_activity = 2131427328;

    //全部的menu
    public static final int main_all_menu = 2131427329;

    //主tab菜单
    public static final int main_tab_menu = 2131427330;

    //管理界面的菜单
    public static final int manager_activity = 2131427331;

    //设置铃声界面的菜单
    public static final int online_setring_activity = 2131427332;

    /**
     * ringtone_activity (2131427333) and ringtone_activity_nocrbt (2131427334) are separate menus,
     * so which one appears depends on which ID is inflated.
     */
    public static final int ringtone_activity = 2131427333;

    //没有彩铃显示的菜单
    public static final int ringtone_activity_nocrbt = 2131427334;

    /**
     * share names a whole menu resource; R$id.menu_share (2131099694) is a different number in the
     * ID class.
     */
    public static final int share = 2131427335;
}
