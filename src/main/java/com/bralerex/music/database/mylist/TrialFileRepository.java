package com.bralerex.music.database.mylist;

import com.activeandroid.query.Select;
import com.bralerex.music.database.TrialFile;
import com.bralerex.music.model.TrialFileItem;
import com.bralerex.music.util.AppUtils;

public final class TrialFileRepository {

    /**
     * Check if a music has TrialFile
     * @param musicId music id
     * @return TrialFileItem if yes, null if not
     */
    public static TrialFileItem getTrialFile(long musicId) {
        // musicId is matched against master_id; null means no trial file row.
        TrialFile trialFile = new Select().from(TrialFile.class)
                .where("master_id = ?", musicId).executeSingle();
        if (null == trialFile) {
            return null;
        }
        return new TrialFileItem(trialFile);
    }

    /**
     * Check if a music has Trial Url
     * @param musicId music id
     * @return true if yes, false if not
     */
    public static boolean hasTrialUrl(long musicId) {
        TrialFile trialFile = new Select().from(TrialFile.class)
                .where("master_id = ?", musicId).executeSingle();
        // This is true only when a row exists and its trialUrl is not blank by AppUtils.isBlank. A
        // row without a URL gives false.
        if (null != trialFile && !AppUtils.isBlank(trialFile.trialUrl)) {
            return true;
        }

        return false;
    }
}
