/*
 * Static helpers that write database rows for titles, downloaded tracks, medley parts and tags,
 * and that drive the Robolectric main looper for the screen tests. Each row helper saves at once
 * and returns the saved object or id, so a later helper can link to it: a Title goes into music,
 * and two Music rows go into medleyPart. Tests call tap and idle between actions, so that work
 * queued on the main looper runs before they check results.
 */
package com.bralerex.music.musiclist;

import android.os.Looper;
import android.view.View;

import com.bralerex.music.PokemonApplication;
import com.bralerex.music.database.MedleyDetail;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.mylist.TagRelationRepository;
import com.bralerex.music.database.Tag;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Rows as a finished download leaves them, and taps as a person makes them. */
public final class Seed {

    /**
     * The thumbnail is an empty string, and the row is saved before returning so Music rows can
     * refer to it.
     */
    public static Title title(long masterId, String name) {
        Title t = new Title();
        t.masterId = masterId;
        t.name = name;
        t.thumbnail = "";
        t.save();
        return t;
    }

    /** A downloaded track whose one file lives in dir. */
    public static Music music(long masterId, String name, int category, Title title, File dir) throws Exception {
        Music m = new Music();
        m.masterId = masterId;
        m.name = name;
        m.category = category;
        m.title = title;
        // playTime, composer, arranger and update_at all end in masterId, so masterId 3 gives
        // "00:03:03", "composer3", "arranger3" and "20150101000003".
        m.playTime = "00:03:0" + masterId;
        m.composer = "composer" + masterId;
        m.arranger = "arranger" + masterId;
        m.update_at = "2015010100000" + masterId;
        // An empty file named after masterId, such as "3.bin", is created in dir so the track
        // points at a real path; createNewFile leaves an existing file as it is.
        File file = new File(dir, masterId + ".bin");
        file.createNewFile();
        m.fileName1 = file.getPath();
        m.isDlCompleted = true;
        m.save();
        return m;
    }

    public static void medleyPart(Music medley, Music part, String start) {
        MedleyDetail d = new MedleyDetail();
        d.medleyMusic = medley;
        d.music = part;
        d.playStartTime = start;
        d.save();
    }

    public static long tag(String name, long... masterIds) {
        Tag t = new Tag();
        t.name = name;
        // The saved tag id is what each relation uses; with no masterIds the tag is saved with no
        // relations.
        long id = t.save();
        for (long m : masterIds) {
            TagRelationRepository.addTagToMusic(m, id);
        }
        return id;
    }

    /** A tap after the app's 300 ms debounce has passed. */
    public static void tap(View v) {
        PokemonApplication.lastClickTime = null;
        v.performClick();
        // Idling after the click runs whatever the click posted to the main looper before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        // Advancing the clock by a second also runs delayed tasks due within it, not only those
        // ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
