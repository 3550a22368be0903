package com.pelrorel.hmusic.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Turns the Chinese characters of a name into pinyin without tone marks with the platform's
 * transliterator ("张三" gives the tokens "zhang" and "san"); other text passes as it is.
 */
final class HoneycombPinyinManager extends LegacyPinyinManager {
    private static HoneycombPinyinManager instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-Ascii");

    static synchronized PinyinManager getInstance() {
        if (instance == null) {
            instance = new HoneycombPinyinManager();
        }
        return instance;
    }

    @Override
    public ArrayList load(String s) {
        return super.load(TextUtils.isEmpty(s) ? s : transliterator.transliterate(s));
    }
}
