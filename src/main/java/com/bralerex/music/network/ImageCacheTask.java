package com.bralerex.music.network;

import com.bralerex.music.cache.ImageCache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Writes one bitmap to ImageCache.diskCache under key on a background thread. Nothing is returned
 * or reported, so a failed write only leaves the entry absent.
 */
final class ImageCacheTask extends AsyncTask<Void, Void, Void> {

    final PokeApiClient client;

    final String key;

    final Bitmap bitmap;

    ImageCacheTask(PokeApiClient client, String key, Bitmap bitmap) {
        this.client = client;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... objects) {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
        try {
            // A null editor means nothing is written at all.
            editor = ImageCache.diskCache.edit(key);
            if (editor != null) {
                if (ImageCache.putBitmap(bitmap, editor)) {
                    ImageCache.diskCache.flush();
                    // Commit the entry; if the write reported errors the stale entry is removed
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
        } catch (IOException e) {
            if (editor != null) {
                try {
                    // abort() is called on an I/O failure too, as on the writeBitmap failure path; a
                    // second exception is swallowed so the task still finishes.
                    editor.abort();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

}
