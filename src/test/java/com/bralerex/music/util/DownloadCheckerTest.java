/*
 * Checks DownloadChecker.hasDownloadableContent for track 5 as its stored Music row gains files,
 * one save at a time. ActiveAndroid's Application is used so that save() has a database to write
 * to.
 */
package com.bralerex.music.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralerex.music.database.Music;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop's purchased/downloaded mark: a track counts as downloaded only when every one of its files is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.activeandroid.app.Application.class)
public class DownloadCheckerTest {
    @Test
    public void musicIsDownloadedOnlyWithAllItsFiles() {
        MusicModel model = new MusicModel();
        model.setId(5L);
        // There is no Music row for id 5 yet, so nothing counts as downloaded.
        assertFalse(DownloadChecker.hasDownloadableContent(model, DownloadCategory.MUSIC));

        Music music = new Music();
        music.masterId = 5;
        // With isAvailableLoop set, files 1 and 3 alone still fall short.
        music.isAvailableLoop = true;
        music.fileName1 = "/files/music/5_1";
        music.fileName3 = "/files/music/5_3";
        music.save();
        assertFalse(DownloadChecker.hasDownloadableContent(model, DownloadCategory.MUSIC));

        // Adding file 2 completes the set, and the same row, saved again, now counts.
        music.fileName2 = "/files/music/5_2";
        music.save();
        assertTrue(DownloadChecker.hasDownloadableContent(model, DownloadCategory.MUSIC));
    }
}
