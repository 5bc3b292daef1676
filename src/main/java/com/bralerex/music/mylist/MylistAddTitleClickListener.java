/*
 * Turns a tap on a title row into a TitleSelectedEvent on the shared bus, carrying the chosen
 * title's id and name for whichever subscriber handles it.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.AdapterView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.TitleSelectedEvent;
import com.bralerex.music.model.TitleItem;

/**
 * マイリスト追加クリックリスナーです。
 */
final class MylistAddTitleClickListener implements AdapterView.OnItemClickListener {

// Member -----------------------------------------------------------------

    private final MylistAddTitleFragment fragment;

// Constructor ------------------------------------------------------------

    MylistAddTitleClickListener(MylistAddTitleFragment fragment) {
        this.fragment = fragment;
    }

// Override ---------------------------------------------------------------

    /**
     * アイテムクリックされた際の処理を定義します。
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter's getItem, which MylistTitleAdapter inherits from
        // ArrayAdapter, so it reads the list given to that adapter's constructor, fragment.titles.
        TitleItem item = (TitleItem) parent.getItemAtPosition(position);
        BusProvider.getBus().post(new TitleSelectedEvent(item.id, item.name));
    }
}
