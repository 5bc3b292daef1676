/*
 * Opens the edit screen for the fragment's mylist: on a debounced click it builds a header state
 * labelled with the mylist name, with a back-style left button and a completion right button, and
 * posts a FragmentEntry carrying a new MyListEditFragment for that mylist id.
 */
package com.bralerex.music.mylist;

import android.view.View;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;

import jp.pokemon.music.R;

final class MylistDetailEditClickListener extends DebouncedClickListener {

// Member -----------------------------------------------------------------

    final MylistDetailFragment fragment;

// Constructor ------------------------------------------------------------

    MylistDetailEditClickListener(MylistDetailFragment fragment) {
        this.fragment = fragment;
    }

// Override ---------------------------------------------------------------

    @Override
    public final void onDebouncedClick(View v) {
        // ヘッダ設定
        HeaderState playerState = new HeaderState(HeaderKey.DEFAULT);
        // fragment.mylist must not be null here; MylistDetailFragment attaches this listener only
        // when it has a mylist.
        playerState.label = fragment.mylist.name;
        playerState.text = "";
        // The left header button gets header_to_left with MylistEditCancelCallback. The right one
        // gets mylist_edit_complete_btn with SaveHeaderCallback.
        playerState.actionBackground = R.drawable.header_to_left;
        playerState.actionListener = new MylistEditCancelCallback(this); // 左ボタン押下時
        playerState.value = "";
        playerState.dismissBackground = R.drawable.mylist_edit_complete_btn;
        playerState.dismissListener = new SaveHeaderCallback(this);

        // The header state travels in the same event as the edit fragment, so the bus subscriber
        // receives the header and its two callbacks together with the screen.
        BusProvider.getBus().post(
                new FragmentEntry(
                        1,
                        MyListEditFragment.newInstance(fragment.mylist.id),
                        false,
                        playerState
                ));
    }
}
