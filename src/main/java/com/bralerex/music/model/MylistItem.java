/*
 * Summarizes a saved my-list for display. It holds the list's id and name, the number of entries
 * whose music has finished downloading, and a thumbnail from the first such entry once the
 * relations are sorted by order.
 */
package com.bralerex.music.model;

import com.bralerex.music.database.Mylist;
import com.bralerex.music.database.MylistRelation;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public final class MylistItem implements Serializable {

	public long id;
	public String name;
	public String thumbnail;
	public int count;

	/**
	 * Leaves id, thumbnail and count at their defaults.
	 */
	public MylistItem(String name) {
		this.name = name;
	}

	public MylistItem(Mylist mylist) {
		this.id = mylist.getId();
		this.name = mylist.name;

		if (mylist.getRelations() != null) {
			List<MylistRelation> relations = mylist.getRelations();
			// Example: downloaded entries with order 3 and order 1 give count 2 and the thumbnail
			// of the entry with order 1.
			Collections.sort(relations, new MylistRelationComparator(this));

			// Only downloaded songs count; the first one supplies the thumbnail
			for (MylistRelation relation : relations) {
				
				if (relation.music.isDlCompleted) {
					
					if (this.thumbnail == null) {
						this.thumbnail = relation.music.thumbnail;
					}
					this.count++;
				}
			}
		}
	}
}
