package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * SpecialFile用のMedley構成
 */
@Table(name = "special_medley_detail", id = "_id")
public class SpecialMedleyDetail extends Model {
    // MEDLEY用楽曲ID
    @Column(name = "medley_music_id", notNull = true)
    public long medleyMusicId;
    
    // MEDLEY構成楽曲ID
    @Column(name = "music_id", notNull = true)
    public SpecialFile music;
    
    // 再生開始時間
    @Column(name = "play_start_time", length = 8)
    public String playStartTime;
}
