/*
 * Reads and writes information rows with ActiveAndroid queries. getRecentInformations turns the
 * newest rows by distribute_date into InformationItem objects. saveInformation stores a network
 * Info by inserting a row, or by updating the row whose master_id matches the Info's id.
 */
package com.bralerex.music.database.mylist;

import com.activeandroid.query.Select;
import com.bralerex.music.model.InformationItem;
import com.bralerex.music.database.Information;
import com.bralerex.music.network.model.InformationModel;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationRepository {
    @SuppressWarnings("unused")
    private static final String TAG = InformationRepository.class.getSimpleName();

    /**
     * Get 10 most recent informations
     * @return 10 most recent informations
     */
    public static ArrayList<InformationItem> getRecentInformations() {
        // At most ten rows come back, fewer if fewer are stored, and an empty table gives an empty
        // list.
        List<Information> items = new Select().from(Information.class)
                .orderBy("distribute_date DESC").limit(10).execute();
        ArrayList<InformationItem> result = new ArrayList<InformationItem>(items.size());
        for (Information m : items) {
            result.add(new InformationItem(m));
        }
        return result;
    }

    /**
     * Save an information to database
     * @param i information to be saved
     */
    public static void saveInformation(InformationModel.Info i) {
        // Looking up by master_id first means saving the same id twice overwrites one row rather
        // than adding a second.
        Information info = new Select().from(Information.class)
                .where("master_id = ?", i.getId()).executeSingle();
        if (null == info) {
            info = new Information();
        }
        info.infoId = i.getId();
        info.title = i.getTitle();
        info.message = i.getMessage();
        info.distribute_date = AppUtils.formatDate("yyyy/MM/dd HH:mm:ss", i.getDistribute_date());
        info.save();
    }
}
