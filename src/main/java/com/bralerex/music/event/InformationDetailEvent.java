/*
 * Bus event whose constructor picks its mode: the three-argument form sets the item fields and
 * leaves overLay false, and the empty form sets only overLay.
 */
package com.bralerex.music.event;

import java.util.Date;

/**
 * An information item to show in the overlay list, or (no-arg form, overLay true) the news that
 * its detail has closed and the list shows again.
 */
public final class InformationDetailEvent
{
	public boolean overLay;
	public String title;
	public String detail;
	public Date date;

	public InformationDetailEvent()
	{
		this.overLay = true;
	}

	public InformationDetailEvent(String title, String detail, Date date)
	{
		this.title = title;
		this.detail = detail;
		this.date = date;
	}
}
