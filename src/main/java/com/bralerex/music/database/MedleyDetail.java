/*
 * Links a medley track to one Music row it contains, with both references required, plus a start
 * time string of at most 8 characters.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "medley_detail", id = "_id")
public class MedleyDetail extends Model {
    // MEDLEY用楽曲ID
    @Column(name = "medley_music_id", notNull = true)
    public Music medleyMusic;
    
    // MEDLEY構成楽曲ID
    @Column(name = "music_id", notNull = true)
    public Music music;
    
    // 再生開始時間
    @Column(name = "play_start_time", length = 8)
    public String playStartTime;
}
