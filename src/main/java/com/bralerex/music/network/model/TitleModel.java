/*
 * Gson-mapped game title record whose field names match the JSON keys. release_date stays a raw
 * string rather than a Date, so no date adapter parses it.
 */
package com.bralerex.music.network.model;

/**
 * 作品情報モデル
 */
public class TitleModel {

    private long id;

    private String name;

    private String thumbnail;

    private int series;

    private String release_date;

    /**
     * Its getter is named getHaveMusicCount, unlike the other getters, which keep the key's
     * spelling.
     */
    private int have_music_count;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getSeries() {
        return series;
    }

    public String getRelease_date() {
        return release_date;
    }

    public int getHaveMusicCount() {
        return have_music_count;
    }
}
