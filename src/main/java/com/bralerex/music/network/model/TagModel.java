/*
 * Describes one tag by id, name, furigana and have_music_count, each with a getter and setter.
 */
package com.bralerex.music.network.model;

public class TagModel {

    private long id;

    private String name;

    private String furigana;

    /**
     * The count is stored exactly as given; nothing here counts entries, so it can differ from any
     * list it describes.
     */
    private int have_music_count;

    public String getFurigana() {
        return furigana;
    }

    public int getHaveMusicCount() {
        return have_music_count;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setFurigana(String furigana) {
        this.furigana = furigana;
    }

    public void setHaveMusicCount(int haveMusicCount) {
        this.have_music_count = haveMusicCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
