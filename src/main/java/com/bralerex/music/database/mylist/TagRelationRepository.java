/*
 * Links a music to a tag by adding a TagRelation row, returning true only when a new row was
 * saved.
 */
package com.bralerex.music.database.mylist;

import com.activeandroid.query.Select;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Tag;
import com.bralerex.music.database.TagRelation;

public final class TagRelationRepository {

    /**
     * The music is found by master_id and the tag by local row id, and the relation stores those
     * same two values; false means the music is missing, the tag is missing, or the link already
     * exists.
     */
    public static boolean addTagToMusic(long musicId, long tagId) {
        // check if music exists
        Music music = new Select().from(Music.class)
                .where("master_id = ?", musicId).executeSingle();
        if (null == music) {
            return false;
        }
        // check if tag exists
        Tag tag = Tag.load(Tag.class, tagId);
        if (null == tag) {
            return false;
        }
        // check if relation exists
        TagRelation tagRelation = new Select().from(TagRelation.class)
                .where("music_id = ? AND tag_id = ?", musicId, tagId).executeSingle();
        if (null != tagRelation) {
            return false;
        }
        // save new TagRelation
        tagRelation = new TagRelation();
        tagRelation.music_id = musicId;
        tagRelation.tag_id = tagId;
        tagRelation.save();
        return true;
    }

}
