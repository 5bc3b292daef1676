/*
 * Runs when the tag dialog appears and replaces the positive button's click handler with a
 * TagConfirmListener, so the input checks decide when the dialog closes. It also holds the owner,
 * dialog and input field for that listener to read.
 */
package com.bralerex.music.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

final class TagDialogShowListener implements DialogInterface.OnShowListener
{
	final AddTagListener owner;
	final AlertDialog dialog;
	final EditText input;

	TagDialogShowListener(
			AddTagListener aOwner, 
			AlertDialog aDialog, 
			EditText aInput)
	{
		owner = aOwner;
		dialog = aDialog;
		input = aInput;
	}

	@Override
		public final void onShow(
		DialogInterface aDialog)
	{
		// The button can only be fetched once the dialog is showing, which is why this happens in
		// onShow.
		final Button button = dialog
				.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(
				new TagConfirmListener(this));
	}
}
