/*
 * Looks up a music row's name, title, medley count, duration, delete button and thumbnail views
 * once, in the constructor. Rebinding a recycled row therefore skips the findViewById calls.
 */
package com.bralerex.music.musiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

/**
 * Caches one row's views. It is stored as the row's tag by MusicListAdapter.getView.
 */
final class MusicViewHolder {
    final MusicListAdapter adapter;

    TextView nameText;
    TextView titleText;
    TextView medleyCountText;
    TextView durationText;

    /**
     * The delete button is a plain ImageView, and its click listener is attached by the adapter on
     * each bind.
     */
    ImageView deleteButton;
    ImageView thumbImage;

    public MusicViewHolder(MusicListAdapter adapter, View v) {
        this.adapter = adapter;

        nameText = (TextView) v.findViewById(R.id.txt_music_name);
        titleText = (TextView) v.findViewById(R.id.txt_music_title);
        medleyCountText = (TextView) v.findViewById(R.id.txt_music_medley_music_count);
        durationText = (TextView)v.findViewById(R.id.txt_music_duration);
        deleteButton = (ImageView) v.findViewById(R.id.img_music_delete_btn);
        thumbImage = (ImageView) v.findViewById(R.id.img_music_thumb);
    }
}
