/*
 * Join row that places one Music in one Mylist at position order. Both references are required and
 * declared ON DELETE CASCADE, so deleting either side removes the row.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Column.ForeignKeyAction;
import com.activeandroid.annotation.Table;

@Table(name = "mylist_relation", id = "_id")
public class MylistRelation extends Model {
    // マイリストのID
    @Column(name = "mylist_id", notNull = true, onDelete = ForeignKeyAction.CASCADE)
    public Mylist mylist;
    
    // 楽曲のID
    @Column(name = "music_id", notNull = true, onDelete = ForeignKeyAction.CASCADE)
    public Music music;
    
    // 楽曲の順番
    @Column(name = "music_order", notNull = true)
    public int order;
}
