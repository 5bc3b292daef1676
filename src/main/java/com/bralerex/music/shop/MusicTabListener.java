/*
 * Switches the detail list back from the tag tab to the included-song tab when the song tab icon
 * is tapped.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;

import jp.pokemon.music.R;

final class MusicTabListener implements View.OnClickListener {
    final MusicDetailFragment fragment;
    final ImageView musicTabIcon;
    final ImageView tagTabIcon;

    MusicTabListener(MusicDetailFragment fragment, ImageView musicTabIcon, ImageView tagTabIcon) {
        this.fragment = fragment;
        this.musicTabIcon = musicTabIcon;
        this.tagTabIcon = tagTabIcon;
    }

    @Override
    public final void onClick(View v) {
        // Only mode 2 is left. A tap while already in mode 0 changes nothing, so the icons and the
        // adapter stay in step with tabMode.
        if (fragment.tabMode == 2) {
            fragment.tabMode = 0;
            musicTabIcon.setImageResource(R.drawable.special_detail_tab_music_on);
            tagTabIcon.setImageResource(R.drawable.special_detail_tab_tag_off);
            fragment.listView.setAdapter(fragment.relatedAdapter);
        }
    }
}
