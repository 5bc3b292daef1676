/*
 * Sets the fragment's currentTab to 2, so DetailListItemClickListener resolves taps against
 * tagList, and then gives listView the fragment's tagAdapter.
 */
package com.bralerex.music.special;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

/**
 * Switches the list from the music tab (0) to the tag tab (2) and swaps both tab images. It does
 * nothing when tags are already shown.
 */
final class DetailTagTabClickListener extends DebouncedClickListener {
    final ImageView musicTab;
    final ImageView tagTab;
    final SpecialDetailListFragment fragment;

    DetailTagTabClickListener(SpecialDetailListFragment fragment, ImageView imgMusicTab, ImageView imgTagTab) {
        this.fragment = fragment;
        this.musicTab = imgMusicTab;
        this.tagTab = imgTagTab;
    }

    @Override
    public final void onDebouncedClick(View v) {
        if (fragment.currentTab == 0) {
            fragment.currentTab = 2;
            // Music image off and tag image on, the reverse of DetailMusicTabClickListener.
            musicTab.setImageResource(R.drawable.special_detail_tab_music_off);
            tagTab.setImageResource(R.drawable.special_detail_tab_tag_on);
            // Setting a new adapter makes the ListView redraw its rows from the tag data.
            fragment.listView.setAdapter(fragment.tagAdapter);
        }
    }
}
