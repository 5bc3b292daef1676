/*
 * Holds music, tag and title lists with getters and setters. It has the same three lists as
 * LocalDataModel but no purchase history.
 */
package com.bralerex.music.network.model;

import java.util.List;

public class ShopTopModel {

    private List<MusicModel> music;

    private List<TagModel> tag;

    private List<TitleModel> title;

    public List<MusicModel> getMusic() {
        return music;
    }

    public List<TagModel> getTag() {
        return tag;
    }

    public List<TitleModel> getTitle() {
        return title;
    }

    public void setMusic(List<MusicModel> music) {
        this.music = music;
    }

    public void setTag(List<TagModel> tag) {
        this.tag = tag;
    }

    public void setTitle(List<TitleModel> title) {
        this.title = title;
    }

}
