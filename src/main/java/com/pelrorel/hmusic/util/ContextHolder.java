/*
 * Holds one context wrapper, settable only within this package.
 */
package com.pelrorel.hmusic.util;

public final class ContextHolder {
    android.content.ContextWrapper context;

    ContextHolder(android.content.ContextWrapper ctx) {
        context = ctx;
    }
}
