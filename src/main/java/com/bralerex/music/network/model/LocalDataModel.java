/*
 * Bundles four lists in one holder: music, purchase history, tags and titles. Each has a plain
 * getter and setter, and any list left unset is returned as null.
 */
package com.bralerex.music.network.model;

import java.util.List;

public class LocalDataModel {

    private List<MusicModel> music;

    /**
     * The field keeps the snake_case name purchase_history while its accessors use camel case, so
     * a by-field-name mapper reads the key purchase_history.
     */
    private List<PurchaseHistoryModel> purchase_history;

    private List<TagModel> tag;

    private List<TitleModel> title;

    public List<MusicModel> getMusic() {
        return music;
    }

    public List<PurchaseHistoryModel> getPurchaseHistory() {
        return purchase_history;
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

    public void setPurchaseHistory(List<PurchaseHistoryModel> purchase_history) {
        this.purchase_history = purchase_history;
    }

    public void setTag(List<TagModel> tag) {
        this.tag = tag;
    }

    public void setTitle(List<TitleModel> title) {
        this.title = title;
    }

}
