/*
 * Holds one sound effect's Japanese and English names and its sound value, copied from a SeEffect
 * row. The empty constructor leaves every field at its default.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.SeEffect;

public final class SeEffectItem {

	private long id;
	public String nameJp;
	public String nameEn;
	public String sound;
	
	public SeEffectItem() {
		
	}

	public SeEffectItem(SeEffect effect) {
		this.id = effect.getId();
		this.nameJp = effect.name_jp;
		this.nameEn = effect.name_en;
		this.sound = effect.sound;
	}
}
