/*
 * Sound-effect row holding a Japanese and an English display name plus a sound value, all required
 * strings of up to 255 characters.
 */
package com.bralerex.music.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "se_effect", id = "_id")
public class SeEffect extends Model {
    // 効果音の名前(日本語)
    @Column(name = "name_jp", notNull = true, length = 255)
    public String name_jp;
    
    // 効果音の名前(英語)
    @Column(name = "name_en", notNull = true, length = 255)
    public String name_en;
    
    // MEMO: ファイル名
    @Column(name = "sound", notNull = true, length = 255)
    public String sound;
}
