/*
 * Switches the detail list from the included-song tab to the tag tab, debounced so that rapid taps
 * count once.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

/**
 * タグタブへの切り替えリスナ
 */
final class TagTabListener extends DebouncedClickListener {
    final MusicDetailFragment fragment;
    final ImageView musicTabIcon;
    final ImageView tagTabIcon;

    TagTabListener(MusicDetailFragment fragment, ImageView musicTabIcon, ImageView tagTabIcon) {
        this.fragment = fragment;
        this.musicTabIcon = musicTabIcon;
        this.tagTabIcon = tagTabIcon;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Only mode 0 moves to mode 2. ListItemClickListener reads any non-zero mode as the tag
        // list, and MusicTabListener returns from 2 to 0.
        if (fragment.tabMode == 0) {
            fragment.tabMode = 2;
            musicTabIcon.setImageResource(R.drawable.special_detail_tab_music_off);
            tagTabIcon.setImageResource(R.drawable.special_detail_tab_tag_on);
            fragment.listView.setAdapter(fragment.tabAdapter);
        }
    }
}
