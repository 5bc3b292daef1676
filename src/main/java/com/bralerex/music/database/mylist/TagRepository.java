package com.bralerex.music.database.mylist;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.database.SpecialTagRelation;
import com.bralerex.music.database.Tag;
import com.bralerex.music.database.TagRelation;
import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public final class TagRepository {

    /**
     * Get a tag item
     * @param tagId tag id
     * @return a tag item
     */
    public static TagInfo getTag(long tagId) {
        // tagId is the local row id, not a master id.
        Tag tag = Tag.load(Tag.class, tagId);
        return new TagInfo(tag);
    }

    /**
     * Save/Update a tag
     * @param tag tag item
     * @return saved result
     */
    public static Long saveTag(TagModel tag) {
        // This always inserts a new row without looking up master_id, so saving the same model
        // twice creates two rows. The returned value is the new row id from save.
        Tag t = new Tag();
        t.masterId = tag.getId();
        t.name = tag.getName();
        t.furigana = tag.getFurigana();
        return t.save();
    }

    /**
     * Get all tags have a master id
     * @return tag items
     */
    public static ArrayList<TagInfo> getTagsWithMaster() {
        List<Tag> items = new Select().from(Tag.class).where("master_id IS NOT NULL")
                .execute();
        ArrayList<TagInfo> result = new ArrayList<TagInfo>(items.size());
        for (Tag tag : items) {
            result.add(new TagInfo(tag));
        }
        return result;
    }

    /**
     * Get all sorted tags
     * @param locale current locale
     * @return sorted tags list
     */
    public static ArrayList<TagInfo> getTagsSorted(String locale) {
        // name is the default sort
        String nameColumn = TextUtils.isEmpty("") ? ("ja".equals(locale) ? "furigana,name" : "name") : "";

        // For "ja", tags sort by furigana, with name breaking ties. Every other locale sorts by
        // name only.
        List<Tag> items = new Select().from(Tag.class).orderBy(nameColumn).execute();
        ArrayList<TagInfo> result = new ArrayList<TagInfo>(items.size());

        for (Tag tag : items) {
    	    // only select tag that has at least 1 associated music
    	    if (tag.getRelations().size() > 0) {
		        result.add(new TagInfo(tag));
    	    }
        }
        return result;
    }

    /**
     * Get tag names from list of tag ids
     * @param tagIds tag id list
     * @param locale locale
     * @return tag list of names
     */
    private static ArrayList<TagInfo> getTagsByIds(long[] tagIds, String locale) {
        StringBuilder tagIdsInClause = new StringBuilder();
        // The leading 0 keeps the IN list valid when tagIds is empty. Automatic SQLite row ids
        // start at 1, so 0 matches nothing. {4, 7} gives "_id in (0, 4, 7)".
        tagIdsInClause.append("_id").append(" in (0");
        for (long id : tagIds) {
            tagIdsInClause.append(", " + String.valueOf(id));
        }
        tagIdsInClause.append(")");

        // name is the default sort
        String nameColumn = TextUtils.isEmpty("") ? ("ja".equals(locale) ? "furigana,name" : "name") : "";

        List<Tag> items = new Select().from(Tag.class)
                .where(tagIdsInClause.toString()).orderBy(nameColumn).execute();
        ArrayList<TagInfo> result = new ArrayList<TagInfo>();
        for (Tag tag : items) {
            result.add(new TagInfo(tag));
        }
        return result;
    }

    /**
     * Get all tag names of a music
     * @param musicId music id
     * @param isSpecial whether it is a special file
     * @param locale locale
     * @return tag names
     */
    public static List<TagInfo> getTagsOfMusic(long musicId, boolean isSpecial, String locale) {
        // Both branches match music_id against musicId and treat each relation's tag_id as a local
        // Tag _id.
        if (isSpecial) {
            List<SpecialTagRelation> specialTagRelationItems
                    = new Select().from(SpecialTagRelation.class)
                            .where("music_id = ?", musicId).execute();
            long[] tagIds = new long[specialTagRelationItems.size()];
            for (int i = 0; i < specialTagRelationItems.size(); i++) {
                tagIds[i] = specialTagRelationItems.get(i).tag_id;
            }
            return getTagsByIds(tagIds, locale);
        } else {
            List<TagRelation> tagRelationItems = new Select().from(TagRelation.class)
                    .where("music_id = ?", musicId).execute();
            long[] tagIds = new long[tagRelationItems.size()];
            for (int i = 0; i < tagRelationItems.size(); i++) {
                tagIds[i] = tagRelationItems.get(i).tag_id;
            }
            return getTagsByIds(tagIds, locale);
        }
    }

    /**
     * Update tags from the given tag models
     * @param tagModelList tag model list
     */
    public static void updateTags(List<TagModel> tagModelList) {
        // Look up each stored tag in the given list; nothing is removed here
        List<Tag> tagItems = new Select().from(Tag.class)
                .where("master_id IS NOT NULL AND master_id <> -1").execute();
        ActiveAndroid.beginTransaction();
        for (Tag tag : tagItems) {
            for (TagModel tm : tagModelList) {
                if (tm.getId() == tag.masterId) {
                    break;
                }
            }
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
        // add new tags and update existing ones
        ActiveAndroid.beginTransaction();
        for (TagModel tm : tagModelList) {
            // A model with a null name is skipped entirely, so an existing tag keeps its old name
            // and furigana.
            if (null == tm.getName()) { // skip this tag if its name is null
                continue;
            }
            Tag tag = new Select().from(Tag.class).where("master_id = ?", tm.getId())
                    .executeSingle();
            // This is an upsert by master_id. A model with no matching row becomes a new tag.
            if (null == tag) {
                tag = new Tag();
            }
            tag.masterId = tm.getId();
            tag.name = tm.getName();
            tag.furigana = tm.getFurigana();
            tag.save();
        }
        ActiveAndroid.setTransactionSuccessful();
        ActiveAndroid.endTransaction();
    }

    /**
     * Count the music belonging to a tag
     * @param tagId tag id
     * @return amount of music belonging to the tag
     */
    public static long getTagMusicCount(long tagId) {
        Tag tag = Tag.load(Tag.class, tagId);
        // A missing tag or null relations both count as 0.
        return null != tag && null != tag.getRelations() ? tag.getRelations().size() : 0;
    }

}
