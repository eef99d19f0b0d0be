package com.dalvotro.inspector;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dalvotro.reporter.report.AbstractBitmap;
import com.dalvotro.res.ResDrawable;

import java.util.UUID;

/**
 * Bitmap cache for report pictures, backed by an LruCache.
 * Pictures missing from the cache are loaded via an AsyncTask.
 * Users can get a cached bitmap by calling getBitmap(),
 * or load an image directly to an ImageView using loadInto().
 */
public class BitmapCache {

    /**
     * The cache takes 1/8 of the maximum heap, in KB
     */
    final int totalKb = (int)(Runtime.getRuntime().maxMemory()/1024);
    /**
     * Example: a 256 MB heap gives totalKb 262144 and a cache of 32768 KB.
     */
    final int cacheSize = totalKb/8;
    final LruCache<UUID,Bitmap> cache;
    /**
     * Holds the bitmapHeight given to the constructor. BitmapLoadTask passes it to
     * Picture.getBitmap.
     */
    int bitmapHeight;

    BitmapCache(final int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
        cache = new BitmapLruCache(this,cacheSize);
    }

    public Bitmap getBitmap(final UUID id) {
        return cache.get(id);
    }

    /**
     * Loads the bitmap directly to the ImageView, using an AsyncTask if not found in the cache
     */
    public void loadInto(final UUID pageId,final ImageView target) {
        Bitmap b = getBitmap(pageId);
        if(b != null) {
            target.setScaleType(ImageView.ScaleType.FIT_CENTER);
            target.setImageBitmap(b);
        }
        else {
            // CENTER keeps the placeholder at its own size. FIT_CENTER is set once the real bitmap
            // is shown.
            target.setScaleType(ImageView.ScaleType.CENTER);
            target.setImageResource(ResDrawable.ic_loading); // placeholder
            new BitmapLoadTask(this,target).execute(pageId);
        }
    }

    public void putBitmap(final UUID pageId,final AbstractBitmap image) {
        Bitmap b = getBitmap(pageId);
        // An existing entry is kept, so the first bitmap stored wins. Call removeBitmap first to
        // force a replacement.
        if(b == null) {
            cache.put(pageId, image.getBitmap());
        }
    }

    /**
     * Removes the picture's bitmap from the cache
     */
    public Bitmap removeBitmap(final UUID pageId) {
        // Returns the removed bitmap, or null when none was cached. The next loadInto then reloads
        // it.
        return cache.remove(pageId);
    }
}
