/*
 * Exercises the player screen and MusicPlayerService together. open builds the activity with a
 * playlist, checks that it asked for the service, builds that service itself and idles the main
 * looper so the two can reach each other. Tracks are written as files encrypted with the key
 * derived from USER_ID. ShadowMediaPlayer is given the duration of each decrypted copy under
 * files/dec, the path the service hands to MediaPlayer. Tests then drive buttons, seek bars, bus
 * events and intents, and read state from both views and service fields such as mediaPlayer,
 * loopsRemaining and lastPositionMs.
 */
package com.bralerex.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralerex.music.MusicPlayerActivity;
import com.bralerex.music.PokemonApplication;
import com.bralerex.music.ServerHost;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.SeEffectRepository;
import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.UnexpectedErrorEvent;
import com.bralerex.music.fragment.MusicMetaFragment;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.util.AesCipher;
import com.bralerex.music.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import jp.pokemon.music.R;

/** The player screen and service as the app joins them; the test plays the host's part. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: on the host's default 320x470 the artwork range is no taller than its images,
// and the artwork animation (MusicPlayerActivity.animateView) needs room to move them
@Config(qualifiers = "w360dp-h640dp")
public class PlayerTest {
    private static final String USER_ID = "user-0000000042";
    private Context app;
    private ActivityController<MusicPlayerActivity> screen;
    private ServiceController<MusicPlayerService> service;
    private MusicPlayerActivity a;
    private MusicPlayerService s;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.putString(app, "pref_user_id", USER_ID);
        SeEffectRepository.importSeEffects(app);
        // lastClickTime is static, so it is cleared so that a test's first click is not held back
        // by an earlier test's click.
        PokemonApplication.lastClickTime = null;
        // AsyncTask work runs at once on the posting thread, so it is done before the caller goes
        // on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // Either controller can be null: open may not have run, and one test destroys the service
        // itself and clears the field.
        if (screen != null) screen.pause().stop().destroy();
        if (service != null) service.destroy();
        ServerHost.end();
    }

    /** A downloaded track: each file stored encrypted with the user's key, as the downloader writes it. */
    private MusicItem track(long id, String name, String playTime, int files) throws Exception {
        // Three files make a loopable track with .ogg names; any other count gives .mp3 names.
        // masterId is always 100 + id, so track 1 has masterId 101.
        MusicItem m = new MusicItem();
        m.id = id;
        m.masterId = 100 + id;
        m.name = name;
        m.title = "Title " + id;
        m.playTime = playTime;
        m.thumbnail = "http://localhost/img/" + id + ".png";
        m.isAvailableLoop = files == 3;
        m.loopCount = 3;
        m.fileNames = new String[files];
        String[] key = AesCipher.deriveKeyAndIv(USER_ID);
        for (int i = 0; i < files; i++) {
            // File names are numbered from 1, while fileNames is indexed from 0.
            File f = new File(app.getFilesDir(), "music/" + id + "/" + (i + 1) + (files == 3 ? ".ogg" : ".mp3"));
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file holds the encrypted text "audio <id>/<index>"; the first test reads
                // this text back from the decrypted copy.
                out.write(AesCipher.encryptAes(("audio " + id + "/" + i).getBytes(), key[0], key[1]));
            }
            m.fileNames[i] = f.getPath();
            // the host knows the decrypted copy the service will hand to MediaPlayer
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getFilesDir() + "/dec/" + f.getName()),
                    new ShadowMediaPlayer.MediaInfo(files == 3 ? 20000 : 200000, 0));
        }
        return m;
    }

    private void open(MusicItem... items) {
        // Starts at index 0 with the start-top flag. setup runs the activity to resumed, and by
        // then it must have asked for MusicPlayerService.
        Intent intent = new Intent(app, MusicPlayerActivity.class)
                .putExtra("intent_music_is_start_top", true)
                .putExtra("intent_music_list", new ArrayList<>(Arrays.asList(items)))
                .putExtra("intent_music_index", 0);
        screen = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
        a = screen.get();
        // the host starts the service the screen asked for
        assertEquals(MusicPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The service is created without the screen's intent; the playlist reaches it only after
        // the main looper idles.
        service = Robolectric.buildService(MusicPlayerService.class).create();
        s = service.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Gives the drawable resource an ImageView was last set from, so mode buttons are checked
        // by resource id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // Cleared after every click so the next one counts, whatever debounce interval the app
        // uses.
        PokemonApplication.lastClickTime = null;
        idle();
    }

    @Test
    public void opensListDecryptsWithUserKeyAndShowsProgress() throws Exception {
        open(track(1, "Opening", "00:20", 1), track(2, "Ending", "01:00", 1));

        // The decrypted copy of track 1 holds the plain text track wrote, so the service decrypted
        // with the USER_ID key.
        assertEquals("audio 1/0", new String(Files.readAllBytes(new File(app.getFilesDir(), "dec/1.mp3").toPath())));
        assertTrue(s.mediaPlayer.isPlaying());
        assertTrue(a.findViewById(R.id.btn_play_pause).isSelected());
        assertEquals("Opening / Title 1", text(R.id.txt_music_name));
        assertEquals("1/2", text(R.id.txt_index_music_list));
        // Reads 00:20 though the host reports 200000 ms, so this label follows the item's
        // playTime, not the player's duration.
        assertEquals("00:20", text(R.id.txt_player_duration_max));

        // Real time has to pass for the position timer to fire; after 1.3 s the shown position
        // reads one second.
        Thread.sleep(1300);
        idle();
        assertEquals("00:01", text(R.id.txt_player_duration));
    }

    @Test
    public void playPauseNextPreviousAndStopAtListEnd() throws Exception {
        open(track(1, "A", "03:20", 1), track(2, "B", "03:20", 1));

        // The first click pauses and unselects the button; the second resumes.
        click(R.id.btn_play_pause);
        assertFalse(s.mediaPlayer.isPlaying());
        assertFalse(a.findViewById(R.id.btn_play_pause).isSelected());
        click(R.id.btn_play_pause);
        assertTrue(s.mediaPlayer.isPlaying());

        click(R.id.btn_next);
        assertEquals("2/2", text(R.id.txt_index_music_list));
        assertEquals("B / Title 2", text(R.id.txt_music_name));
        click(R.id.btn_prev);
        assertEquals("1/2", text(R.id.txt_index_music_list));
        // From the last track, next runs past the list end. The screen finishes and the service
        // stops itself instead of wrapping around.
        click(R.id.btn_next);
        click(R.id.btn_next);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void longPressOnNextSeeksForward() throws Exception {
        open(track(1, "A", "03:20", 1), track(2, "B", "03:20", 1));
        View next = a.findViewById(R.id.btn_next);
        long down = SystemClock.uptimeMillis();
        // A held press on next; the times of the down and up events decide between a skip and a
        // seek.
        next.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(500);
        idle();
        int before = s.mediaPlayer.getCurrentPosition();
        // The up event is stamped 1000 ms after down, which is the hold length the seek is
        // computed from.
        next.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        // held 1000 ms: the service seeks (1000 + 200) * 5 ms on, and the press is no skip
        int after = s.mediaPlayer.getCurrentPosition();
        // (1000 + 200) * 5 = 6000 ms; the upper bound of 7000 allows for the playback that ran
        // meanwhile.
        assertTrue(after - before >= 6000 && after - before < 7000);
        // The label is built from whole seconds of lastPositionMs. The position stays under ten
        // seconds, so 6400 ms, for example, reads 00:06.
        assertEquals("00:0" + s.lastPositionMs / 1000, text(R.id.txt_player_duration));
        assertEquals("1/2", text(R.id.txt_index_music_list));
    }

    @Test
    public void modeButtonsShowTheirStateAndReachTheService() throws Exception {
        open(track(1, "A", "00:50", 3), track(2, "B", "03:20", 1), track(3, "C", "03:20", 1));

        // Repeat single and repeat all exclude each other: turning on repeat all turns single off
        // again.
        click(R.id.btn_repeat_single);
        assertEquals(R.drawable.player_btn_repeat_on, image(R.id.btn_repeat_single));
        assertEquals(R.drawable.player_mini_repeat_on, image(R.id.img_display_repaet_single));
        click(R.id.btn_repeat_all);
        assertEquals(R.drawable.player_btn_all_repeat_on, image(R.id.btn_repeat_all));
        assertEquals(R.drawable.player_btn_repeat_off, image(R.id.btn_repeat_single));
        click(R.id.btn_fade);
        assertEquals(R.drawable.player_mini_fade_on, image(R.id.img_display_fade));
        click(R.id.btn_endless);
        assertEquals(R.drawable.player_btn_endless_on, image(R.id.btn_endless));
        assertEquals(R.drawable.player_mini_loop_on, image(R.id.img_display_loop));
        click(R.id.btn_shuffle);
        assertEquals(R.drawable.player_btn_shuffle_on, image(R.id.btn_shuffle));

        // The service answers RESTORE_STATE with an ACTION_CONNECTED event. Otto delivers on the
        // posting thread, so the reply arrives before post returns.
        BusEvent state = new BusEvent(0, PlaybackAction.RESTORE_STATE);
        final BusEvent[] reply = new BusEvent[1];
        // The probe is registered only around the post, so it records just the reply to this
        // request.
        Object probe = new Object() {
            @com.squareup.otto.Subscribe public void on(BusEvent e) { if (e.action == PlaybackAction.ACTION_CONNECTED) reply[0] = e; }
        };
        BusProvider.getBus().register(probe);
        BusProvider.getBus().post(state);
        BusProvider.getBus().unregister(probe);
        // Single repeat is off because repeat all cleared it; the other four modes were turned on
        // by the clicks.
        assertTrue(reply[0].isRepeatAll && !reply[0].isRepeatOne && reply[0].isFade && reply[0].isEndless && reply[0].isShuffled);
        assertEquals(1, reply[0].playlist.get(0).id);
    }

    @Test
    public void loopCountIsSavedAndTheLoopRepeats() throws Exception {
        MusicItem loop = track(1, "Loop", "00:50", 3);
        // A saved row with the track's masterId supplies the loop count of 3 that playback starts
        // from.
        Music row = new Music();
        row.masterId = loop.masterId;
        row.loopCount = 3;
        row.save();
        open(loop);
        // A loop count of 3 leaves 2 laps to go at the start.
        assertEquals(2, s.loopsRemaining);

        SeekBar bar = a.findViewById(R.id.seek_loop_setting);
        // The progress change is framed by a touch down and up, so the bar treats it as the user's
        // change.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.setProgress(4);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // Progress 4 gives a loop count of 5. The label shows 5, the service has 4 laps to go, and
        // the row is saved with 5.
        assertEquals("5", text(R.id.txt_player_loop_max));
        assertEquals(4, s.loopsRemaining);
        assertEquals(5, MusicRepository.getMusic(loop.masterId).loopCount);

        // the intro ends: the loop segment starts its first lap
        s.completionListener.onCompletion(s.mediaPlayer);
        idle();
        // The lap index is shown five digits wide and now reads 2; laps to go drop from 4 to 3.
        assertEquals("00002", text(R.id.txt_player_loop_index));
        assertEquals(3, s.loopsRemaining);
    }

    @Test
    public void rewindIntoTheIntroKeepsTheTrackPosition() throws Exception {
        MusicItem loop = track(1, "Loop", "00:50", 3);
        // the host's intro is 30 s against a 20 s loop: the service takes 30000 - 20000 for the intro
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getFilesDir() + "/dec/1.ogg"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        open(loop);

        // in the loop, 1 s back lands at 9 s of the intro; 1 s on from there is 10 s of the track
        s.completionListener.onCompletion(s.mediaPlayer);
        BusEvent seek = new BusEvent(0, PlaybackAction.REWIND);
        seek.pressDuration = 200;
        BusProvider.getBus().post(seek);
        idle();
        seek = new BusEvent(0, PlaybackAction.FAST_FORWARD);
        seek.pressDuration = 200;
        // the seek is made within the post; read at once, before a tick of the position timer
        // (200 ms of real time) can add to it
        BusProvider.getBus().post(seek);
        // The intro is 30000 - 20000 = 10000 ms, so 9 s plus 1 s lands on 10000, the intro's end.
        assertEquals(10000, s.lastPositionMs);
    }

    @Test
    public void fileThePlayerCannotOpenEndsPlayback() throws Exception {
        MusicItem m = track(1, "A", "03:20", 1);
        // Preparing the decrypted copy throws, as it would for a file the player cannot read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app.getFilesDir() + "/dec/1.mp3"), new IOException("unreadable"));
        // as on a phone, a player left unopened refuses to prepare
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        open(m);
        // With nothing playable, the screen finishes and the service stops itself.
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void unexpectedErrorStopsTheServiceWhichTheSystemThenDestroys() throws Exception {
        open(track(1, "A", "03:20", 1));
        BusProvider.getBus().post(new UnexpectedErrorEvent());
        assertTrue(shadowOf(s).isStoppedBySelf());
        // Destroyed here as the system would do; clearing the field keeps tearDown from destroying
        // it a second time.
        service.destroy();
        service = null;
    }

    @Test
    public void soundEffectIsChosenKeptAndPreviewed() throws Exception {
        open(track(1, "A", "03:20", 1));
        assertEquals(R.drawable.player_se_icon_throw, image(R.id.btn_player_se_select_poke_1));

        click(R.id.btn_player_se_select_poke_1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists 11 effects. Choosing row 3 sets slot 1's icon and saves 3 under
        // pref_se_1.
        assertEquals(11, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(3);
        idle();
        assertEquals(R.drawable.player_se_icon_sway, image(R.id.btn_player_se_select_poke_1));
        assertEquals(3, PreferenceStore.getInt(app, "pref_se_1", 0));

        // the preview blinks the effect marks on a 100 ms timer
        click(R.id.btn_player_se_sound_poke_1);
        Thread.sleep(120);
        idle();
        // Which mark is showing depends on the blink phase at the moment of reading, so either one
        // passes.
        assertTrue(a.findViewById(R.id.img_monbo_effect_small).getVisibility() == View.VISIBLE
                || a.findViewById(R.id.img_monbo_effect_big).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backgroundControlsReachThePlayer() throws Exception {
        open(track(1, "A", "03:20", 1), track(2, "B", "03:20", 1));
        assertEquals(R.layout.notification_expanded, shadowOf(s).getLastForegroundNotification().contentView.getLayoutId());

        // A pause action started straight on the service stops playback.
        s.onStartCommand(new Intent("action_pause"), 0, 1);
        assertFalse(s.mediaPlayer.isPlaying());
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // A play/pause media button broadcast toggles playback back on.
        app.sendBroadcast(key);
        idle();
        assertTrue(s.mediaPlayer.isPlaying());

        // Audio becoming noisy, as when headphones are unplugged, pauses playback.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertFalse(s.mediaPlayer.isPlaying());
        s.play();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A transient focus loss, reported to the listener the service gave with its focus
        // request, pauses playback too.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(s.mediaPlayer.isPlaying());

        BusProvider.getBus().post(new BusEvent(0, PlaybackAction.STOP));
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void infoButtonOpensTrackInfo() throws Exception {
        Music row = new Music();
        row.name = "A";
        row.playTime = "03:20";
        row.save();
        // The track takes the saved row's id, so the info screen finds an existing row.
        open(track(row.getId(), "A", "03:20", 1));
        click(R.id.btn_player_header_info);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_info_container) instanceof MusicMetaFragment);
    }
}
