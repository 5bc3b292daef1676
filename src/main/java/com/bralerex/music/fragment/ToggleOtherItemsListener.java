/*
 * Expands or collapses the extra-details block on the music detail screen. Each click reads the
 * container's current visibility and flips it, setting the label to the show or hide text and the
 * arrow to point down or up to match. Any state other than VISIBLE, including INVISIBLE, counts as
 * collapsed.
 */
package com.bralerex.music.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class ToggleOtherItemsListener extends DebouncedClickListener
{
	final MusicMetaFragment owner;
	
	final LinearLayout container;
	
	final TextView label;
	
	final ImageView arrow;
	

	ToggleOtherItemsListener(
			MusicMetaFragment aOwner, 
			LinearLayout aContainer,
			TextView aLbl,
			ImageView aArrow)
	{
		owner = aOwner;
		container = aContainer;
		label = aLbl;
		arrow = aArrow;
	}

	@Override
		public final void onDebouncedClick(View v)
	{
		// Example: starting VISIBLE, one click hides the block with the show label and a down
		// arrow; a second click restores it with the hide label and an up arrow.
		if (container.getVisibility() == View.VISIBLE)
		{
			label.setText(owner.getString(R.string.view_other_items_show));
			container.setVisibility(View.GONE);
			arrow.setImageResource(R.drawable.special_arrow_down);
		}
		else
		{
			label.setText(owner.getString(R.string.view_other_items_hide));
			container.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.drawable.special_arrow_top);
		}
	}
}
