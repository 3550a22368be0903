package com.pelrorel.hmusic.util;

/**
 * One piece of a name as PinyinManager.load gives it: its pinyin, or the piece itself where it has
 * none.
 */
public final class PinyinToken {
    /**
     * Holds no whitespace when made by load, which splits on it.
     */
    public final String target;

    PinyinToken(String target) {
        this.target = target;
    }
}
