/*
 * Category title keyed by a unique, required master_id, with a required name, a series number, a
 * String release date and a thumbnail URL; Music and SpecialFile refer to it through title_id.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "title", id = "_id")
public class Title extends Model {
    // カテゴリIDとなるもの
    @Column(name = "master_id", unique = true, notNull = true)
    public long masterId;
    
    // カテゴリ名
    @Column(name = "name", notNull = true, length = 255)
    public String name;
    
    // シリーズ
    @Column(name = "series")
    public int series;
    
    // 発売日
    @Column(name = "release_date")
    public String releaseDate;
    
    // サムネイルURL
    @Column(name = "thumbnail", length = 255)
    public String thumbnail;
}
