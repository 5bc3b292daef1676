/*
 * Caches a tag row's name and music-count text views, found once in the constructor from the given
 * row view.
 */
package com.bralerex.music.musiclist;

import android.view.View;
import android.widget.TextView;

import jp.pokemon.music.R;

final class TagViewHolder {

    final TagListAdapter owner;
    TextView tagName;
    TextView musicCount;

    public TagViewHolder(TagListAdapter owner, View v) {
        this.owner = owner;
        tagName = (TextView) v.findViewById(R.id.txt_tag_name);
        musicCount = (TextView) v.findViewById(R.id.txt_music_count);
    }
}
