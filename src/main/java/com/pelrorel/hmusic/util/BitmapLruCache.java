/*
 * Caps an in-memory bitmap cache by total pixel-buffer bytes instead of entry count, so the
 * constructor's limit is in bytes.
 */
package com.pelrorel.hmusic.util;

import android.graphics.Bitmap;

public final class BitmapLruCache extends android.util.LruCache {

    public BitmapLruCache(int maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        // Measured in bytes
        Bitmap bitmap = (Bitmap) value;
        // Row stride times height: 100 rows of 400 bytes count 40,000 toward the limit.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    public final boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        // A hit also marks the entry as most recently used.
        Object bitmap = get((Object)key);
        if (bitmap == null) {
            return false;
        } 
        return true;
    }
}
