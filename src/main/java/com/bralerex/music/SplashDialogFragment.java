package com.bralerex.music;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

final class SplashDialogFragment extends DialogFragment {

	final SplashActivity activity;
	final Dialog dialog;

	SplashDialogFragment(SplashActivity splashactivity, Dialog dialog1) {
		activity = splashactivity;
		dialog = dialog1;
	}

	@Override
	public final Dialog onCreateDialog(Bundle bundle) {
		// Returns the dialog handed in; the bundle is ignored.
		return dialog;
	}
}
