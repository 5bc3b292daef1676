package com.bralerex.music.database.mylist;

import com.activeandroid.query.Select;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.Title;

import java.util.ArrayList;
import java.util.List;

public final class TitleRepository {

    /**
     * Get a Title
     * @param titleId title id
     * @return title item
     */
    public static TitleItem getTitle(long titleId) {
        // titleId is the local _id; null means no such row.
        Title title = new Select().from(Title.class).where("_id = ?", titleId).executeSingle();
        if (null == title) {
            return null;
        } else {
            return new TitleItem(title);
        }
    }


    /**
     * Get all titles with at least 1 downloaded music
     * @return title items
     */
    public static ArrayList<TitleItem> getTitlesWithDownloads() {
        // Only titles with a thumbnail are considered, sorted by series and then by release_date.
        List<Title> items = new Select().from(Title.class)
                .where("thumbnail is not null").orderBy("series,release_date").execute();
        ArrayList<TitleItem> result = new ArrayList<TitleItem>(items.size());
        for (Title title : items) {
            // This runs one count query per title. Titles with no downloaded music are dropped.
            if (0L != countDownloadedMusic(title.getId())) {
                result.add(new TitleItem(title));
            }
        }
        return result;
    }

    /**
     * Get the amount of music belong to a title and has been downloaded
     * @param titleId title id
     * @return amount of music belong to title and downloaded
     */
    public static long countDownloadedMusic(long titleId) {
        // titleId is compared directly with title_id on Music, counting only downloaded rows.
        return new Select().from(Music.class)
                .where("title_id = ? AND is_dl_completed = 1", titleId).count();
    }

}
