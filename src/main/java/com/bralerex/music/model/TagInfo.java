/*
 * Serializable copy of a Tag row's id, name, furigana and masterId. The constructor replaces the
 * -1 default masterId with the row's value.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.Tag;

import java.io.Serializable;

public final class TagInfo implements Serializable {
	
	public long id;
	public String name;
	public Long masterId = -1L;

	private String furigana;

	public TagInfo(Tag tag) {
		this.id = tag.getId();
		this.name = tag.name;
		this.furigana = tag.furigana;
		this.masterId = tag.masterId;
	}
}
