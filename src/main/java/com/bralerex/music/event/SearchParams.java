/*
 * Search request keyed by an int id. It comes in two forms: an id with a name, or an id with an
 * extras map, and the extras form sets special to true.
 */
package com.bralerex.music.event;

import java.util.HashMap;

public final class SearchParams
{
	public boolean special = false;
	public int id;
	private String name;
	public HashMap<String, String> extras;
	
	public
			SearchParams(
			int aId,
			String aName)
	{
		this.id = aId;
		this.name = aName;
	}

	public
			SearchParams(
			HashMap<String, String> aExtras,
			int aId)
	{
		// Only this constructor sets special; the name form leaves it false and extras null.
		this.special = true;
		this.extras = aExtras;
		this.id = aId;
	}
}
