package com.bralerex.music;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class SplashDialogFragment extends DialogFragment {

	SplashActivity activity;
	Dialog dialog;

	public SplashDialogFragment() {
	}

	SplashDialogFragment(SplashActivity splashactivity, Dialog dialog1, int resultCode) {
		activity = splashactivity;
		dialog = dialog1;
		final Bundle arguments = new Bundle();
		arguments.putInt("result_code", resultCode);
		setArguments(arguments);
	}

	@Override
	public final Dialog onCreateDialog(Bundle bundle) {
		// Returns the dialog handed in; a fragment made again after a rotation or a restore builds
		// it again from the stored result code. The bundle is ignored.
		if (dialog == null) {
			dialog = GooglePlayServicesUtil.getErrorDialog(getArguments().getInt("result_code"), getActivity(), 323);
		}
		return dialog;
	}
}
