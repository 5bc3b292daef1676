/*
 * Holds a music list paired with a tag list, with getters but no setters.
 */
package com.bralerex.music.network.model;

import java.util.List;

public class MusicTagModel {

    private List<MusicModel> music;

    private List<TagModel> tag;

    public List<MusicModel> getMusic() {
        return music;
    }

    public List<TagModel> getTag() {
        return tag;
    }

}
