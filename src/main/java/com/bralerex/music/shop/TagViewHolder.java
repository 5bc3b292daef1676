/*
 * Holds the name and music-count text views of one tag row, found once so TagAdapter can rebind a
 * recycled row.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.TextView;

import jp.pokemon.music.R;

final class TagViewHolder {
    final TagAdapter adapter;
    TextView nameText;
    TextView countText;

    public TagViewHolder(TagAdapter adapter, View view) {
        this.adapter = adapter;
        this.nameText = (TextView) view.findViewById(R.id.txt_label);
        this.countText = (TextView) view.findViewById(R.id.txt_music_count);
    }
}
