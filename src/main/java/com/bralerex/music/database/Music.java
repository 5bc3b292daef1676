/*
 * ActiveAndroid model for the music table, with one row per track keyed by a unique, required
 * master_id. Each row holds display text, a category number, a Title reference, playback and loop
 * settings, up to three file names and a download-complete flag. MedleyDetail and MylistRelation
 * point at these rows through their music_id columns.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Rows are addressed by the _id column, which is separate from masterId, and references such as
 * title store the referenced row's _id. playTime and update_at are plain strings. The notNull
 * booleans default to false on a new instance.
 */
@Table(name = "music", id = "_id")
public class Music extends Model {
    // ID
    // MEMO: 楽曲マスターID
    @Column(name = "master_id", unique = true, notNull = true)
    public long masterId;
    
    // 楽曲名
    @Column(name = "name", length = 255)
    public String name;
    
    // ふりがな
    @Column(name = "furigana", length = 255)
    public String furigana;
    
    // カテゴリー
    // MEMO: 楽曲種別
    @Column(name = "category", length = 3)
    public int category;    // MEMO: int型でOK?
    
    // カテゴリータイトル
    @Column(name = "title_id")
    public Title title;
    
    // 再生時間
    @Column(name = "play_time", length = 8)
    public String playTime;
    
    // 作曲者
    @Column(name = "composer", length = 255)
    public String composer;
    
    // 編曲者
    @Column(name = "arranger", length = 255)
    public String arranger;
    
    // サムネイル(URL)
    @Column(name = "thumbnail", length = 255)
    public String thumbnail;
    
    // 追加情報
    // MEMO: クレジット情報、作詞者など本文
    @Column(name = "additional_info", length = 255)
    public String additionalInfo;
    
    // ループ回数
    @Column(name = "loop_count", length = 2)
    public int loopCount;   // MEMO: int型でOK?
    
    // ループ対応
    @Column(name = "is_available_loop", notNull = true)
    public boolean isAvailableLoop;
    
    // ファイル名(楽曲名1)
    @Column(name = "file_name_1", length = 255)
    public String fileName1;
    
    // ファイル名(楽曲名2)
    @Column(name = "file_name_2", length = 255)
    public String fileName2;
    
    // ファイル名(楽曲名3)
    @Column(name = "file_name_3", length = 255)
    public String fileName3;
    
    // DL済みフラグ
    @Column(name = "is_dl_completed", notNull = true)
    public boolean isDlCompleted;
    
    // 更新日
    @Column(name = "update_at", length = 255)
    public String update_at;
}
