/*
 * Raises the soft keyboard for the tag dialog whenever its text field gains focus, by setting the
 * dialog window's soft input mode to always visible; losing focus changes nothing.
 */
package com.bralerex.music.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

final class TagFocusListener implements View.OnFocusChangeListener
{
	final AddTagListener owner;
	final AlertDialog dialog;

	TagFocusListener(
			AddTagListener aOwner, 
			AlertDialog aDialog)
	{
		owner = aOwner;
		dialog = aDialog;
	}

	@Override
		public final void onFocusChange(
		View v,
		boolean hasFocus)
	{
		if (hasFocus)
		{
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
