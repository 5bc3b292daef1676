/*
 * Serializable copy of a Title row: its id, name, masterId, thumbnail, series number and
 * release-date text. The only constructor always replaces the -1 default masterId.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.Title;

import java.io.Serializable;

public final class TitleItem implements Serializable{
	
	public long id;
	public String name;
	public String thumbnail;
	public long masterId = -1L;
	public int series;
    public String releaseDate;
	
	public TitleItem(Title title) {
		this.id = title.getId();
		this.name = title.name;
		this.masterId = title.masterId;
		this.thumbnail = title.thumbnail;
		this.series = title.series;
        this.releaseDate = title.releaseDate;
	}
}
