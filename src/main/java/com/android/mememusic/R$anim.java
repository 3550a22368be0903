/*
 * Declares the app's animation resource IDs as int constants, for code that loads an animation by
 * ID. The ten values run one apart in declaration order, from 2130968576 for fade_in to 2130968585
 * for slide_out_up.
 */
package com.android.mememusic;

public final class R$anim {

    //淡入动画
    public static final int fade_in = 2130968576;

    //淡出动画
    public static final int fade_out = 2130968577;

    /**
     * The slide animations come as an in form and an out form for each of down, left, right and
     * up; because all of them are plain ints, a swapped pair still compiles.
     */
    public static final int slide_in_down = 2130968578;

    public static final int slide_in_left = 2130968579;

    public static final int slide_in_right = 2130968580;

    public static final int slide_in_up = 2130968581;

    public static final int slide_out_down = 2130968582;
    
    public static final int slide_out_left = 2130968583;
    
    public static final int slide_out_right = 2130968584;
    
    public static final int slide_out_up = 2130968585;
}
