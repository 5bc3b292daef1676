/*
 * Caches a track row's number, name, title and duration texts and its delete button, found once
 * per inflated row so TagDetailAdapter.getView can rebind recycled rows without repeated lookups.
 */
package com.bralerex.music.musiclist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class TrackViewHolder {

    TextView numberText;
    TextView nameText;
    TextView titleText;
    TextView durationText;
    ImageView deleteButton;
    final TagDetailAdapter adapter;

    public TrackViewHolder(final TagDetailAdapter adapter, final View view) {
        this.adapter = adapter;
        // The row layout must contain all five ids, or the matching field is left null.
        numberText = (TextView) view.findViewById(R.id.text_music_number);
        nameText = (TextView) view.findViewById(R.id.txt_music_name);
        titleText = (TextView) view.findViewById(R.id.txt_music_title);
        durationText = (TextView) view.findViewById(R.id.txt_music_duration);
        deleteButton = (ImageView) view.findViewById(R.id.img_music_delete_btn);
    }

}
