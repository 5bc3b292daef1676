/*
 * View holder for one mylist top row. It looks up the name, count and thumbnail views once, at
 * inflation, so the adapter can reuse them when the row is recycled.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MylistItemHolder {
    final MylistTopAdapter    adapter;
    TextView        nameView;
    TextView        countView;
    ImageView       thumbView;

    MylistItemHolder( final MylistTopAdapter adapter,
            final View view ) {

        this.adapter = adapter;

        nameView = (TextView) view.findViewById( R.id.txt_mylist_name );
        countView = (TextView) view.findViewById( R.id.txt_mylist_music_count );
        thumbView = (ImageView) view.findViewById( R.id.img_mylist_thumb );

    }
}
