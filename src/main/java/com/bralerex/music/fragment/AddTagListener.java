/*
 * Opens a dialog with a single-line text field for naming a tag for the owning MusicMetaFragment.
 * The positive button is built with a null listener. Once the dialog shows, TagDialogShowListener
 * swaps in TagConfirmListener, and that listener decides whether the dialog closes. A focus
 * listener raises the soft keyboard when the field is touched.
 */
package com.bralerex.music.fragment;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.bralerex.music.customViews.DebouncedClickListener;

import jp.pokemon.music.R;

final class AddTagListener extends DebouncedClickListener
{
	/**
	 * The fragment whose tags are edited; the nested listeners reach it through owner.owner.
	 */
	final MusicMetaFragment owner;

	AddTagListener(MusicMetaFragment aOwner)
	{
		owner = aOwner;
	}

	@Override
		public final void onDebouncedClick(View v)
	{
		final EditText input = new EditText(owner.getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		final AlertDialog dialog = new AlertDialog.Builder(owner.getActivity())
				.setTitle(owner.getString(R.string.input_tag_name_title))
				.setMessage(owner.getString(R.string.input_tag_name)).setView(input)
				.setPositiveButton(R.string.add, null).setNegativeButton(R.string.cancel, null)
				.setCancelable(true)
				.create();
		// Must be registered before show(), because the positive button only exists once the
		// dialog is displayed. Replacing its click handler then bypasses the default dismiss on
		// click.
		dialog.setOnShowListener(
				new TagDialogShowListener(this, dialog, input));
		dialog.show();

		// turn the keyboard on when you touch the editText on the confirm
		// dialog
		input.setOnFocusChangeListener(new TagFocusListener(this, dialog));
	}
}
