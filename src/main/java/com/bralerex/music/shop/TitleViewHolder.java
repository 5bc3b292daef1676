/*
 * Holds the thumbnail, name and music-count views of one title row, found once so TitleAdapter can
 * rebind a recycled row. The name and count ids match those of the tag row.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class TitleViewHolder {
    final TitleAdapter adapter;
    ImageView thumbImage;
    TextView nameText;
    TextView countText;

    public TitleViewHolder(TitleAdapter adapter, View view) {
        this.adapter = adapter;
        this.thumbImage = (ImageView) view.findViewById(R.id.img_thumb);
        this.nameText = (TextView) view.findViewById(R.id.txt_label);
        this.countText = (TextView) view.findViewById(R.id.txt_music_count);
    }
}
