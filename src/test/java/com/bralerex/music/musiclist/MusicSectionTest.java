/*
 * Tests the Music tab of MusicActivity on data seeded before each test: one title, three
 * downloaded tracks with files in a temporary folder (the third shown in the medley tab), and a
 * tag on tracks 2 and 3. launch() builds the activity and returns the top fragment, whose tab
 * buttons switch between the all, medley, title and tag lists and an empty placeholder. Seed.idle
 * flushes pending work so list rows exist before a tap, and close() tears the activity down, so
 * every test must call launch().
 */
package com.bralerex.music.musiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bralerex.music.MusicActivity;
import com.bralerex.music.MusicPlayerActivity;
import com.bralerex.music.ServerHost;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.MusicPlayerService;
import com.bralerex.music.service.downloadmanager.DownloadType;
import com.bralerex.music.model.MusicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.pokemon.music.R;

/** The Music tab: its four lists, the detail lists, playing, delete mode and refresh. */
@RunWith(RobolectricTestRunner.class)
public class MusicSectionTest {

    /**
     * Track files are created under this folder, which is removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<MusicActivity> controller;
    private Title title;
    private Music alpha, medley;

    @Before
    public void seed() throws Exception {
        title = Seed.title(10, "Title A");
        alpha = Seed.music(1, "Alpha", 0, title, tmp.getRoot());
        Seed.music(2, "Beta", 0, title, tmp.getRoot());
        medley = Seed.music(3, "Gamma Medley", 1, title, tmp.getRoot());
        Seed.tag("battle", 2, 3);
    }

    @After
    public void close() throws Exception {
        // Assumes launch() ran, since controller is set only there.
        controller.pause().stop().destroy();
        ServerHost.end();
    }

    private MusicTopFragment launch() {
        controller = Robolectric.buildActivity(MusicActivity.class).setup();
        Seed.idle();
        // After setup, the top fragment is whatever sits in fl_container.
        return (MusicTopFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static void tapRow(ListView list, int position) {
        Seed.idle();
        com.bralerex.music.PokemonApplication.lastClickTime = null;
        // getChildAt needs laid-out rows, hence the idle first. The debounce clock is cleared so
        // that consecutive taps are not dropped.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Seed.idle();
    }

    private static ListView list(android.support.v4.app.Fragment f) {
        return (ListView) f.getView().findViewById(android.R.id.list);
    }

    private static int rows(ListView list) {
        // Counts data rows only, leaving out headers and footers such as the shuffle header.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private Intent nextPlayer() {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsListDownloadedMusicAndEmptyTabShowsPlaceholder() {
        MusicTopFragment top = launch();
        assertEquals(3, ((MusicListFragment) top.allFragment).adapter.getCount());
        Seed.tap(top.medleyButton);
        assertTrue(top.allFragment.isHidden());
        assertEquals("Gamma Medley", ((MusicListFragment) top.medleyFragment).adapter.getItem(0).name);
        Seed.tap(top.titleButton);
        assertFalse(top.titleFragment.isHidden());
        // One title row ("Title A"), and below it one tag row.
        assertEquals(1, rows(list(top.titleFragment)));
        Seed.tap(top.tagButton);
        assertFalse(top.tagFragment.isHidden());
        assertEquals(1, rows(list(top.tagFragment)));

        // With the only medley deleted, the medley tab shows the empty placeholder instead of its
        // list.
        MusicRepository.deleteMusic(medley.getId());
        Seed.tap(top.medleyButton);
        assertFalse(top.emptyAllFragment.isHidden());
        assertTrue(top.medleyFragment.isHidden());
    }

    @Test
    public void titleAndTagDetailListTheirTracks() {
        MusicTopFragment top = launch();
        Seed.tap(top.titleButton);
        tapRow(list(top.titleFragment), 0);
        TitleDetailFragment titleDetail = (TitleDetailFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(3, titleDetail.adapter.getCount());

        controller.get().onBackPressed();
        Seed.idle();
        // Back returns to the top with all six list fragments still in list_container.
        assertEquals(6, ((android.view.ViewGroup) top.getView().findViewById(R.id.list_container)).getChildCount());
        Seed.tap(top.tagButton);
        tapRow(list(top.tagFragment), 0);
        TagDetailFragment tagDetail = (TagDetailFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(2, tagDetail.adapter.getCount());
        assertEquals("Beta", tagDetail.musicList.get(0).name);
    }

    @Test
    public void tappingATrackPlaysTheListFromItAndShufflePlaysShuffled() {
        MusicTopFragment top = launch();
        MusicListFragment all = (MusicListFragment) top.allFragment;
        // Position 2 is Beta. The index extra is 1 because the header is not part of the track
        // list.
        tapRow(all.listView, 2);   // row 0 is the shuffle header
        Intent play = nextPlayer();
        assertEquals(1, play.getIntExtra("intent_music_index", -1));
        assertEquals("Beta", ((ArrayList<MusicItem>) play.getSerializableExtra("intent_music_list")).get(1).name);
        assertFalse(play.getBooleanExtra("intent_is_shuffle", true));

        Seed.tap(all.getView().findViewById(R.id.ll_to_shuffle));
        Intent shuffle = nextPlayer();
        assertTrue(shuffle.getBooleanExtra("intent_is_shuffle", false));
        // Shuffle passes all three tracks.
        assertEquals(3, ((ArrayList<MusicItem>) shuffle.getSerializableExtra("intent_music_list")).size());
    }

    @Test
    public void deleteModeRemovesTheFilesAfterConfirmingAndBackLeavesIt() {
        MusicTopFragment top = launch();
        MusicListFragment all = (MusicListFragment) top.allFragment;
        Seed.tap(all.getView().findViewById(R.id.btn_delete_mode));
        assertTrue(all.deleteMode);
        // In delete mode the other tabs are disabled.
        assertFalse(top.titleButton.isEnabled());

        Seed.idle();
        // Child 1 is Alpha, because child 0 is the shuffle header.
        View row = all.listView.getChildAt(1);   // Alpha
        Seed.tap(row.findViewById(R.id.img_music_delete_btn));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seed.idle();
        // Confirming deletes the file and keeps the row with isDlCompleted false, so the list
        // drops to 2.
        assertFalse(new java.io.File(alpha.fileName1).exists());
        assertFalse(Music.load(Music.class, alpha.getId()).isDlCompleted);
        assertEquals(2, all.adapter.getCount());

        // Back leaves delete mode in both the fragment and the activity, and the list stays at 2.
        controller.get().onBackPressed();
        Seed.idle();
        assertFalse(all.deleteMode);
        assertFalse(controller.get().deleteMode);
        assertTrue(top.titleButton.isEnabled());
        assertEquals(2, all.adapter.getCount());
    }

    @Test
    public void listsRefreshWhenADownloadCompletes() throws Exception {
        MusicListFragment all = (MusicListFragment) launch().allFragment;
        // Delta is stored as downloaded before the events arrive.
        Seed.music(4, "Delta", 0, title, tmp.getRoot());
        MusicModel model = new MusicModel();
        model.setId(4);
        BusProvider.getBus().post(new MusicDownloadCompleteEvent(model, DownloadType.MUSIC_MANUAL_DOWNLOAD, 0, 1));
        // Only the second event refreshes the list. Delta then sits at index 2 among four tracks.
        assertEquals(3, all.adapter.getCount());   // a single track's first file: not yet
        BusProvider.getBus().post(new MusicDownloadCompleteEvent(model, DownloadType.MUSIC_MANUAL_DOWNLOAD, 2, 1));
        assertEquals("Delta", all.adapter.getItem(2).name);
    }

    @Test
    public void deleteModeWaitsForThePlayerToStop() {
        MusicTopFragment top = launch();
        ShadowActivityManager am = shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(controller.get(), MusicPlayerService.class);
        // Reports MusicPlayerService as running, so entering delete mode first asks for the player
        // to stop.
        am.setServices(Collections.singletonList(player));
        MusicListFragment all = (MusicListFragment) top.allFragment;
        Seed.tap(all.getView().findViewById(R.id.btn_delete_mode));
        // Delete mode waits until the stop dialog is confirmed.
        assertFalse(all.deleteMode);
        AlertDialog stop = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seed.idle();
        assertTrue(all.deleteMode);
    }

    @Test
    public void rotationKeepsOneSetOfListsAndTheStopDialog() {
        MusicTopFragment top = launch();
        ShadowActivityManager am = shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.service = new ComponentName(controller.get(), MusicPlayerService.class);
        am.setServices(Collections.singletonList(player));
        Seed.tap(top.allFragment.getView().findViewById(R.id.btn_delete_mode));
        // The activity is recreated with the stop dialog still open.
        controller.recreate();
        Seed.idle();
        // one list container holds the six lists, and the manager no others
        Map<Object, Integer> lists = new HashMap<Object, Integer>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Grouping fragments by their parent view counts the fragments in each container,
            // which would expose duplicates after recreation.
            if (f != null && f.getId() == R.id.list_container) lists.merge(f.getView().getParent(), 1, Integer::sum);
        }
        assertEquals(Collections.singletonList(6), new ArrayList<Integer>(lists.values()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seed.idle();
    }

    @Test
    public void deletingEverythingLeavesOnlyThePlaceholder() {
        MusicTopFragment top = launch();
        Seed.tap(top.titleButton);
        // Every downloaded track is deleted behind the UI. Pausing and resuming makes the top
        // fragment reload, which hides the title list and shows the placeholder.
        for (MusicItem m : MusicRepository.getDownloadedMusic()) MusicRepository.deleteMusic(m.id);
        controller.pause().resume();
        Seed.idle();
        assertTrue(top.titleFragment.isHidden());
        assertFalse(top.emptyAllFragment.isHidden());
    }
}
