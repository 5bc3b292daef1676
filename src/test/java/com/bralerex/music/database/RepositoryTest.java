/*
 * Checks the database layer under Robolectric by saving ActiveAndroid rows and reading them back
 * through the repository classes. The tests cover uniqueness, tag relations, mylist order and
 * cascade, the special-file delete flag and purchase-history rollback. The music helper is the
 * common seeding path: it stores a Title before the Music that refers to it. The row counts
 * asserted here expect each test to begin with empty tables.
 */
package com.bralerex.music.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.database.mylist.SpecialFileRepository;
import com.bralerex.music.database.mylist.TagRelationRepository;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.MylistItem;
import com.bralerex.music.network.model.PurchaseHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The ActiveAndroid replacement driven through the repositories' own queries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.activeandroid.app.Application.class)
public class RepositoryTest {

    /**
     * Saves a Title and then a Music that share masterId, so music(7, ...) gets the title
     * "title7". Only fileName3 is set, and the download flag is whatever the caller passes. The
     * Music is returned even when its save was refused, which lets the duplicate check read its
     * id.
     */
    private static Music music(long masterId, String name, boolean downloaded) {
        Title title = new Title();
        title.masterId = masterId;
        title.name = "title" + masterId;
        // The title is saved before it is assigned, so the Music row refers to a stored row with
        // an id.
        title.save();
        Music m = new Music();
        m.masterId = masterId;
        m.name = name;
        m.title = title;
        m.isAvailableLoop = true;
        m.fileName3 = "c.bin";
        m.isDlCompleted = downloaded;
        m.save();
        return m;
    }

    @Test
    public void savedMusicLoadsWithItsTitle() {
        music(7, "seven", true);
        MusicItem item = MusicRepository.getMusic(7);
        assertEquals("seven", item.name);
        assertEquals("title7", item.title);
        // fileName3 comes back at index 2, so fileNames is the zero-based array of the three file
        // names.
        assertEquals("c.bin", item.fileNames[2]);
        assertNull(MusicRepository.getMusic(8));
        // master_id is unique: a second row with it is not stored
        assertEquals(-1L, (long) music(7, "again", true).getId());
        // A count of 1 shows that the refused "again" row added nothing to the table.
        assertEquals(1, new Select().from(Music.class).count());
    }

    @Test
    public void tagIsAddedToMusicOnce() {
        music(7, "seven", true);
        Tag tag = new Tag();
        tag.name = "battle";
        // save() returns the new row id, and that id is used directly as the tag id.
        long tagId = tag.save();
        assertTrue(TagRelationRepository.addTagToMusic(7, tagId));
        // The same music and tag pair is refused the second time, so no duplicate relation is
        // created.
        assertFalse(TagRelationRepository.addTagToMusic(7, tagId));
        assertEquals("battle", TagRepository.getTagsOfMusic(7, false, "en").get(0).name);
        // The count is still 1 after the refused second add.
        assertEquals(1, TagRepository.getTagMusicCount(tagId));
    }

    @Test
    public void mylistHoldsDownloadedMusicInOrderAndGoesWithItsRelations() {
        Mylist mylist = new Mylist();
        mylist.name = "list";
        mylist.register_at = "20150101000000";
        long mylistId = mylist.save();
        ArrayList<MusicItem> items = new ArrayList<MusicItem>();
        // Music 4 is not downloaded. The items are passed in the order 3, 4, 5.
        for (Music m : Arrays.asList(music(3, "b", true), music(4, "gone", false), music(5, "a", true))) {
            items.add(new MusicItem(m));
        }
        MylistRepository.updateMylistRelations(mylistId, items);

        ArrayList<MusicItem> result = MylistRepository.getMylistMusic(mylistId);
        // Only downloaded tracks come back, kept in the given order: "b" then "a", with "gone"
        // dropped. The mylist count also counts only those two.
        assertEquals(2, result.size());
        assertEquals("b", result.get(0).name);
        assertEquals("a", result.get(1).name);
        assertEquals(2, new MylistItem(Mylist.load(Mylist.class, mylistId)).count);

        // Deleting the mylist removes its relation rows, but all three Music rows remain.
        Mylist.delete(Mylist.class, mylistId);
        assertEquals(0, new Select().from(MylistRelation.class).count());
        assertEquals(3, new Select().from(Music.class).count());
    }

    @Test
    public void specialFileIsFoundByEndDateUntilFlaggedDeleted() {
        SpecialFile file = new SpecialFile();
        file.masterId = 9;
        // The end date is 1000 ms after the epoch, so the query below matches because 1000 < 2000.
        file.distributeEndAt = new Date(1000);
        file.isDlCompleted = true;
        long id = file.save();
        assertEquals(new Date(1000), SpecialFileRepository.getSpecialFile(id).distributeEndAt);
        // the expiry query of the special list, with the end date compared as millis
        assertEquals(1, new Select().from(SpecialFile.class)
                .where("distribute_end_at < ? and is_delete = 0", 2000L).count());
        file.isDelete = true;
        file.save();
        // Once the delete flag is set, getSpecialFile returns null for a row that still exists.
        assertNull(SpecialFileRepository.getSpecialFile(id));
    }

    @Test
    public void purchaseHistoryStaysWhenItsReplacementFailsOnARow() {
        PurchaseHistoryModel bought = new PurchaseHistoryModel();
        bought.setId(105);
        bought.setProduct_id("music_105");
        bought.setPurchase_at("20150201120000");
        // Stores the dated row that the failed replacement must leave in place.
        PurchaseHistory.save(bought);
        PurchaseHistoryModel undated = new PurchaseHistoryModel();
        undated.setId(106);
        undated.setProduct_id("music_106");
        try {
            PurchaseHistory.replaceAll(Arrays.asList(undated));
            fail("a row with no purchase date is not stored");
        } catch (RuntimeException expected) {
        }
        // After the throw, no transaction is still open and the earlier row is intact, so the
        // replacement was rolled back as a whole.
        assertFalse(ActiveAndroid.getDatabase().inTransaction());
        assertEquals("music_105", ((UserPurchase) new Select().from(UserPurchase.class).executeSingle()).productId);
    }
}
