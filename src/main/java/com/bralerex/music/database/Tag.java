/*
 * A named tag with optional furigana and a masterId that is a boxed Long, so unlike other models
 * it can hold null.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "tag", id = "_id")
public class Tag extends Model {
    // タグの名前
    @Column(name = "name", notNull = true, length = 255)
    public String name;
    
    // タグふりがな
    @Column(name = "furigana", length = 255)
    public String furigana;
    
    //MEMO:タグのID(×)
    @Column(name = "master_id", notNull = false, unique = false)
    public Long masterId;
    
    /**
     * タグに登録されている楽曲を返す
     */
    public final List<TagRelation> getRelations() {
        // Matches TagRelation's plain long tag_id against this tag's _id.
        return getMany(TagRelation.class, "tag_id");
    }
}
