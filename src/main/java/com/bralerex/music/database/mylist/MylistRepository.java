package com.bralerex.music.database.mylist;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.TableInfo;
import com.activeandroid.query.Select;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.MylistItem;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Mylist;
import com.bralerex.music.database.MylistRelation;
import com.bralerex.music.database.TagRelation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class MylistRepository {

    /**
     * Get a mylist item
     * @param mylistId mylist id
     * @return a mylist item
     */
    public static MylistItem getMylist(long mylistId) {
        // mylistId is the local row id, not a master id.
        Mylist mylist = Mylist.load(Mylist.class, mylistId);
        return new MylistItem(mylist);
    }

    /**
     * Join conditions
     * @param conditionList array list of conditions
     * @return conditons joined
     */
    private static String joinConditions(ArrayList<String> conditionList) {
        // Each condition is parenthesised so an OR inside one cannot bind across the AND. ["a", "b
        // or c"] gives "(a) AND (b or c)", and an empty list gives "".
        StringBuilder conditions = new StringBuilder();
        for (String condition : conditionList) {
            if (conditions.length() > 0) {
                conditions.append(" AND ");
            }
            conditions.append(String.format("(%s)", condition));
        }
        return conditions.toString();
    }

    /**
     * Search for music based on filters criteria
     * @param titleId title id
     * @param tagId tag id
     * @param onlyMedleys true to search medleys only, otherwise false
     * @param recentlyUpdatedFlag true to sort recently updated music first, otherwise false
     * @param locale view locale
     * @return music items
     */
    public static ArrayList<MusicItem> searchMusic(long titleId, long tagId,
            boolean onlyMedleys, boolean recentlyUpdatedFlag, String locale) {
        ArrayList<String> conditionList = new ArrayList<String>();
        // Filtering by title or tag sorts by master_id, otherwise by name
        String orderBy = "";

        // -1 means no title or tag filter. The ids are longs, so concatenating them only ever adds
        // digits and a minus sign.
        if (titleId != -1) {
            conditionList.add("title_id = " + titleId);
            orderBy = "master_id";
        }
        if (tagId != -1) {
            // Retrieve all music that has the tag_id
            // equivalent to "master_id IN (select music_id from tag_relation where tag_id = ?)"
            String selectQuery = new Select("music_id").from(TagRelation.class)
                    .where("tag_id = " + tagId).toSql();
            // TagRelation.music_id holds master ids, so the subquery is compared against master_id
            // rather than _id.
            conditionList.add("master_id" + String.format(" IN (%s)", selectQuery));
            orderBy = "master_id";
        }
        if (onlyMedleys) {
            conditionList.add("category = 1");
        }
        // The recently-updated order overrides the master_id order from a title or tag filter.
        // Name order applies only when none of these set orderBy.
        if (recentlyUpdatedFlag) {
            orderBy = "update_at DESC";
        }
        if (TextUtils.isEmpty(orderBy)) {
            if ("ja".equals(locale)) {
                orderBy = "furigana";
            } else {
                orderBy = "name";
            }
        }

        String menuWhereClause = joinConditions(conditionList);
        String whereClause = menuWhereClause;
        // AND is added only after existing conditions. For example, titleId 3 with onlyMedleys
        // gives "(title_id = 3) AND (category = 1) AND is_dl_completed = 1 ", and no filters gives
        // just "is_dl_completed = 1 ".
        if (!TextUtils.isEmpty(menuWhereClause)) { // existing WHERE CLAUSE
             whereClause += " AND ";
        }   
        whereClause += "is_dl_completed = 1 ";

        List<Music> items = new Select().from(Music.class)
                .where(whereClause).orderBy(orderBy).execute();
        ArrayList<MusicItem> result = new ArrayList<MusicItem>(items.size());
        for (Music m : items) {
            result.add(new MusicItem(m));
        }
        return result;
    }

    /**
     * Update all new music relations in a playlist
     * @param mylistId playlist id
     * @param musicItems updated music items
     */
    public static void updateMylistRelations(long mylistId, ArrayList<MusicItem> musicItems) {
        // we first get list of music ids in order
        ArrayList<Long> selectedMusicIds = new ArrayList<Long>();
        // The position in musicItems defines the playlist order written below. Ids are local Music
        // row ids.
        for (MusicItem mi : musicItems) {
            selectedMusicIds.add(mi.id);
        }
        // then get all records of music in current playlist
        List<MylistRelation> oldRecordItems = new Select().from(MylistRelation.class)
                .where("mylist_id = ?", mylistId).execute();
        // delete if old record doesn't appear in updated music list
        ActiveAndroid.beginTransaction();
        for (MylistRelation rItem : oldRecordItems) {
            // Relations are compared by the local music row id, the same id the items carry.
            if (!selectedMusicIds.contains(rItem.music.getId())) {
                rItem.delete();
            }
        }
        // now add/update records
        int order = 1;
        // order starts at 1 and still advances for skipped items, so each stored order equals the
        // item's index plus 1. The third item gets 3 even if the second was skipped.
        for (MusicItem mi : musicItems) {
            long musicId = mi.id;
            // first, make sure the added music does exist and playlist does also exist 
            Music music = Music.load(Music.class, musicId);
            if (null == music) {
                order++;
                continue;
            }
            // If the playlist does not exist, every item is skipped, but the deletions above have
            // already run.
            Mylist mylist = Mylist.load(Mylist.class, mylistId);
            if (null == mylist) {
                order++;
                continue;
            }
            // If new record is added, can just add
            MylistRelation mRelation = new Select().from(MylistRelation.class)
                    .where("music_id = ? AND mylist_id = ?", musicId, mylistId).executeSingle();
            // An existing relation for this music and playlist is reused, so a music appears once
            // per playlist and only its order is rewritten.
            if (null == mRelation) {
                mRelation = new MylistRelation();
            }
            // For old records, this will update order to new values
            mRelation.music = music;
            mRelation.mylist = mylist;
            mRelation.order = order;
            mRelation.save();
            order++;
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * Get music items of a playlists
     * @param mylistId playlist id
     * @return music items
     */
    public static ArrayList<MusicItem> getMylistMusic(long mylistId) {
        ArrayList<String> projections = new ArrayList<String>();
        
        // Create list of Music Projection query
        TableInfo mTableInfo = Cache.getTableInfo(Music.class);
        // Listing Music's own columns, each qualified with "music.", keeps mylist_relation columns
        // such as its _id out of the rows mapped to Music.
        for (Field field : mTableInfo.getFields()) {
            String fieldName = mTableInfo.getColumnName(field);
            projections.add("music." + fieldName);
        }
        String[] projectionsArray = new String[projections.size()];
        projectionsArray = projections.toArray(projectionsArray);

        // The join uses the local music._id, keeps only downloaded music, and orders rows by the
        // music_order values written in updateMylistRelations.
        List<Music> items = new Select(projectionsArray).from(Music.class)
                .innerJoin(MylistRelation.class)
                .on("music._id" + " = " +
                        "mylist_relation.music_id")
                .where("mylist_relation.mylist_id" + " = ? and " +
                        "music.is_dl_completed" + " = 1", mylistId)
                .orderBy("mylist_relation.music_order").execute();


        ArrayList<MusicItem> result = new ArrayList<MusicItem>(items.size());
        for (Music m : items) {
            result.add(new MusicItem(m));
        }
        return result;
    }
}
