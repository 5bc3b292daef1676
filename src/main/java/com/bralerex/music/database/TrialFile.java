/*
 * Maps a unique track master ID to the URL of its preview audio, with both columns required.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "trial_file", id = "_id")
public class TrialFile extends Model {
    // ID
    // MEMO: 楽曲マスターID
    @Column(name = "master_id", unique = true, notNull = true)
    public long masterId;
    
    // 楽曲試聴URL
    @Column(name = "trial_url", notNull = true, length = 255)
    public String trialUrl;
}
