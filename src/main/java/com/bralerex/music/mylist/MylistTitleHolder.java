/*
 * Holds the thumbnail, name and count views of one title row, looked up once per inflated view so
 * MylistTitleAdapter can rebind them on reuse.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MylistTitleHolder {

// Member -----------------------------------------------------------------

    /** 親のアダプタ */
    final MylistTitleAdapter adapter;

    // 表示のView
    ImageView thumbImage;
    TextView titleText;
    TextView countText;

// Constructor ------------------------------------------------------------

    public MylistTitleHolder(MylistTitleAdapter parent, View view) {
        this.adapter = parent;
        // findViewById gives null for an id the row layout lacks, and binding that field in
        // getView would then throw.
        this.thumbImage = (ImageView)view.findViewById(R.id.img_mylist_thumb);
        this.titleText = (TextView)view.findViewById(R.id.txt_title_name);
        this.countText = (TextView)view.findViewById(R.id.txt_music_count);
    }
}
