/*
 * Serializable view of a track, built from a database Music row, a SpecialFileInfo, or a network
 * MusicModel. Each constructor copies the metadata and sizes fileNames by isAvailableLoop: three
 * slots when looping is available, otherwise one. The database and special-file paths fill those
 * slots. The network path leaves them null and sets masterId but not id.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.Music;
import com.bralerex.music.network.model.MusicModel;

import java.io.Serializable;

public final class MusicItem implements Serializable {

	/**
	 * Stays 0 when built from a MusicModel, or from a SpecialFileInfo whose id is null.
	 */
	public long id;
	public long masterId;
	public int category;
	public String name;
	public String furigana;
	public String title;
	public String playTime;
	public String composer;
	public String arranger;
	public String thumbnail;
	public String additionalInfo;
	public String[] fileNames;

	public boolean isAvailableLoop;
	public int loopCount;

	/**
	 * Leaves every field at its default value, including fileNames as null.
	 */
	public MusicItem() {
	}

	public MusicItem(Music music) {
		this.id = music.getId();
		this.masterId = music.masterId;
		this.category = music.category;
		this.name = music.name;
		this.furigana = music.furigana;

		// A track with no title relation keeps title null instead of failing.
		if (music.title != null) {
			this.title = music.title.name;
		}

		this.playTime = music.playTime;
		this.composer = music.composer;
		this.arranger = music.arranger;
		this.additionalInfo = music.additionalInfo;
		this.thumbnail = music.thumbnail;

		this.isAvailableLoop = music.isAvailableLoop;
		this.loopCount = music.loopCount;

		// Example: with isAvailableLoop true the array holds fileName1, fileName2 and fileName3;
		// with it false it holds only fileName1.
		this.fileNames = new String[this.isAvailableLoop ? 3 : 1];
		this.fileNames[0] = music.fileName1;

		if (this.isAvailableLoop) {
			this.fileNames[1] = music.fileName2;
			this.fileNames[2] = music.fileName3;
		}
	}

	public MusicItem(SpecialFileInfo music) {
		// A null boxed id becomes 0, so unboxing into the primitive field cannot throw.
		this.id = music.id == null ? 0 : music.id;
		this.masterId = music.masterId;
		this.category = music.category;
		// furigana stays null on this path, since SpecialFileInfo carries none.
		this.name = music.name;

		if (music.title != null) {
			this.title = music.title;
		}

		this.playTime = music.playTime;
		this.composer = music.composer;
		this.arranger = music.arranger;
		this.additionalInfo = music.additionalInfo;
		this.thumbnail = music.thumbnail;

		this.isAvailableLoop = music.isAvailableLoop;
		this.loopCount = music.loopCount;

		this.fileNames = new String[this.isAvailableLoop ? 3 : 1];
		// Copies only as many names as the new array holds, so the source needs at least three
		// entries when looping is available.
		this.fileNames[0] = music.fileNames[0];

		if (this.isAvailableLoop) {
			this.fileNames[1] = music.fileNames[1];
			this.fileNames[2] = music.fileNames[2];
		}
	}

	public MusicItem(MusicModel music) {
		this.masterId = music.getId();
		this.category = music.getCategory();
		this.name = music.getName();
		this.furigana = music.getFurigana();
		this.title = music.getTitle();
		this.playTime = music.getPlayTime();
		this.composer = music.getComposer();
		this.arranger = music.getArranger();
		this.additionalInfo = music.getAdditionalInfo();
		this.thumbnail = music.getThumbnail();

		this.isAvailableLoop = music.isAvailableLoop();
		this.loopCount = music.getLoopCount();

		this.fileNames = new String[this.isAvailableLoop ? 3 : 1];
	}
}
