/*
 * Holds the display fields of one medley entry: the track name, its title's name and the
 * playStartTime text. They are copied in the same way from a regular or a special medley detail
 * row.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.MedleyDetail;
import com.bralerex.music.database.SpecialMedleyDetail;

public final class MedleyItem {

	public String name;
	public String titleName;
	public String playStartTime;
	
	public MedleyItem(MedleyDetail medley) {
		this.name = medley.music.name;
		this.titleName = medley.music.title.name;
		this.playStartTime = medley.playStartTime;
	}
	
	public MedleyItem(SpecialMedleyDetail medley) {
		this.name = medley.music.name;
		this.titleName = medley.music.title.name;
		this.playStartTime = medley.playStartTime;
	}
}
