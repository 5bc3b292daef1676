/*
 * Queries and updates stored music rows through ActiveAndroid and wraps the results as MusicItem
 * objects. Lookups by a caller's id go through master_id, but links from other tables differ: tag
 * relations use master_id and medley details use the local row id. updateMusic and deleteMusic
 * change related rows inside transactions that commit only once every step succeeds. deleteMusic
 * keeps the music row itself and only clears its files and download flag.
 */
package com.bralerex.music.database.mylist;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.database.MedleyDetail;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.TagRelation;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public final class MusicRepository {

    /**
     * Get a music item
     * @param musicId music id
     * @return a music item
     */
    public static MusicItem getMusic(long musicId) {
        Music music = new Select().from(Music.class)
                .where("master_id = ?", musicId).executeSingle();
        // Returns null instead of an item when no row has this master_id, so callers must check
        // the result.
        if (null == music) {
            return null;
        } else {
            return new MusicItem(music);
        }
    }

    /**
     * Get correct name column
     * @param locale locale
     * @return correct name column
     */
    public static String getNameColumn(String locale) {
        String sortBy = "";
        if (TextUtils.isEmpty(sortBy)) { // name is default
            // For locale "ja" the reading column furigana is used; any other locale, including
            // null, gets name.
            if ("ja".equals(locale)) {
                return "furigana";
            } else {
                return "name";
            }
        } else {
            return "";
        }
    }

    /**
     * Get all downloaded musics
     * @return music items
     */
    public static ArrayList<MusicItem> getDownloadedMusic() {
        List<Music> items = new Select().from(Music.class)
                .where("is_dl_completed = 1").execute();
        ArrayList<MusicItem> result = new ArrayList<MusicItem>(items.size());
        for (Music m : items) {
            result.add(new MusicItem(m));
        }
        return result;
    }

    public static void updateMusic(List<MusicModel> musicList) {
        // nothing to update for an empty list
        if (null == musicList || 0 == musicList.size()) {
            return;
        }
        // update name, furigana and thumbnail of each music
        try{
            // setTransactionSuccessful is reached only after every row saves, so an exception lets
            // the finally block end the transaction without committing any of the updates.
            ActiveAndroid.beginTransaction();

            for (MusicModel m : musicList) {
                // Each model is matched to its stored row by master_id; only name, furigana and
                // thumbnail are overwritten, and other columns keep their values.
                Music music = new Select().from(Music.class)
                        .where("master_id = ?", m.getId()).executeSingle();
                music.name = m.getName();
                music.furigana = m.getFurigana();
                music.thumbnail = m.getThumbnail();
                music.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Get all downloaded medleys
     * @return list of music item
     */
    public static ArrayList<MusicItem> getDownloadedMedleys() {
        // category = 1 marks a medley, the same test deleteMusic uses to decide whether medley
        // details must go.
        List<Music> items = new Select().from(Music.class)
                .where("is_dl_completed = 1 and category = 1").execute();
        ArrayList<MusicItem> result = new ArrayList<MusicItem>(items.size());
        for (Music m : items) {
            result.add(new MusicItem(m));
        }
        return result;
    }

    /**
     * Delete a music from database
     * @param musicId music Id
     */
    public static void deleteMusic(long musicId) {
        // Music.load finds the row by its local row id, unlike the master_id lookups elsewhere in
        // this class.
        Music musicToDelete = Music.load(Music.class, musicId);
        long masterId = musicToDelete.masterId;
        // Delete Music TagRelation
        ActiveAndroid.beginTransaction();
        try{
            List<TagRelation> tagRelations = new Select().from(TagRelation.class)
                    .where("music_id = ?", masterId).execute();

            for (TagRelation tagRelation : tagRelations) {
                tagRelation.delete();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Delete MedleyDetail if it is a Medley
        if (1 == musicToDelete.category) {
            // Medley details point at the medley by local row id, so getId() is used here, while
            // the tag relations above were matched by masterId.
            long medleyMusicId = musicToDelete.getId();
            ActiveAndroid.beginTransaction();
            try{
                List<MedleyDetail> medleyDetails = new Select().from(MedleyDetail.class)
                        .where("medley_music_id = ? ", medleyMusicId).execute();

                for (MedleyDetail medleyDetail : medleyDetails) {
                    medleyDetail.delete();
                }

                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
        
        // Clear attribute
        musicToDelete.fileName1 = null;
        musicToDelete.fileName2 = null;
        musicToDelete.fileName3 = null;
        musicToDelete.thumbnail = null;
        musicToDelete.isDlCompleted = false;
        musicToDelete.save();
    }

    /**
     * Get 20 recently updated downloaded musics
     * @return 20 recently updated downloaded musics items
     */
    public static ArrayList<MusicItem> getRecentlyUpdatedMusic() {
        List<Music> items = new Select().from(Music.class)
                .where("is_dl_completed = 1").orderBy("update_at DESC").limit(20).execute();
        ArrayList<MusicItem> result = new ArrayList<MusicItem>(items.size());
        for (Music m : items) {
            result.add(new MusicItem(m));
        }
        return result;
    }
}
