/*
 * Holds the one interpolator resource ID, for code that loads an interpolator by ID.
 */
package com.android.mememusic;

public final class R$interpolator {

    //加速
    public static final int accelerate_cubic = 2131034112;
}
