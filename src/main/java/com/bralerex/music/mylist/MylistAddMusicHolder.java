/*
 * Holds the views of one add-music row, looked up once per inflated view so that
 * MylistAddMusicAdapter.getView can rebind them when the row is recycled.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MylistAddMusicHolder {

    /** 親のアダプタ */
    final MylistAddMusicAdapter adapter;

	// 表示のTextView
	TextView nameText;
	TextView titleText;
	TextView countText;
	TextView indexText;
	CheckBox checkBox;
    RelativeLayout thumbLayout;
    ImageView thumbImage;

	/**
	 * Each field is found by id in the given row view; findViewById yields null for an id the
	 * inflated layout lacks, and getView would then fail when it touches that field.
	 */
	public MylistAddMusicHolder(MylistAddMusicAdapter parent, View v) {

        this.adapter = parent;

		this.nameText = (TextView) v.findViewById(R.id.txt_music_name);
		this.titleText = (TextView) v.findViewById(R.id.txt_music_title);
		this.checkBox = (CheckBox) v.findViewById(R.id.check_mylist_add);
		this.countText = (TextView) v.findViewById(R.id.txt_music_medley_music_count);
		this.thumbLayout = (RelativeLayout)v.findViewById(R.id.mylist_thumb);
        this.thumbImage = (ImageView) v.findViewById(R.id.img_mylist_thumb);
        this.indexText = (TextView) v.findViewById(R.id.txt_index_music_list);
	}

}
