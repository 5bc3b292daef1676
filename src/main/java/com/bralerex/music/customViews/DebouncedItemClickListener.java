/*
 * Applies the same 300 ms gate as the plain click listener to AdapterView item clicks. It shares
 * the same static PokemonApplication.lastClickTime, so a button click also blocks an item click
 * that follows it too closely, and the reverse.
 */
package com.bralerex.music.customViews;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.bralerex.music.PokemonApplication;

/**
 * アイテムクリック避けリスナ
 */
public abstract class DebouncedItemClickListener 
        implements AdapterView.OnItemClickListener {

  /** {@inheritDoc} */
  @Override
  public void onItemClick(final AdapterView<?> parent, final View view,
          final int position, final long id) {

    long currentTime = SystemClock.uptimeMillis();
    if (PokemonApplication.lastClickTime == null
            || 300L < currentTime - PokemonApplication.lastClickTime) {
      PokemonApplication.lastClickTime = currentTime;
      // The clicked row View is not passed on; subclasses receive only the parent, position and
      // id.
      onDebouncedItemClick(parent, position, id);
    }    
  }
    
  /**
   * アイテムクリック時の処理
   *
   * @param parent AdapterView
   * @param position int
   * @param id long
   */
  public abstract void onDebouncedItemClick(final AdapterView<?> parent, 
                                            final int position, final long id);
}
