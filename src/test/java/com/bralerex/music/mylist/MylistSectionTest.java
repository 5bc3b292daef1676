/*
 * Robolectric tests that launch MylistActivity over four seeded tracks and a mylist named Drive
 * holding Alpha, Beta and Gamma Medley, then walk its screens by tapping. The helpers chain:
 * launch builds the activity, openDrive taps the Drive row, editDrive taps edit on the detail
 * screen, and shown reads whichever fragment fills fl_container after idling. Assertions read both
 * the fragments' adapters and the database, through MylistRepository and Select queries, so each
 * test checks that the screen and the stored rows agree.
 */
package com.bralerex.music.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.bralerex.music.MylistActivity;
import com.bralerex.music.PokemonApplication;
import com.bralerex.music.ServerHost;
import com.bralerex.music.database.Information;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Mylist;
import com.bralerex.music.database.MylistRelation;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.musiclist.Seed;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import jp.pokemon.music.R;

/** The Mylist tab: list, create, open and play, edit, add tracks, delete. */
@RunWith(RobolectricTestRunner.class)
public class MylistSectionTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by launch or directly by a test; close dereferences it after each test, so every test
     * must build the activity.
     */
    private ActivityController<MylistActivity> controller;
    private Music alpha, beta, medley, delta;
    /**
     * Row id that save returned for Drive, used to read its tracks back and to check that it is
     * deleted.
     */
    private long drive;

    @Before
    public void seed() throws Exception {
        Title title = Seed.title(10, "Title A");
        alpha = Seed.music(1, "Alpha", 0, title, tmp.getRoot());
        beta = Seed.music(2, "Beta", 0, title, tmp.getRoot());
        medley = Seed.music(3, "Gamma Medley", 1, title, tmp.getRoot());
        delta = Seed.music(4, "Delta", 0, title, tmp.getRoot());
        Mylist mylist = new Mylist();
        mylist.name = "Drive";
        mylist.register_at = "20150101000000";
        drive = mylist.save();
        // Drive holds these three in this order; Delta is downloaded but left out, so it is the
        // track the picker test can add.
        MylistRepository.updateMylistRelations(drive,
                new ArrayList<MusicItem>(Arrays.asList(new MusicItem(alpha), new MusicItem(beta), new MusicItem(medley))));
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        ServerHost.end();
    }

    private MylistTopFragment launch() {
        controller = Robolectric.buildActivity(MylistActivity.class).setup();
        Seed.idle();
        // The cast only holds when the top screen is shown first; the information test builds the
        // activity itself because its container first holds MyListInfoFragment.
        return (MylistTopFragment) shown();
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions commit, so the lookup returns the
        // fragment the last tap put in place.
        Seed.idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static void tapRow(ListView list, int position) {
        Seed.idle();
        PokemonApplication.lastClickTime = null;
        // The debounce is cleared and the list is laid out first, so the row at position exists;
        // performItemClick then hands the list's item listener the view, position and id a real
        // tap would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Seed.idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seed.idle();
    }

    private View header(int id) {
        return controller.get().findViewById(id);
    }

    private MylistDetailFragment openDrive() {
        MylistTopFragment top = launch();
        // Position 1 is Drive, because row 0 of list_mylist is the create row that
        // createAsksForANameThenOpensTheNewMylistForEditing taps.
        tapRow((ListView) top.getView().findViewById(R.id.list_mylist), 1);
        return (MylistDetailFragment) shown();
    }

    private MyListEditFragment editDrive() {
        MylistDetailFragment detail = openDrive();
        Seed.tap(detail.getView().findViewById(R.id.ll_mylist_edit));
        return (MyListEditFragment) shown();
    }

    /** A finger held on a row's thumbnail and moved down past the middle of the row rows below. */
    private static void drag(ListView list, int from, int rows) {
        View row = list.getChildAt(from), handle = row.findViewById(R.id.img_mylist_thumb);
        // The touch starts at the centre of the row's thumbnail, in list coordinates, since the
        // row's own offsets are added to the handle's.
        float x = row.getLeft() + (handle.getLeft() + handle.getRight()) / 2f;
        float y = row.getTop() + (handle.getTop() + handle.getBottom()) / 2f, step = row.getHeight();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves goes a sixth of the distance further, so the sixth move
            // reaches the target and the rest overshoot it; with a row 100 px high and rows 1, the
            // moves run from about y+16.7 to y+166.7 before the lift at y+100.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + step * rows * i / 6f, 0));
            Seed.idle();
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 200, android.view.MotionEvent.ACTION_UP, x, y + step * rows, 0));
        Seed.idle();
    }

    private static ArrayList<String> names(long mylistId) {
        ArrayList<String> names = new ArrayList<String>();
        // Reads the stored order from the database rather than from an adapter, so assertions
        // check what was saved.
        for (MusicItem m : MylistRepository.getMylistMusic(mylistId)) names.add(m.name);
        return names;
    }

    @Test
    public void topListsTheMylistsAndTheRecentRow() {
        MylistTopFragment top = launch();
        // Drive counts its three tracks, while the recent-download row counts all four downloaded
        // tracks, Delta included.
        assertEquals(2, top.adapter.getCount());
        assertEquals("Drive", top.adapter.getItem(0).name);
        assertEquals(3, top.adapter.getItem(0).count);
        assertEquals(top.getString(R.string.mylist_recent_download), top.adapter.getItem(1).name);
        assertEquals(4, top.adapter.getItem(1).count);
    }

    @Test
    public void topShowsItsEmptyViewWithNothingDownloaded() {
        // With every seeded track deleted, the top screen shows no_content and hides the list.
        for (Music m : Arrays.asList(alpha, beta, medley, delta)) MusicRepository.deleteMusic(m.getId());
        MylistTopFragment top = launch();
        assertEquals(View.VISIBLE, top.getView().findViewById(R.id.no_content).getVisibility());
        assertEquals(View.GONE, top.getView().findViewById(R.id.list_mylist).getVisibility());
    }

    @Test
    public void newerInformationOpensTheOverlay() {
        Information info = new Information();
        info.infoId = 1;
        info.title = "News";
        info.message = "Body";
        info.distribute_date = "2015/06/01 10:00:00";
        info.save();
        // Built directly rather than through launch, since with an Information row saved the first
        // fragment shown is MyListInfoFragment.
        controller = Robolectric.buildActivity(MylistActivity.class).setup();
        assertTrue(shown() instanceof MyListInfoFragment);
        android.widget.TextView header = (android.widget.TextView) controller.get().findViewById(R.id.txt_dialog_header);
        // Tapping the first information row switches the header to the detail title, back returns
        // it to the list title, and close leaves the top screen in the container.
        tapRow((ListView) controller.get().findViewById(R.id.list_info), 0);
        assertEquals(header.getContext().getString(R.string.information_detail), header.getText().toString());
        Seed.tap(controller.get().findViewById(R.id.rl_btn_back));
        assertEquals(header.getContext().getString(R.string.information_list), header.getText().toString());
        Seed.tap(controller.get().findViewById(R.id.btn_mylist_info_close));
        assertTrue(shown() instanceof MylistTopFragment);
    }

    @Test
    public void createAsksForANameThenOpensTheNewMylistForEditing() {
        MylistTopFragment top = launch();
        ListView list = (ListView) top.getView().findViewById(R.id.list_mylist);
        // Child 0 is the create row. The first press with an empty field leaves only Drive stored;
        // after "Night" is typed, the second press creates it and opens the edit screen with its
        // id.
        Seed.tap(list.getChildAt(0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, new Select().from(Mylist.class).count());
        ((EditText) shadowOf(dialog).getView()).setText("Night");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyListEditFragment edit = (MyListEditFragment) shown();
        Mylist night = new Select().from(Mylist.class).where("name = ?", "Night").executeSingle();
        assertEquals((long) night.getId(), edit.mylistId);
    }

    @Test
    public void openingAMylistPlaysFromTheTappedTrack() {
        MylistDetailFragment detail = openDrive();
        assertEquals("Drive", detail.mylist.name);
        // Position 2 is Beta, but the play intent carries index 1, so the detail list has one row
        // ahead of the tracks and the index counts tracks only.
        tapRow((ListView) detail.getView().findViewById(android.R.id.list), 2);
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("intent_music_index", -1));
        // The intent's serialized list holds the mylist's tracks in stored order, with Beta
        // second.
        assertEquals("Beta", ((ArrayList<MusicItem>) play.getSerializableExtra("intent_music_list")).get(1).name);
    }

    @Test
    public void editRemovesAndReordersThenSavesAfterConfirming() {
        MyListEditFragment edit = editDrive();
        assertEquals(3, edit.adapter.getCount());
        // Dragging Alpha's row down one row puts Beta first; deleting child 2 then removes Gamma
        // Medley and leaves two tracks.
        drag((ListView) edit.getView().findViewById(android.R.id.list), 0, 1);
        assertEquals("Beta", edit.adapter.getItem(0).name);
        Seed.tap(((ListView) edit.getView().findViewById(android.R.id.list)).getChildAt(2).findViewById(R.id.img_mylist_delete_btn));
        assertEquals(2, edit.adapter.getCount());
        // Done writes nothing until the dialog is confirmed; after that the stored order matches
        // the edited list and the detail screen shows two tracks.
        Seed.tap(header(R.id.btn_header_dialog));
        confirm();
        assertEquals(Arrays.asList("Beta", "Alpha"), names(drive));
        ListView detail = (ListView) shown().getView().findViewById(android.R.id.list);
        // The detail adapter counts header and footer rows too, so two tracks plus those.
        assertEquals(2 + detail.getHeaderViewsCount() + detail.getFooterViewsCount(), detail.getAdapter().getCount());
    }

    @Test
    public void cancelLeavesAfterConfirmingWithoutWriting() {
        MyListEditFragment edit = editDrive();
        // with Home hidden, Done stays at the right, clear of Back at the left
        View done = header(R.id.btn_header_dialog);
        // Done's right edge lies on its parent's right edge.
        assertEquals(((View) done.getParent()).getWidth(), done.getRight());
        drag((ListView) edit.getView().findViewById(android.R.id.list), 0, 1);
        // btn_header_action leaves the edit screen here; after confirming, the stored order is
        // unchanged and the detail screen is shown again.
        Seed.tap(header(R.id.btn_header_action));
        confirm();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma Medley"), names(drive));
        assertTrue(shown() instanceof MylistDetailFragment);
    }

    @Test
    public void pickedTracksJoinTheListBeingEdited() {
        MyListEditFragment edit = editDrive();
        Seed.tap(edit.getView().findViewById(R.id.header));
        MyListAddMusicFragment add = (MyListAddMusicFragment) shown();
        MylistAddMusicListFragment singles = (MylistAddMusicListFragment) add.getChildFragmentManager().findFragmentById(R.id.mylist_add_container);
        // The singles tab lists all four downloaded tracks. Ticking Delta, the only one not
        // already in Drive, makes select-all checked, so the three tracks already in the list must
        // start ticked.
        assertEquals(4, singles.musicList.size());
        tapRow((ListView) singles.getView().findViewById(android.R.id.list), 3);   // Delta
        assertTrue(singles.selectAllBox.isChecked());

        Seed.tap(add.getView().findViewById(R.id.btn_navi_medley));
        MylistAddMusicListFragment medleys = (MylistAddMusicListFragment) add.getChildFragmentManager().findFragmentById(R.id.mylist_add_container);
        // The medley tab lists only Gamma Medley; unticking and reticking it keeps it among the
        // picks.
        assertEquals(1, medleys.musicList.size());
        Seed.tap(medleys.getView().findViewById(R.id.ll_select_all));   // unticks all
        Seed.tap(medleys.getView().findViewById(R.id.ll_select_all));   // ticks all

        Seed.tap(header(R.id.btn_header_action));   // back to the edit screen
        // The picks carry back to the edit screen, and after saving, the stored order puts Delta
        // before Gamma Medley.
        assertEquals(4, ((MyListEditFragment) shown()).adapter.getCount());
        Seed.tap(header(R.id.btn_header_dialog));
        confirm();
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma Medley"), names(drive));
    }

    @Test
    public void deletingAMylistTakesItsRelationsWithIt() {
        MylistDetailFragment detail = openDrive();
        Seed.tap(detail.getView().findViewById(R.id.ll_mylist_delete));
        confirm();
        // Deleting Drive removes the row and every relation, so the top screen is left with only
        // the recent row.
        assertNull(Mylist.load(Mylist.class, drive));
        assertEquals(0, new Select().from(MylistRelation.class).count());
        MylistTopFragment top = (MylistTopFragment) shown();
        assertEquals(1, top.adapter.getCount());
    }

    private void deleteDownloads() {
        // Every downloaded track is deleted by id, not only the four seeded in seed.
        for (MusicItem m : MusicRepository.getDownloadedMusic()) {
            MusicRepository.deleteMusic(m.id);
        }
    }

    @Test
    public void savingAnEditAfterTheDownloadsWentKeepsTheTop() {
        editDrive();
        // The downloads vanish while the activity is paused, so resume meets an empty library with
        // the edit screen up; saving afterwards must still land on the detail screen.
        controller.pause();
        deleteDownloads();
        controller.resume();
        Seed.tap(header(R.id.btn_header_dialog));
        confirm();
        assertTrue(shown() instanceof MylistDetailFragment);
    }

    @Test
    public void aMylistShowsAgainOnceMusicIsDownloadedAgain() throws Exception {
        MylistDetailFragment detail = openDrive();
        controller.pause();
        deleteDownloads();
        controller.resume();
        controller.pause();
        // A new track with no title is downloaded while paused, and after resume the detail list
        // is visible again.
        Seed.music(5, "Echo", 0, null, tmp.getRoot());
        controller.resume();
        Seed.idle();
        assertEquals(View.VISIBLE, detail.getView().findViewById(android.R.id.list).getVisibility());
    }

    @Test
    public void aRecycledPickerRowWithoutAThumbnailShowsNone() throws Exception {
        // Alpha's thumbnail points at the local server started here. Its row is built fresh and
        // the test waits for the image; the same row is then reused for Beta, which has no
        // thumbnail, and must be left with no drawable rather than Alpha's.
        ServerHost.start();
        alpha.thumbnail = "https://localhost/thumb/title_1.png";
        alpha.save();
        MyListEditFragment edit = editDrive();
        Seed.tap(edit.getView().findViewById(R.id.header));
        MylistAddMusicListFragment singles = (MylistAddMusicListFragment) ((MyListAddMusicFragment) shown()).getChildFragmentManager().findFragmentById(R.id.mylist_add_container);
        ListView list = (ListView) singles.getView().findViewById(android.R.id.list);
        View row = singles.adapter.getView(0, null, list);   // Alpha
        ImageView thumb = (ImageView) row.findViewById(R.id.img_mylist_thumb);
        ServerHost.waitFor(() -> thumb.getDrawable() != null);
        singles.adapter.getView(1, row, list);   // Beta, which has none
        assertNull(thumb.getDrawable());
    }
}
