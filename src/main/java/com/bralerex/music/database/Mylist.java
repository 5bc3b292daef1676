/*
 * A named user playlist with a required registration date kept as a String; its tracks are the
 * MylistRelation rows that point at it.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "mylist", id = "_id")
public class Mylist extends Model {
    // マイリストの名前
    @Column(name = "name", notNull = true, length = 255)
    public String name;
    
    // マイリストの登録日
    @Column(name = "register_at", notNull = true)
    public String register_at;
    
    /**
     * マイリストに登録されている楽曲を返す
     */
    public final List<MylistRelation> getRelations() {
        // Matches mylist_id against this row's _id, so the list must be saved before it has
        // relations.
        return getMany(MylistRelation.class, "mylist_id");
    }
}
