/*
 * Switching writes the fragment's currentTab, which DetailListItemClickListener reads to choose
 * musicList or tagList, and then gives listView the fragment's musicAdapter.
 */
package com.bralerex.music.special;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

/**
 * Switches the list from the tag tab (2) back to the music tab (0) and swaps both tab images. It
 * does nothing when music is already shown.
 */
final class DetailMusicTabClickListener extends DebouncedClickListener {
    final ImageView musicTab;
    final ImageView tagTab;
    final SpecialDetailListFragment fragment;

    DetailMusicTabClickListener(SpecialDetailListFragment fragment, ImageView imgMusicTab, ImageView imgTagTab) {
        this.fragment = fragment;
        this.musicTab = imgMusicTab;
        this.tagTab = imgTagTab;
    }

    @Override
    public final void onDebouncedClick(View v) {
        if (fragment.currentTab == 2) {
            fragment.currentTab = 0;
            // The images are swapped as a pair, so exactly one tab looks selected.
            musicTab.setImageResource(R.drawable.special_detail_tab_music_on);
            tagTab.setImageResource(R.drawable.special_detail_tab_tag_off);
            // currentTab is set before the adapter, so both describe the music list when the next
            // item tap arrives.
            fragment.listView.setAdapter(fragment.musicAdapter);
        }
    }
}
