/*
 * Pairs a tag id with a music id as raw longs rather than Model references, so no cascade or row
 * lookup applies.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "special_tag_relation", id = "_id")
public class SpecialTagRelation extends Model {
    // タグのID
    @Column(name = "tag_id", notNull = true)
    public long tag_id;
    
    // 楽曲のID
    @Column(name = "music_id", notNull = true)
    public long music_id;
}
