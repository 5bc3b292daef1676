/*
 * Runs when the user confirms deletion: it deletes the mylist row by its id, posts a change event
 * and a refresh event on the bus, then leaves the detail screen with a back press.
 */
package com.bralerex.music.mylist;

import android.content.DialogInterface;

import com.bralerex.music.database.Mylist;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MylistChangedEvent;
import com.bralerex.music.event.MylistRefreshEvent;

final class DeleteMylistConfirmListener implements DialogInterface.OnClickListener {
  final DeleteMylistClickListener owner;

  DeleteMylistConfirmListener(DeleteMylistClickListener deleteMylistClickListener) {
    owner = deleteMylistClickListener;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // The id is read from the detail fragment's mylist field, so that field must be set before the
    // dialog is confirmed.
    Mylist.delete(Mylist.class, owner.fragment.mylist.id);
    BusProvider.getBus().post(new MylistChangedEvent());
    BusProvider.getBus().post(new MylistRefreshEvent());

    owner.fragment.getActivity().onBackPressed();
  }
}
