/*
 * Pairs a value with the wall-clock milliseconds when it was wrapped.
 */
package com.pelrorel.hmusic.util;

final class CacheEntry {
    Object value;
    long timestamp;
    CacheEntry(Object obj) {
        value = obj;
        timestamp = System.currentTimeMillis();
    }
}
