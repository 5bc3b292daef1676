/*
 * Join row between a tag and a track, with both sides stored as plain long ids rather than Model
 * references.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tag_relation", id = "_id")
public class TagRelation extends Model {
    // タグのID
    @Column(name = "tag_id", notNull = true)
    public long tag_id;
    
    // 楽曲のID
    @Column(name = "music_id", notNull = true)
    public long music_id;
}
