/*
 * Mutable record of a MusicItem list, a position in that list and an expanded flag. There are
 * three constructors: the two-argument one defaults expanded to false, and the single-item one
 * wraps one item at position 0.
 */
package com.bralerex.music.event;

import com.bralerex.music.model.MusicItem;

import java.util.ArrayList;

public final class MusicListHolder
{
	public ArrayList<MusicItem> records;
	public int position;
	public boolean expanded;
	
	public
			MusicListHolder(
			ArrayList<MusicItem> aRecords,
			int aPosition)
	{
		// A plain reference assignment, so later changes the caller makes to the list show through
		// records.
		this.records = aRecords;
		this.position = aPosition;
		this.expanded = false;
	}

	public
			MusicListHolder(
			ArrayList<MusicItem> aRecords,
			int aPosition,
			boolean aExpanded)
	{
		this.records = aRecords;
		this.position = aPosition;
		this.expanded = aExpanded;
	}

	/**
	 * Single-item form. It builds a new one-element list holding aMusicItem, with position 0 and not
	 * expanded.
	 */
	public
			MusicListHolder(
			MusicItem aMusicItem)
	{
		// A fresh list is built here, so this holder owns its one-element list.
		records = new ArrayList<MusicItem>();
		records.add(aMusicItem);
		this.position = 0;
		this.expanded = false;
	}
}
