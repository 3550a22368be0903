package com.android.mememusic;

/**
 * 应用程序资源访问中心
 */
public final class R {
}
