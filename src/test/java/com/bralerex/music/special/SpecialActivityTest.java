/*
 * Runs the specials screen against the server started by ServerHost. It covers the two tabs of
 * singles and medleys, the purge of expired stored specials, automatic downloads, playing a
 * medley, the detail screen with its shop link, and keeping one list per container across
 * recreation. There is no registration; a user id is written straight into preferences. Downloads
 * do not run by themselves: the app's requests pile up as started services, so a test that needs
 * finished downloads must call runDownloads and then wait. Unlike ShopHost, click here clears the
 * debounce time before each tap and then idles the main looper once.
 */
package com.bralerex.music.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.bralerex.music.ServerHost.waitFor;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerex.music.MusicPlayerActivity;
import com.bralerex.music.PokemonApplication;
import com.bralerex.music.ShopActivity;
import com.bralerex.music.database.SpecialFile;
import com.bralerex.music.database.mylist.SeEffectRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.service.downloadmanager.MusicDownloadManagerService;

import com.bralerex.music.SpecialActivity;
import com.bralerex.music.ServerHost;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.time.Duration;

import jp.pokemon.music.R;

/** The specials tab against the server stand-in, launched and tapped as a person would. */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {
    private Application app;
    private ActivityController<SpecialActivity> controller;
    /**
     * The first runDownloads creates this service and later calls reuse it; tearDown destroys it
     * when it is set.
     */
    private ServiceController<MusicDownloadManagerService> downloads;

    @Before
    public void setUp() throws Exception {
        ServerHost.start();
        app = RuntimeEnvironment.getApplication();
        // Written before any activity starts, so the app has a user id without a registration
        // step.
        PreferenceStore.putString(app, "pref_user_id", "user-0000000042");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        if (downloads != null) downloads.destroy();
        ServerHost.end();
    }

    /** A tap; the app's debounce clock (a static) is cleared, since each test starts a new uptime. */
    static void click(View view) {
        PokemonApplication.lastClickTime = null;
        view.performClick();
        // Runs what the click posted to the main looper before the test checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private SpecialListFragment list(int container) {
        // Casts whatever sits in that container, so it throws ClassCastException if the container
        // holds another fragment type.
        return (SpecialListFragment) controller.get().getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void topListsSinglesAndMedleysUnderTheirTabs() throws Exception {
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment music = list(R.id.ll_fragment_special_music);
        SpecialListFragment medley = list(R.id.ll_fragment_special_medley);
        // Each adapter is set once its list's data has arrived from the server.
        waitFor(() -> music.adapter != null && medley.adapter != null);
        assertEquals(1, music.adapter.getCount());
        assertEquals("Winter Theme", music.adapter.getItem(0).getName());
        assertEquals("Festival Medley", medley.adapter.getItem(0).getName());
        // The singles tab shows first, so the medley list starts hidden, and the tab tap swaps
        // which one is hidden.
        assertTrue(medley.isHidden());

        click(controller.get().findViewById(R.id.img_tab_medley));
        assertTrue(music.isHidden());
        assertFalse(medley.isHidden());
    }

    /** A stored special as a finished download leaves it. */
    private SpecialFile stored(long masterId, int category, Date end) throws Exception {
        // For masterId 303 the file is special/303/1.mp3 under the app's files dir; the parent
        // folders are made first so that createNewFile has a directory to write into.
        File file = new File(app.getFilesDir(), "special/" + masterId + "/1.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        SpecialFile row = new SpecialFile();
        row.masterId = masterId;
        row.category = category;
        row.name = "Stored " + masterId;
        row.fileName1 = file.getPath();
        row.distributeEndAt = end;
        // Marked complete and pointing at a file that exists, as a finished download would leave
        // it.
        row.isDlCompleted = true;
        row.save();
        return row;
    }

    /** Runs each download the app asked for, as the host starts a service. */
    private void runDownloads() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // The first intent builds and starts the service; later ones go to the same instance
            // with start id 2, so one service handles every download the app asked for.
            if (downloads == null) {
                downloads = Robolectric.buildService(MusicDownloadManagerService.class, started).create().startCommand(0, 1);
            } else {
                downloads.get().onStartCommand(started, 0, 2);
            }
        }
    }

    private View row(SpecialListFragment list) {
        // Builds a fresh view for position 0 from the adapter's current state, rather than using a
        // child already on screen, so a check made after a wait sees the latest state.
        return list.adapter.getView(0, null, list.listView);
    }

    @Test
    public void expiredSpecialsArePurgedWithTheirFiles() throws Exception {
        // 86400000 ms is one day: 303 ended a day ago and 301 ends a day from now.
        SpecialFile expired = stored(303, 0, new Date(System.currentTimeMillis() - 86400000L));
        SpecialFile current = stored(301, 0, new Date(System.currentTimeMillis() + 86400000L));
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment music = list(R.id.ll_fragment_special_music);
        waitFor(() -> music.adapter != null);
        // After launch the expired row is flagged isDelete and its file is gone, while the current
        // row keeps both.
        assertTrue(SpecialFile.load(SpecialFile.class, expired.getId()).isDelete);
        assertFalse(new File(expired.fileName1).exists());
        assertFalse(SpecialFile.load(SpecialFile.class, current.getId()).isDelete);
        assertTrue(new File(current.fileName1).exists());
    }

    @Test
    public void listedSpecialsDownloadByThemselves() throws Exception {
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment music = list(R.id.ll_fragment_special_music);
        SpecialListFragment medley = list(R.id.ll_fragment_special_medley);
        waitFor(() -> music.adapter != null && medley.adapter != null);
        // Before any download runs, the first single shows its progress circle and cannot be
        // tapped.
        assertEquals(View.VISIBLE, row(music).findViewById(R.id.progress_circular).getVisibility());
        assertFalse(music.adapter.isEnabled(0));

        // Downloads for both tabs run together, so both first rows become enabled and lose their
        // shadow overlay.
        runDownloads();
        waitFor(() -> music.adapter.isEnabled(0) && medley.adapter.isEnabled(0));
        assertEquals(View.GONE, row(music).findViewById(R.id.ll_special_item_shadow_main).getVisibility());
        assertEquals(View.GONE, row(medley).findViewById(R.id.ll_special_item_shadow_main).getVisibility());
    }

    @Test
    public void playsADownloadedMedleyWithItsContents() throws Exception {
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment medley = list(R.id.ll_fragment_special_medley);
        waitFor(() -> medley.adapter != null);
        runDownloads();
        // Play is only tried once the medley has downloaded and its row is enabled.
        waitFor(() -> medley.adapter.isEnabled(0));

        click(row(medley).findViewById(R.id.img_special_play));
        // The play tap starts MusicPlayerActivity with the special flag and a track list whose
        // first item is the medley itself.
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("intent_is_special", false));
        ArrayList<MusicItem> tracks = (ArrayList<MusicItem>) play.getSerializableExtra("intent_music_list");
        assertEquals("Festival Medley", tracks.get(0).name);

        // Sound effects are imported into the database before the player is built.
        SeEffectRepository.importSeEffects(app);
        ActivityController<MusicPlayerActivity> player = Robolectric.buildActivity(MusicPlayerActivity.class, play).setup();
        // The info button brings up the medley's contents, expected to list two entries.
        click(player.get().findViewById(R.id.btn_player_header_info));
        ListView contents = (ListView) player.get().findViewById(R.id.list_music);
        assertEquals(2, contents.getAdapter().getCount());
        player.pause().stop().destroy();
    }

    @Test
    public void detailShowsTheSpecialAndOpensTheShop() throws Exception {
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment medley = list(R.id.ll_fragment_special_medley);
        waitFor(() -> medley.adapter != null);
        click(controller.get().findViewById(R.id.img_tab_medley));
        // performItemClick bypasses the click helper, so the debounce time is cleared by hand.
        PokemonApplication.lastClickTime = null;
        // Position 1 is the first medley, because position 0 is the space above the list, which a
        // later test shows opens nothing.
        medley.listView.performItemClick(row(medley), 1, 0);
        ShadowLooper.idleMainLooper();
        SpecialActivity a = controller.get();
        assertEquals("Festival Medley", ((TextView) a.findViewById(R.id.txt_music_name)).getText().toString());
        assertEquals("Various", ((TextView) a.findViewById(R.id.txt_composer)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.txt_expiration_date)).getText().toString().contains("2099"));
        ListView contents = (ListView) a.findViewById(R.id.list_special_detail);
        assertEquals(2 + 2, contents.getCount());

        click(a.findViewById(R.id.img_to_shop));
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop opens with filterMode 0 and the special's details in shop_detail, which is
        // checked only for the name.
        assertEquals(0, shop.getIntExtra("filterMode", -1));
        assertTrue(shop.getStringExtra("shop_detail").contains("Festival Medley"));
    }

    @Test
    public void tappingTheSpaceAboveTheListOpensNothing() throws Exception {
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment music = list(R.id.ll_fragment_special_music);
        waitFor(() -> music.adapter != null);
        PokemonApplication.lastClickTime = null;
        // Tapping position 0 must leave the top screen in place rather than open a detail.
        music.listView.performItemClick(music.listView.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SpecialTopFragment);
    }

    @Test
    public void rotationAddsNoSecondList() throws Exception {
        controller = Robolectric.buildActivity(SpecialActivity.class).setup();
        SpecialListFragment medley = list(R.id.ll_fragment_special_medley);
        waitFor(() -> medley.adapter != null);
        PokemonApplication.lastClickTime = null;
        // The detail is opened first, so recreation has to restore a screen other than the top.
        medley.listView.performItemClick(row(medley), 1, 0);
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one, whose fragment manager restores the
        // saved fragments.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // each container holds one list, and the manager only the new top screen's two
        Map<Object, Integer> lists = new HashMap<Object, Integer>();
        int topLists = 0;
        // Each list that has a view is counted under its parent view; if a restored list and a
        // newly added one shared a container, that parent would count 2.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SpecialListFragment) topLists++;
            if ((f instanceof SpecialListFragment || f instanceof SpecialDetailListFragment) && f.getView() != null) {
                lists.merge(f.getView().getParent(), 1, Integer::sum);
            }
        }
        for (int n : lists.values()) assertEquals(1, n);
        // Exactly two SpecialListFragments remain, the top screen's singles and medleys, with none
        // left over from before recreation.
        assertEquals(2, topLists);
    }
}
