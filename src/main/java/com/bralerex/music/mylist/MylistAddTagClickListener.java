/*
 * Turns a tap on a tag row in MylistAddTagFragment into a TagSelectedEvent on the event bus,
 * carrying that tag's id and name.
 */
package com.bralerex.music.mylist;

import android.view.View;
import android.widget.AdapterView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.TagSelectedEvent;
import com.bralerex.music.model.TagInfo;

/**
 * マイリスト追加クリックリスナーです。
 */
final class MylistAddTagClickListener implements AdapterView.OnItemClickListener {

// Member -----------------------------------------------------------------

    private final MylistAddTagFragment fragment;

// Constructor ------------------------------------------------------------

    MylistAddTagClickListener(MylistAddTagFragment fragment) {
        this.fragment = fragment;
    }

// Override ---------------------------------------------------------------

    /**
     * アイテムクリックされた際の処理を定義します。
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the row id from MylistTagAdapter.getItemId, which is the tag's id. The name comes
        // from the same list at the same position, so both describe one tag.
        TagInfo item = fragment.tags.get(position);
        // Position indexes tags directly, which holds because this fragment adds no header view to
        // its list.
        String tagName = item.name;
        // クリック通知
        BusProvider.getBus().post(new TagSelectedEvent(id, tagName));
    }
}
