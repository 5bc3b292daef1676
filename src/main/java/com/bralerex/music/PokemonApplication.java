/*
 * Sets up process-wide pieces when the application starts. It registers itself on the Otto bus. It
 * wraps the previous default uncaught-exception handler in a SafeExceptionHandler, passing the old
 * handler along. Download requests arriving as DownloadPair events are turned into JSON and
 * started on MusicDownloadManagerService, which onTerminate stops. Analytics trackers are cached
 * per TrackerType, and resetDatabase deletes and recreates the ActiveAndroid database.
 */
package com.bralerex.music;

import com.squareup.otto.Subscribe;

import android.content.Intent;

import com.a.a.a;
import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.MusicDownloadManagerService;

import java.io.File;
import java.util.HashMap;

/**
 * アプリケーションのメインクラス
 */
public class PokemonApplication extends Application {
    public static Long lastClickTime = null;

    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Creates a tracker on first request for each key and caches it. The method is synchronized on
     * the application, so two threads asking for the same type get one shared Tracker. Every key's
     * tracker is built from the same property id.
     */
    public final synchronized Tracker getTracker(TrackerType trackerType) {
        if (!trackers.containsKey(trackerType)) {
            Tracker t = GoogleAnalytics
                    .getInstance(this)
                    .newTracker("UA-XXXXXXXX-X");
            trackers.put(trackerType, t);
        }
        return trackers.get(trackerType);
    }

    public final void resetDatabase() {
        // The path is read before dispose(), while ActiveAndroid still has the database open.
        File database = new File(ActiveAndroid.getDatabase().getPath());
        ActiveAndroid.dispose();
        database.delete();
        // Initialising again after the delete makes ActiveAndroid open a new database file in
        // place of the removed one.
        ActiveAndroid.initialize(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        a.a(this);

        BusProvider.getBus().register(this);

        // 暗黙的にグローバルに登録されている元々のハンドラを保持する。
        final Thread.UncaughtExceptionHandler rootHandler = Thread.getDefaultUncaughtExceptionHandler();

        // The previous handler is passed in together with the application, so the wrapper has
        // access to both.
        Thread.setDefaultUncaughtExceptionHandler(new SafeExceptionHandler(PokemonApplication
                .this, rootHandler));
    }

    @Override
    public void onTerminate() {
        BusProvider.getBus().unregister(this);

        // Stops the download service that subscribeDownloadRequest starts.
        Intent intent = new Intent(this, MusicDownloadManagerService.class);
        stopService(intent);

        super.onTerminate();
    }

    @Subscribe
    public void subscribeDownloadRequest(DownloadPair event) {
        new StringBuilder("Subscribe download request : ").append(event.musicModel.getName());
        Gson gson = new Gson();
        Intent intent = new Intent(this, MusicDownloadManagerService.class);
        // The model travels as JSON under music_model_json and the download item as its toString()
        // text under mDLType; the service must read these same keys.
        String jsonString = gson.toJson(event.musicModel, MusicModel.class);
        String mDLType = event.downloadItem.toString();
        intent.putExtra("music_model_json", jsonString);
        intent.putExtra("mDLType", mDLType);
        startService(intent);
    }
}
