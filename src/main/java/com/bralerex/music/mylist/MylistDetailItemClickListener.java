/*
 * Debounced item click on the mylist detail list that posts the fragment's items and the tapped
 * index on the bus as a MusicListHolder.
 */
package com.bralerex.music.mylist;

import android.widget.AdapterView;

import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicListHolder;

final class MylistDetailItemClickListener extends DebouncedItemClickListener {
  final MylistDetailFragment fragment;

  MylistDetailItemClickListener(MylistDetailFragment mylistDetailFragment) {
    fragment = mylistDetailFragment;
  }

  @Override
  public void onDebouncedItemClick(AdapterView<?> adapterView, int position, long l) {
    // Position 0 posts nothing. Any other position maps to items index position - 1; for example,
    // position 3 selects index 2.
    if (position != 0) {
      BusProvider.getBus().post(new MusicListHolder(fragment.items, position - 1));
    }
  }
}
