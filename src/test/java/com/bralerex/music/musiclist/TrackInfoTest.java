/*
 * Robolectric tests that host MusicMetaFragment in a bare FragmentActivity for one seeded track.
 * They check the name, composer, arranger and title fields, the medley contents list and tab
 * switching, and the add and delete tag dialogs against what TagRepository reads back. Every test
 * calls open first, which sets the controller that close tears down afterwards.
 */
package com.bralerex.music.musiclist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerex.music.ServerHost;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.fragment.MusicMetaFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.pokemon.music.R;

/** The track info screen the player opens, and the tags added and removed on it. */
@RunWith(RobolectricTestRunner.class)
public class TrackInfoTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set only by open, and close dereferences it, so every test has to open a screen.
     */
    private ActivityController<FragmentActivity> screen;

    @After
    public void close() throws Exception {
        // The activity is paused, stopped and destroyed so the fragment ends before the next test,
        // and ServerHost is stopped too.
        screen.pause().stop().destroy();
        ServerHost.end();
    }

    private View open(Music music) {
        // setup() creates, starts and resumes the activity before the fragment is added; Seed.idle
        // then lets the commit and any work it posts finish before views are read.
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MusicMetaFragment.newInstance(music.getId(), false)).commit();
        Seed.idle();
        // The root view of the whole window is returned, so later lookups by id also reach views
        // outside the tag list, such as the tab buttons and text fields.
        return activity.findViewById(R.id.list_tag).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTrackItsMedleyContentsAndSwitchesTabs() throws Exception {
        Title title = Seed.title(10, "Title A");
        Music alpha = Seed.music(1, "Alpha", 0, title, tmp.getRoot());
        Music medley = Seed.music(3, "Gamma Medley", 1, title, tmp.getRoot());
        // Alpha becomes the only part of the medley, so the medley's content list should hold
        // exactly one row, named Alpha.
        Seed.medleyPart(medley, alpha, "01:10");
        View root = open(medley);
        assertEquals("Gamma Medley", text(root, R.id.txt_music_name));
        assertEquals("composer3", text(root, R.id.txt_composer));
        assertEquals("arranger3", text(root, R.id.txt_arranger));
        ListView music = (ListView) root.findViewById(R.id.list_music);
        assertEquals(1, music.getAdapter().getCount());
        assertEquals("Alpha", ((com.bralerex.music.model.MedleyItem) music.getAdapter().getItem(0)).name);

        // The tag tab makes list_tag visible and hides list_music; the music tab shows list_music
        // again.
        Seed.tap(root.findViewById(R.id.img_tab_tag));
        assertEquals(View.VISIBLE, root.findViewById(R.id.list_tag).getVisibility());
        assertEquals(View.GONE, music.getVisibility());
        Seed.tap(root.findViewById(R.id.img_tab_music));
        assertEquals(View.VISIBLE, music.getVisibility());
    }

    @Test
    public void addingThenRemovingATagActsOnTheSameRelation() throws Exception {
        Music alpha = Seed.music(1, "Alpha", 0, Seed.title(10, "Title A"), tmp.getRoot());
        View root = open(alpha);
        assertEquals("Title A", text(root, R.id.txt_game_title));

        // A name of one space is refused with the please-input toast, "boss" is then stored for
        // masterId 1, and a second "boss" is refused with the tag_exist toast.
        addTag(root, " ");
        assertEquals(root.getContext().getString(R.string.please_input_mylist_name), ShadowToast.getTextOfLatestToast());
        addTag(root, "boss");
        assertEquals("boss", TagRepository.getTagsOfMusic(1, false, "en").get(0).name);
        addTag(root, "boss");
        assertEquals(root.getContext().getString(R.string.tag_exist), ShadowToast.getTextOfLatestToast());

        ListView tags = (ListView) root.findViewById(R.id.list_tag);
        // Idling lays out the tag list so that its child rows exist before one is tapped.
        Seed.idle();
        Seed.tap(tags.getChildAt(1).findViewById(R.id.img_delete));   // row 0 is the add-tag header
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seed.idle();
        // After the delete dialog is confirmed, the relation is gone from the database as well as
        // from the screen.
        assertTrue(TagRepository.getTagsOfMusic(1, false, "en").isEmpty());
        // The adapter count includes the add-tag header row, so the tag rows left number the count
        // minus one, here zero.
        assertEquals(0, tags.getAdapter().getCount() - 1);
    }

    private static void addTag(View root, String name) {
        // The tap opens a dialog whose view is the EditText; its text must be set before the
        // positive button is pressed, and idling lets the resulting save or toast finish.
        Seed.tap(root.findViewById(R.id.ll_add_tag));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Seed.idle();
    }

}
