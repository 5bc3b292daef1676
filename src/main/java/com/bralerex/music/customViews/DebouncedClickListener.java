/*
 * Drops any click that arrives within 300 ms of the last accepted one and passes the rest to
 * onDebouncedClick. The timestamp is the static PokemonApplication.lastClickTime, so the 300 ms
 * window is shared with every other debounced listener, item-click listeners included.
 */
package com.bralerex.music.customViews;

import android.os.SystemClock;
import android.view.View;

import com.bralerex.music.PokemonApplication;

/**
 * クリック避けリスナ
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
  /** {@inheritDoc} */
  @Override
  public void onClick(final View v) {
    long currentTime = SystemClock.uptimeMillis();
    if (PokemonApplication.lastClickTime == null
            || 300L < currentTime - PokemonApplication.lastClickTime) {
      PokemonApplication.lastClickTime = currentTime;
      onDebouncedClick(v);
    }
  }
  
  /**
   * クリック時の処理
   *
   * @param v View
   */
  public abstract void onDebouncedClick(final View v);
}
