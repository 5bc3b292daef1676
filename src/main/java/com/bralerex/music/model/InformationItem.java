/*
 * Builds one notice entry for display from either a database Information row or a network
 * InformationModel.Info. Both paths copy the id, title, message and distribution date.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.Information;
import com.bralerex.music.network.model.InformationModel;

import java.util.Date;

public final class InformationItem {
	
	private long infoId;
	
	public String title;
	public String message;
	public Date distributeDate;
	
	/**
	 * Neither constructor sets isNew, so it starts false until a caller sets it.
	 */
	public boolean isNew;

	public InformationItem(Information info) {
		
		this.infoId = info.infoId;
		this.title = info.title;
		this.message = info.message;
		// The stored "yyyy/MM/dd HH:mm:ss" text is parsed by Date(String), in local time.
		this.distributeDate = new Date(info.distribute_date);
	}
	
	public InformationItem(InformationModel.Info info) {
		
		this.infoId = info.getId();
		this.title = info.getTitle();
		this.message = info.getMessage();
		// The network model already supplies a Date, so no parsing is needed on this path.
		this.distributeDate = info.getDistribute_date();
	}
}
