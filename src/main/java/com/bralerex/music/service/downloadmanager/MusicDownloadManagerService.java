/*
 * Android started service that queues file downloads from intents and runs them one at a time.
 * onStartCommand decodes a JSON music model and a type name, puts one request per available part
 * into a priority queue, and calls startNextDownload. That method polls the highest-priority
 * request into currentTask and submits it through PokeApiClient's request queue with a
 * DownloadCallback. The callback clears currentTask and then starts the next request or stops the
 * service.
 */
package com.bralerex.music.service.downloadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.squareup.otto.Subscribe;
import com.google.gson.Gson;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.network.DownloadResultListener;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;

import java.util.concurrent.PriorityBlockingQueue;

public class MusicDownloadManagerService extends Service {
    /**
     * Ordered by DownloadRequest.compareTo; 300 is only the initial capacity of the queue.
     */
    PriorityBlockingQueue<DownloadRequest> pendingTasks;
    /**
     * Non-null while a request is in flight; startNextDownload submits nothing until
     * DownloadCallback sets it back to null.
     */
    DownloadRequest currentTask;

    private PokeApiClient apiClient;

    public MusicDownloadManagerService() {
        pendingTasks = new PriorityBlockingQueue<>(300);
        currentTask = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = PokeApiClient.getInstance(getApplicationContext());
        // Registration on the bus is what delivers UnexpectedErrorEvent to
        // subscribeUnexpectedErrorEvent.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getBus().unregister(this);
        // After destruction pendingTasks is null, which is why subscribeUnexpectedErrorEvent
        // checks it before clearing.
        pendingTasks = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String json = intent.getStringExtra("music_model_json");
            String stringType = intent.getStringExtra("mDLType");
            if (json != null && stringType != null) {
                MusicModel musicModel = new Gson().fromJson(json, MusicModel.class);
                // valueOf throws IllegalArgumentException for a name that is not a DownloadType
                // constant.
                DownloadType type = DownloadType.valueOf(stringType);
                // A TRY type with a blank trial URL falls through to the else branch and queues
                // the regular parts under the TRY type.
                if (type.category.equals(DownloadCategory.TRY) && !AppUtils.isBlank(musicModel.getTrialUrl())) {
                    pendingTasks.put(new DownloadRequest(musicModel, 9, type));
                } else {
                    // Parts are queued in index order, so with equal types their sequence numbers
                    // make part 0 download before parts 1 and 2.
                    if (!AppUtils.isBlank(musicModel.getDownloadUrl1())) {
                        pendingTasks.put(new DownloadRequest(musicModel, 0, type));
                    }
                    if (musicModel.isAvailableLoop()) {
                        if (!AppUtils.isBlank(musicModel.getDownloadUrl2())) {
                            pendingTasks.put(new DownloadRequest(musicModel, 1, type));
                        }
                        if (!AppUtils.isBlank(musicModel.getDownloadUrl3())) {
                            pendingTasks.put(new DownloadRequest(musicModel, 2, type));
                        }
                    }
                }
                startNextDownload();
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so
        // queued requests are lost.
        return START_NOT_STICKY;
    }

    /**
     * Synchronized on the service so that the currentTask check, the poll and the assignment
     * happen as one step.
     */
    public final synchronized void startNextDownload() {
        if (currentTask == null && pendingTasks.size() > 0) {
            currentTask = pendingTasks.poll();
            String.format("Execute download Seq No: %d, Name: %s, File No: %d, Priority: %d", currentTask.sequenceNumber, currentTask.music.getName(), currentTask.fileIndex, currentTask.type.priority);
            PokeApiClient client = apiClient;
            DownloadRequest task = currentTask;
            DownloadCallback callback = new DownloadCallback(this);
            FileDownloadRequest request = new FileDownloadRequest(task, new DownloadResultListener(client, callback), client.buildErrorListener(callback));
            PokeApiClient.applyRetryPolicy(request);
            client.requestQueue.add(request);
        }
    }

    @Subscribe
    public void subscribeUnexpectedErrorEvent(UnexpectedErrorEvent event) {
        // Only waiting requests are dropped; the request in flight still finishes, and its
        // callback then finds the queue empty and stops the service.
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
    }
}
