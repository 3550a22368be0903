/*
 * Each character that pinyin4j can read becomes its first reading, with spaces around it, and the
 * whole string then goes through the parent's split, so readings become separate tokens while runs
 * of other characters stay joined.
 */
package com.pelrorel.hmusic.util;

import android.text.TextUtils;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns the Chinese characters of a name into pinyin without tone marks with pinyin4j ("张三"
 * gives the tokens "zhang" and "san"); other text passes as it is.
 */
final class HoneycombPinyinManager extends LegacyPinyinManager {
    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static HoneycombPinyinManager instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private HoneycombPinyinManager() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    static synchronized PinyinManager getInstance() {
        if (instance == null) {
            instance = new HoneycombPinyinManager();
        }
        return instance;
    }

    @Override
    public ArrayList load(String s) {
        // Null or empty input goes straight to the parent, which returns an empty list.
        if (TextUtils.isEmpty(s)) {
            return super.load(s);
        }
        StringBuilder spelled = new StringBuilder();
        for (char c : s.toCharArray()) {
            String[] readings = null;
            // A format error leaves readings null, so the character is kept as it is.
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
            }
            if (readings != null && readings.length > 0) {
                // Only the first reading of a character is used. For example, "张ab" builds " zhang
                // ab" and gives the tokens "zhang" and "ab".
                spelled.append(' ').append(readings[0]).append(' ');
            } else {
                spelled.append(c);
            }
        }
        // The parent trims and splits on runs of whitespace, so the doubled spaces between
        // readings never make empty tokens.
        return super.load(spelled.toString());
    }
}
