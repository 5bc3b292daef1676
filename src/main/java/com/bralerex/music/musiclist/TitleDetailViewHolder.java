/*
 * Holds the views of one title-detail row. They are found by id once, when the row is inflated, so
 * TitleDetailAdapter can rebind recycled rows without searching again.
 */
package com.bralerex.music.musiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

/**
 * Caches the views of one track row. TitleDetailAdapter always hides titleText and shows
 * deleteButton only in delete mode.
 */
final class TitleDetailViewHolder {

    final TitleDetailAdapter adapter;
    TextView numberText;
    TextView nameText;
    TextView titleText;
    TextView durationText;
    ImageView deleteButton;

    public TitleDetailViewHolder(TitleDetailAdapter adapter, View v) {

        this.adapter = adapter;
        // Each id must exist in the row layout; a missing one leaves its field null, and binding
        // the row then fails.
        numberText = (TextView) v.findViewById(R.id.text_music_number);
        nameText = (TextView) v.findViewById(R.id.txt_music_name);
        titleText = (TextView) v.findViewById(R.id.txt_music_title);
        durationText = (TextView) v.findViewById(R.id.txt_music_duration);
        deleteButton = (ImageView) v.findViewById(R.id.img_music_delete_btn);
    }

}
