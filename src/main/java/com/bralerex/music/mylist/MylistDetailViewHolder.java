/*
 * Holds the views of one item_mylist_detail row. They are found once when MylistDetailAdapter
 * inflates the row and reused on every later bind of that view.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MylistDetailViewHolder {

  final MylistDetailAdapter adapter;

  TextView nameView;

  TextView titleView;

  TextView durationView;

  TextView countView;

  ImageView thumbView;

  public MylistDetailViewHolder(MylistDetailAdapter adapter, View view) {
    this.adapter = adapter;
    nameView = (TextView) view.findViewById(R.id.txt_music_name);
    titleView = (TextView) view.findViewById(R.id.txt_music_title);
    // This holder has a duration view, which the edit row holder does not.
    durationView = (TextView) view.findViewById(R.id.txt_music_duration);
    countView = (TextView) view.findViewById(R.id.txt_music_count);
    thumbView = (ImageView) view.findViewById(R.id.img_mylist_thumb);
  }
}
