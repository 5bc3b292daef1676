/*
 * Debounced handler for the music tab of MusicMetaFragment: on a tap while the tag tab shows, it
 * sets tabState to 0, swaps both tab icons to their music-on and tag-off images, then swaps which
 * list is visible.
 */
package com.bralerex.music.fragment;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

/**
 * Switches the meta screen from the tag tab to the music tab: the tab icons first, then which list
 * is visible.
 */
final class MusicTabClickListener extends DebouncedClickListener {

    final MusicMetaFragment owner;
    final ImageView musicTabIcon;
    final ImageView tagTabIcon;

    MusicTabClickListener(MusicMetaFragment owner, ImageView musicTabIcon, ImageView tagTabIcon) {
        this.owner = owner;
        this.musicTabIcon = musicTabIcon;
        this.tagTabIcon = tagTabIcon;
    }

    /**
     * Acts only while tabState is 1. If the music tab is already showing, a tap changes nothing.
     */
    @Override
    public final void onDebouncedClick(View v) {

        // 1: タグタブ表示中 / 0: 楽曲タブ表示中
        if (owner.tabState == 1) {
            owner.tabState = 0;
            musicTabIcon.setImageResource(R.drawable.special_detail_tab_music_on);
            tagTabIcon.setImageResource(R.drawable.special_detail_tab_tag_off);

            // The tag list goes GONE rather than INVISIBLE, so it takes no space while the music
            // list shows.
            owner.tagList.setVisibility(View.GONE);
            owner.musicList.setVisibility(View.VISIBLE);

        }
    }
}
