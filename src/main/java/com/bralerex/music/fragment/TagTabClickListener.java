/*
 * Switches the medley detail screen from the music tab to the tag tab by swapping both tab icons
 * and the visibility of the two lists. It only acts when tabState is 0, so tapping the tag tab
 * while it is already active does nothing.
 */
package com.bralerex.music.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class TagTabClickListener extends DebouncedClickListener
{
	final MusicMetaFragment owner;
	final ImageView musicTabIcon;
	final ImageView tagTabIcon;
	
	TagTabClickListener(
			MusicMetaFragment aOwner,
			ImageView aMusicTabIcon,
			ImageView aTagTabIcon)
	{
		owner = aOwner;
		musicTabIcon = aMusicTabIcon;
		tagTabIcon = aTagTabIcon;
	}
	
	@Override
	public final void onDebouncedClick(View v)
	{
		// Setting tabState first keeps a repeated tap from re-running the swap.
		if (owner.tabState == 0)
		{
			owner.tabState = 1;
			musicTabIcon.setImageResource(R.drawable.special_detail_tab_music_off);
			tagTabIcon.setImageResource(R.drawable.special_detail_tab_tag_on);
			owner.tagList.setVisibility(View.VISIBLE);
			// musicList is non-null here because this listener is only attached in the category 1
			// branch.
			owner.musicList.setVisibility(View.GONE);
		}
	}
}
