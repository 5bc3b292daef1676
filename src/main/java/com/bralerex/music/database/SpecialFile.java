/*
 * ActiveAndroid model for special tracks, with most of Music's fields plus a distribution end date
 * and a delete flag, but without furigana and update_at. Unlike Music, master_id is not unique
 * here, so several rows may share one master ID. SpecialMedleyDetail refers to these rows through
 * its music field.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * distributeEndAt is a java.util.Date, unlike the String dates elsewhere, so ActiveAndroid's Date
 * serializer decides how it is stored. isDelete, isAvailableLoop and isDlCompleted are notNull
 * booleans that default to false.
 */
@Table(name = "special_file", id = "_id")
public class SpecialFile extends Model {
    // ID
    // MEMO: 楽曲マスターID
    @Column(name = "master_id", notNull = true)
    public long masterId;
    
    // カテゴリータイトル
    @Column(name = "title_id")
    public Title title;
    
    // 楽曲名
    @Column(name = "name", length = 255)
    public String name;
    
    // 作曲者
    @Column(name = "composer", length = 255)
    public String composer;
    
    // 編曲者
    @Column(name = "arranger", length = 255)
    public String arranger;
    
    // カテゴリー
    // MEMO: 楽曲種別
    @Column(name = "category", length = 3)
    public int category;    // MEMO: int型でOK?
    
    // 再生時間
    @Column(name = "play_time", length = 8)
    public String playTime;
    
    // サムネイル(URL)
    @Column(name = "thumbnail", length = 255)
    public String thumbnail;
    
    // 追加情報
    // MEMO: クレジット情報、作詞者など本文
    @Column(name = "additional_info", length = 255)
    public String additionalInfo;
    
    // 配信終了日
    @Column(name = "distribute_end_at")
    public Date distributeEndAt;
    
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
    
    // 削除フラグ
    @Column(name = "is_delete", notNull = true)
    public boolean isDelete;
}
