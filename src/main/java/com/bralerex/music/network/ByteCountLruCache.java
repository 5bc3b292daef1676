/*
 * Bitmap LRU cache keyed by string that evicts by the total byte size of its entries rather than
 * by their count. It keeps a reference to the BitmapLruCache that owns it.
 */
package com.bralerex.music.network;

import android.graphics.Bitmap;
import android.util.LruCache;

final class ByteCountLruCache extends LruCache<String, Bitmap> {

	final BitmapLruCache owner;
	
	ByteCountLruCache(BitmapLruCache owner) {
		// Limit of 3 MB: 1024 * 1024 * 3 = 3,145,728 bytes.
		super(1024 * 1024 * 3);
		this.owner = owner;
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Sized in bytes to match the limit. A 512x512 ARGB_8888 bitmap counts 1,048,576, so three
		// fill the cache.
		return value.getByteCount();
	}
}
