/*
 * Holds the views of one item_mylist_edit row. They are looked up once when MyListEditAdapter
 * inflates the row and reused each time the adapter rebinds that view.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MyListEditViewHolder {

  final MyListEditAdapter adapter;

  TextView nameView;

  TextView titleView;

  TextView countView;

  ImageView deleteButton;

  ImageView thumbView;

  public MyListEditViewHolder(MyListEditAdapter adapter, View view) {
    this.adapter = adapter;
    nameView = (TextView) view.findViewById(R.id.txt_music_name);
    titleView = (TextView) view.findViewById(R.id.txt_music_title);
    countView = (TextView) view.findViewById(R.id.txt_music_count);
    // MyListEditAdapter.getView sets a fresh click listener on this button on every bind.
    deleteButton = (ImageView) view.findViewById(R.id.img_mylist_delete_btn);
    thumbView = (ImageView) view.findViewById(R.id.img_mylist_thumb);
  }

}
