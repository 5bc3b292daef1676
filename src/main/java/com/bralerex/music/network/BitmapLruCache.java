/*
 * Adapts an Android LruCache to Volley's ImageLoader cache interface, so ImageLoader stores and
 * finds decoded bitmaps under its own cache keys.
 */
package com.bralerex.music.network;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

    /**
     * Sizing and eviction are left to ByteCountLruCache, which is given this adapter.
     */
    private LruCache<String, Bitmap> cache = new ByteCountLruCache(this);

    @Override
    public final Bitmap getBitmap(final String url){
        return cache.get(url);
    }

    @Override
    public final void putBitmap(final String url, final Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
