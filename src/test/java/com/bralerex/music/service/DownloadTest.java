/*
 * Drives the download service end to end through the bus. Each test posts a DownloadPair, hands
 * the intent the application started to a Robolectric-built service, then collects the completion
 * and error events the service posts back. setUp starts ServerHost, stores the user id and
 * registers on the bus; tearDown undoes these in reverse, destroying the service before the host
 * ends. Stored files are checked by decrypting them with the key and IV derived from that same
 * user id, so the preference and the key derivation must use one value.
 */
package com.bralerex.music.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.TrialFileRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.DownloadPair;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.ServerHost;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadType;
import com.bralerex.music.service.downloadmanager.MusicDownloadManagerService;
import com.bralerex.music.util.AesCipher;
import com.bralerex.music.util.PreferenceStore;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


/** MusicDownloadManagerService against the server stand-in, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String USER_ID = "user-0000000042";
    private Context app;
    private ServiceController<MusicDownloadManagerService> service;
    /**
     * Filled by the two subscribers and polled by await. It mixes completion and error events in
     * arrival order, and the tests read them by index.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The models' download URLs point at localhost, so the host is up before any request is
        // made.
        ServerHost.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.putString(app, "pref_user_id", USER_ID);
        // Registering makes done and failed receive the service's result events; tearDown
        // unregisters first so later tests' events don't reach this instance.
        BusProvider.getBus().register(this);
    }

    @After
    public void tearDown() throws Exception {
        BusProvider.getBus().unregister(this);
        // Null when a test never made a request.
        if (service != null) service.destroy();
        ServerHost.end();
    }

    @Subscribe public void done(MusicDownloadCompleteEvent e) { events.add(e); }
    @Subscribe public void failed(MusicDownloadErrorEvent e) { events.add(e); }

    private static MusicModel model(long id, boolean loop, String host) {
        String base = "http://" + host + "/audio/" + id;
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"Song " + id + "\",\"title\":\"Game\",\"title_id\":3,"
                + "\"category\":0,\"play_time\":\"00:50\",\"is_available_loop\":" + loop + ",\"loop_count\":3,"
                + "\"download_url_1\":\"" + base + "_1.wav\",\"download_url_2\":\"" + base + "_2.wav\","
                + "\"download_url_3\":\"" + base + "_3.wav\",\"trial_url\":\"http://localhost/trial/" + id + ".wav\",\"tag\":[]}",
                MusicModel.class);
    }

    /** What the app does on a DownloadPair: the Application starts the service; the host runs it. */
    private void request(MusicModel m, DownloadType type) {
        BusProvider.getBus().post(new DownloadPair(m, type));
        // Robolectric records the start the application made in answer to the post but does not
        // run the service, so the test takes the intent here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first request builds and creates the service with startId 1. Later ones reuse the
        // live instance with startId 2, so its queue and running download carry over.
        if (service == null) {
            service = Robolectric.buildService(MusicDownloadManagerService.class, started).create().startCommand(0, 1);
        } else {
            service.get().onStartCommand(started, 0, 2);
        }
    }

    private void await(int count) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round so posted
        // events are delivered. It stops early once count events arrived, and then asserts exactly
        // count, so extra events fail too.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, events.size());
    }

    @Test
    public void queuesByPriorityAndDownloadsOneAtATime() throws Exception {
        // The loop-capable model yields three files, indices 0 to 2; the trial request arrives
        // while file 0 is downloading.
        request(model(7, true, "localhost"), DownloadType.MUSIC_MANUAL_DOWNLOAD);
        request(model(8, false, "localhost"), DownloadType.TRY_MUSIC);
        await(4);
        // file 0 was already running; the trial goes before the loop's files 1 and 2
        int[] order = new int[4];
        for (int i = 0; i < 4; i++) order[i] = ((MusicDownloadCompleteEvent) events.get(i)).fileIndex;
        // The trial, reported as index 9, goes ahead of the queued files 1 and 2 but does not
        // interrupt file 0.
        assertArrayEquals(new int[] { 0, 9, 1, 2 }, order);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void storesFilesEncryptedAndRecordsTheRows() throws Exception {
        request(model(7, true, "localhost"), DownloadType.MUSIC_MANUAL_DOWNLOAD);
        await(3);
        MusicItem music = MusicRepository.getMusic(7);
        assertEquals("Game", music.title);
        String[] key = AesCipher.deriveKeyAndIv(USER_ID);
        for (int i = 0; i < 3; i++) {
            // Files on disk are numbered 1 to 3 under music/<id>, while fileNames is indexed from
            // 0.
            File f = new File(app.getFilesDir(), "music/7/" + (i + 1) + ".ogg");
            assertEquals(f.getPath(), music.fileNames[i]);
            byte[] stored = Files.readAllBytes(f.toPath());
            // The stored bytes must not begin with the WAV header, showing they were encrypted,
            // while the decrypted bytes must.
            assertFalse(new String(stored, 0, 4).equals("RIFF"));
            assertEquals("RIFF", new String(AesCipher.decryptAes(stored, key[0], key[1]), 0, 4));
        }

        request(model(8, false, "localhost"), DownloadType.TRY_MUSIC);
        // events keeps the three from model 7, so 4 means one more event for the trial.
        await(4);
        // The trial row's trialUrl now holds the local file path rather than the remote URL.
        assertEquals(new File(app.getFilesDir(), "temp/8/10.mp3").getPath(), TrialFileRepository.getTrialFile(8).trialUrl);
    }

    @Test
    public void failedDownloadPostsItsError() throws Exception {
        // nothing listens on port 1 of this machine
        request(model(9, false, "localhost:1"), DownloadType.MUSIC_MANUAL_DOWNLOAD);
        // A refused connection on port 1 produces exactly one error event and no completion.
        await(1);
        MusicDownloadErrorEvent failed = (MusicDownloadErrorEvent) events.get(0);
        assertEquals(9, failed.musicModel.getId());
        assertEquals(DownloadType.MUSIC_MANUAL_DOWNLOAD, failed.downloadItem);
    }

    @Test
    public void playerGetsPlayableAudioFromADownloadedFile() throws Exception {
        request(model(10, false, "localhost"), DownloadType.MUSIC_MANUAL_DOWNLOAD);
        await(1);
        MusicPlayerService player = Robolectric.buildService(MusicPlayerService.class).create().get();
        // The test makes files/dec before decryptToCache writes its plain copy there.
        new File(app.getFilesDir(), "dec").mkdirs();
        String plain = player.decryptToCache(MusicRepository.getMusic(10).fileNames[0]);
        byte[] wav = Files.readAllBytes(new File(plain).toPath());
        // Checks the RIFF, WAVE and data markers at offsets 0, 8 and 36, the layout of a plain WAV
        // header.
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        assertEquals("data", new String(wav, 36, 4));
        // Only the service instance was kept, not its controller, so it is torn down by calling
        // onDestroy itself.
        player.onDestroy();
    }
}
