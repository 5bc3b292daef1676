package com.bralerex.music.database.mylist;

import com.activeandroid.query.Select;
import com.bralerex.music.model.SpecialFileInfo;
import com.bralerex.music.database.SpecialFile;

public final class SpecialFileRepository {

    /**
     * Get a downloaded, not deleted SpecialFile
     * @param musicId special file id
     * @return SpecialFile info, null if not found
     */
    public static SpecialFileInfo getSpecialFile(long musicId) {
        // musicId is matched against the local _id. Rows not fully downloaded, or marked deleted,
        // give null.
        SpecialFile specialFile = new Select().from(SpecialFile.class)
                .where("_id = ? and "
                        + "is_dl_completed = 1 and is_delete = 0", musicId).executeSingle();
        if (null == specialFile) {
            return null;
        }
        return new SpecialFileInfo(specialFile);
    }

}
