/*
 * Describes a special track built from a stored SpecialFile row or a network MusicModel. It
 * carries the fields MusicItem reads plus distributeEndAt. fileNames is sized by isAvailableLoop,
 * three slots or one. The database path fills those slots; the network path leaves them and id
 * null.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.SpecialFile;
import com.bralerex.music.network.model.MusicModel;

import java.util.Date;

public final class SpecialFileInfo {

	/**
	 * Boxed so a missing id can stay null; MusicItem maps a null id to 0.
	 */
	public Long id;
	public long masterId;
	public int category;
	public String name;
	/**
	 * Package-private, so only classes in this package, such as MusicItem, read it directly.
	 */
	String title;
	public String playTime;
	public String composer;
	public String arranger;
	public String thumbnail;
	public String additionalInfo;
	public String[] fileNames;

	public Date distributeEndAt;

	public boolean isAvailableLoop;
	public int loopCount;

	public SpecialFileInfo() {
	}

	public SpecialFileInfo(SpecialFile mSpecialFile) {
		this.id = mSpecialFile.getId();
		this.masterId = mSpecialFile.masterId;
		this.category = mSpecialFile.category;
		this.name = mSpecialFile.name;

		// A missing title relation leaves title null.
		if (mSpecialFile.title != null) {
			this.title = mSpecialFile.title.name;
		}

		this.playTime = mSpecialFile.playTime;
		this.composer = mSpecialFile.composer;
		this.arranger = mSpecialFile.arranger;
		this.additionalInfo = mSpecialFile.additionalInfo;
		this.thumbnail = mSpecialFile.thumbnail;

		this.isAvailableLoop = mSpecialFile.isAvailableLoop;
		this.loopCount = mSpecialFile.loopCount;

		this.fileNames = new String[this.isAvailableLoop ? 3 : 1];
		this.fileNames[0] = mSpecialFile.fileName1;

		if (this.isAvailableLoop) {
			this.fileNames[1] = mSpecialFile.fileName2;
			this.fileNames[2] = mSpecialFile.fileName3;
		}

		// The row's Date reference is stored as is, so this object and the row share the same Date
		// instance.
		this.distributeEndAt = mSpecialFile.distributeEndAt;
	}

	public SpecialFileInfo(MusicModel music) {
		this.masterId = music.getId();
		this.category = music.getCategory();
		this.name = music.getName();
		this.title = music.getTitle();
		this.playTime = music.getPlayTime();
		this.composer = music.getComposer();
		this.arranger = music.getArranger();
		this.additionalInfo = music.getAdditionalInfo();
		this.thumbnail = music.getThumbnail();

		this.isAvailableLoop = music.isAvailableLoop();
		this.loopCount = music.getLoopCount();

		this.distributeEndAt = music.getDistributeEndAt();
		// Sized here but left unfilled; MusicItem later copies whatever these slots hold, nulls
		// included.
		this.fileNames = new String[this.isAvailableLoop ? 3 : 1];
	}
}
