/*
 * Reads the detail rows that belong to a medley, either returning them as MedleyItem objects or
 * only counting them.
 */
package com.bralerex.music.database.mylist;

import com.activeandroid.query.Select;
import com.bralerex.music.model.MedleyItem;
import com.bralerex.music.database.MedleyDetail;
import com.bralerex.music.database.Music;

import java.util.ArrayList;
import java.util.List;

public final class MedleyRepository {

    public static List<MedleyItem> getMedleyDetails(long medleyId) {
        Music medley = new Select().from(Music.class)
                .where("master_id = ?", medleyId).executeSingle();
        // medley_music_id holds the medley's local row id from getId(), not its master id, so the
        // master id passed in is first resolved to that row.
        List<MedleyDetail> medleyDetails = new Select().from(MedleyDetail.class)
                .where("medley_music_id = ? ", medley.getId())
                .execute();
        ArrayList<MedleyItem> result = new ArrayList<MedleyItem>();
        for (MedleyDetail medleyDetail : medleyDetails) {
            result.add(new MedleyItem(medleyDetail));
        }
        return result;
    }
    /**
     * The argument is compared with medley_music_id as given, so callers pass the local row id
     * here.
     */
    public static long countMedleyDetails(long musicId) {
        return new Select().from(MedleyDetail.class)
                .where("medley_music_id = ? ", musicId).count();
    }
}
