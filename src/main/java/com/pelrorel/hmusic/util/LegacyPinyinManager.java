package com.pelrorel.hmusic.util;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Without a transliterator each space-separated piece of the name is its own token, as it is.
 */
class LegacyPinyinManager extends PinyinManager {
    private static final LegacyPinyinManager instance = new LegacyPinyinManager();

    static PinyinManager getInstance() {
        return instance;
    }

    @Override
    public ArrayList load(String s) {
        ArrayList tokens = new ArrayList();
        // Null or empty input gives an empty list.
        if (!TextUtils.isEmpty(s)) {
            // trim comes first so leading spaces do not make an empty first token: " a  b " gives
            // "a" and "b".
            for (String part : s.trim().split("\\s+")) {
                tokens.add(new PinyinToken(part));
            }
        }
        return tokens;
    }
}
