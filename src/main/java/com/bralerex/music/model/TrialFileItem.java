/*
 * Builds a plain trial-file record from a stored TrialFile, copying its id as well, or from a
 * network MusicModel, where masterId takes the model's own id and id stays unset.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.TrialFile;
import com.bralerex.music.network.model.MusicModel;

public final class TrialFileItem {

	public Long id;
	public long masterId;
	public String trialUrl;
	
    public TrialFileItem() {
    }

    public TrialFileItem(TrialFile trialFile) {
        this.id = trialFile.getId();
        this.masterId = trialFile.masterId;
        this.trialUrl = trialFile.trialUrl;
    }

    /**
     * From the network model only masterId and trialUrl are set; id stays null.
     */
    public TrialFileItem(MusicModel music) {
        this.masterId = music.getId();
        this.trialUrl = music.getTrialUrl();
    }
}
