package com.bralerex.music.network;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache implements com.android.a.a.r {

    private LruCache<String, Bitmap> cache = new Helper(this);

    @Override
    public final Bitmap a(final String url){
        return cache.get(url);
    }

    @Override
    public final void a(final String url, final Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
