/*
 * ActiveAndroid row for a notice with a title, a message and a distribution date kept as a String,
 * keyed by a unique, required master_id.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "information", id = "_id")
public class Information extends Model {
    // インフォメーションID
    // MEMO: このInformationのID
    @Column(name = "master_id", unique = true, notNull = true)
    public long infoId;
    
    // タイトル
    @Column(name = "title")
    public String title;
    
    // 内容
    @Column(name = "message")
    public String message;
    
    // 配信日
    @Column(name = "distribute_date")
    public String distribute_date;
}
