/*
 * OK-button handler for the edit screen's cancel dialog: it leaves the screen with a back press
 * and writes nothing, so the adapter's unsaved changes are dropped.
 */
package com.bralerex.music.mylist;

import android.content.DialogInterface;

final class CancelConfirmListener implements DialogInterface.OnClickListener {
	final MyListEditFragment fragment;

	CancelConfirmListener(MyListEditFragment myListEditFragment) {
		fragment = myListEditFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		fragment.getActivity().onBackPressed();
	}
}
