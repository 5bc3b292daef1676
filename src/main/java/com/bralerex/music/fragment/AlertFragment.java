/*
 * Base fragment that shows a one-button, non-cancelable alert. The value Integer.MIN_VALUE is a
 * sentinel: it selects the stored pref_api_error_msg text, which is empty if unset, instead of a
 * string resource.
 */
package com.bralerex.music.fragment;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

public class AlertFragment extends Fragment
{
	public final void showMessage(final int message)
	{
		// Returns quietly when detached, since both the preference lookup and the dialog need the
		// activity.
		if (getActivity() == null)
		{
			return;
		}

		String m;
		if (message == Integer.MIN_VALUE)
		{
			m = PreferenceStore.getString(getActivity(), "pref_api_error_msg", "");
		}
		else
		{
			m = getString(message);
		}

		new AlertDialog.Builder(getActivity()).setMessage(m).setPositiveButton(R.string.ok, null).setCancelable(false).create().show();
	}
}
