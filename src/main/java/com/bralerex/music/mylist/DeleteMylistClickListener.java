/*
 * Debounced click handler on the mylist detail screen that asks for confirmation before deleting
 * the mylist. Only the OK button carries DeleteMylistConfirmListener; Cancel has no listener and
 * just closes the dialog.
 */
package com.bralerex.music.mylist;

import android.app.AlertDialog;
import android.view.View;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class DeleteMylistClickListener extends DebouncedClickListener {
  final MylistDetailFragment fragment;

  DeleteMylistClickListener(MylistDetailFragment mylistDetailFragment) {
    fragment = mylistDetailFragment;
  }

  @Override
  public void onDebouncedClick(final View v) {
    // The dialog is built on the fragment's activity, so the fragment must still be attached when
    // the click arrives.
    new AlertDialog.Builder(fragment.getActivity())
        .setMessage(R.string.delete_mylist_confirm)
        .setPositiveButton(R.string.ok, new DeleteMylistConfirmListener(this))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }
}
