/*
 * Holds the name and count TextViews of one tag row, found once per inflated view so
 * MylistTagAdapter can rebind them when the row is recycled.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MylistTagHolder {

// Member -----------------------------------------------------------------

    /** 親のアダプタ */
    final MylistTagAdapter adapter;

    // 表示のTextView
    TextView nameText;
    TextView countText;

// Constructor ------------------------------------------------------------

    public MylistTagHolder(MylistTagAdapter parent, View view) {
        this.adapter = parent;
        this.nameText = (TextView)view.findViewById(R.id.txt_tag_name);
        this.countText = (TextView)view.findViewById(R.id.txt_music_count);
    }
}
