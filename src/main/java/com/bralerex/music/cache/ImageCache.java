/*
 * Stores and reads bitmaps in a disk LRU cache under the app's cache directory. getInstance must
 * be called first, because the constructor opens the cache and assigns the static diskCache that
 * getBitmap, putBitmap's caller and contains all rely on. putBitmap writes through an editor that
 * the caller obtains and must commit or abort, and getBitmap decodes the stored bytes back.
 */
package com.bralerex.music.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 画像をdisk cacheするクラス
 * 画像は全てcompressFormatで指定した形式で保存されます。
 * コンストラクタ引数にPNGとQuality100が指定されており、
 * 基本的にこれらは変更する必要はないと思います。
 */
public final class ImageCache {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ImageCache instance = null;

	/**
	 * Stays null until the constructor's open call succeeds.
	 */
	public static DiskLruCache diskCache = null;

	private static CompressFormat compressFormat = CompressFormat.PNG;

	private static int quality = 100;

	private boolean closed;

	public static ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context, "image_cache", compressFormat, quality);
		}
		return instance;
	}

	private ImageCache(Context context, String uniqueName, 
			CompressFormat compressFormat, int quality) {

		try {
			String path = context.getCacheDir().getPath();
			// Version 1 and a value count of 1 give each entry a single stream at index 0. The
			// size cap is 10 * 1024 * 1024 = 10,485,760 bytes, and least recently used entries are
			// evicted beyond it.
			diskCache = DiskLruCache.open(new File(path + File.separator + uniqueName), 1, 1, 10 * 1024 * 1024);
			ImageCache.compressFormat = compressFormat;
			ImageCache.quality = quality;
			closed = false;
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 指定したkeyのbitmapを取得します。
	 * 
	 * @param key キーになる文字列
	 * @return 指定したkeyのついたbitmap, 無ければnull
	 */
	public static Bitmap getBitmap(String key) {

		Bitmap bitmap = null;
		DiskLruCache.Snapshot snapshot = null;
		try {
			snapshot = diskCache.get(key);
			// No entry for the key, so null is returned without decoding.
			if (snapshot == null) {
				return bitmap;
			}
			final InputStream in = snapshot.getInputStream(0);
			if (in != null) {
				final BufferedInputStream buffIn = new BufferedInputStream(in, 8 * 1024);
				// decodeStream returns null when the bytes are not a decodable image.
				bitmap = BitmapFactory.decodeStream(buffIn);
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				// Done in finally so the snapshot's streams are released even if reading fails.
				snapshot.close();
			}
		}
		return bitmap;
	}

	/**
	 * 指定したeditorを使ってbitmapを指定したcompressFormatとqualityでdisk cacheに保存します。
	 * 
	 * @param bitmap 保存したい画像
	 * @param editor disk cacheに書き込むためのEditor
	 * @return 圧縮して書き込めればtrue、圧縮に失敗した場合false
	 */
	public static boolean putBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException {

		boolean result = false;
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(editor.newOutputStream(0), 8 * 1024);
			// With PNG the quality value is ignored, since PNG is lossless. The stream is closed
			// either way, and committing is left to the caller.
			result = bitmap.compress(compressFormat, quality, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}

		return result;
	}

	/**
	 * 指定したkeyのキャッシュがdisk上に存在するか確認します。
	 * 
	 * @param key キーになる文字列
	 * @return 存在すればtrue, 存在しなければfalse
	 */
	public static boolean contains(String key) {

		DiskLruCache.Snapshot snapshot = null;
		boolean contains = false;
		try {
			snapshot = diskCache.get(key);
			// Only checks that an entry exists; the snapshot is closed at once without reading it.
			contains = snapshot != null;
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if (snapshot != null) {
				snapshot.close();
			}
		}

		return contains;
	}
}
