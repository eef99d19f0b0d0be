/*
 * Makes the LruCache measure bitmaps in kilobytes, so its limit matches the KB budget BitmapCache
 * passes in, an eighth of the maximum heap.
 */
package com.dalvotro.inspector;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.dalvotro.android.BitmapUtils;

import java.util.UUID;

/**
 * LruCache that sizes its entries in KB
 */
class BitmapLruCache extends LruCache<UUID,Bitmap> {

    final BitmapCache owner;
    BitmapLruCache(final BitmapCache _owner,final int maxKb) {
        super(maxKb);
        owner = _owner;
    }

    protected int sizeInKb(UUID pageId,Bitmap bitmap) {
        // Integer division rounds down: 786432 bytes count as 768, and a bitmap under 1024 bytes
        // counts as 0.
        return BitmapUtils.getBitmapByteCount(bitmap) / 1024;
    }

    @Override
    protected int sizeOf(UUID key, Bitmap value) {

        return sizeInKb(key,value);
    }
}
