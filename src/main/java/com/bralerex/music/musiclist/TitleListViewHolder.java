/*
 * Holds a title row's name, music count and thumbnail views. They are looked up once when the row
 * is inflated, and TitleListAdapter reuses them from the row's tag on each rebind.
 */
package com.bralerex.music.musiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class TitleListViewHolder {

    final TitleListAdapter adapter;

    TextView titleName;
    TextView musicCount;
    ImageView thumbnail;

    public TitleListViewHolder(TitleListAdapter adapter, View v) {
        this.adapter = adapter;
        titleName = (TextView) v.findViewById(R.id.txt_title_name);
        musicCount = (TextView) v.findViewById(R.id.txt_music_count);
        thumbnail = (ImageView) v.findViewById(R.id.img_title_thumb);
    }
}
