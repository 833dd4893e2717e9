/*
 * Image cache keyed by URL, which Volley's ImageLoader reads and fills through getBitmap and
 * putBitmap.
 */
package com.minelix.apps.two.factor.authentication.MainUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's image cache, bounded to an eighth of the VM's memory (in kilobytes).
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        // Capacity and sizeOf both count kilobytes: a 256 MB heap gives 262144 / 8 = 32768 KB, and
        // a 100x100 ARGB_8888 bitmap costs 40000 / 1024 = 39 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
