/*
 * Maps server response codes and Volley failures to the int codes passed to onError, which are
 * mostly string resource ids.
 */
package com.bralerex.music.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bralerex.music.util.PreferenceStore;

import jp.pokemon.music.R;

public final class ErrorHelper {

	/**
	 * Only 200, 400 and 500 are told apart, so any other code, such as 401 or 403, yields the
	 * unknown-error string. A 400 with an empty or null message falls back to the parameter-error
	 * string.
	 */
	public static int resolveErrorMessage(Context context, int responseCode, String message) {
		if (responseCode == 200) {
			return 0;
		} else if (responseCode == 400) {
			if (TextUtils.isEmpty(message)) {
				return R.string.e_920_parameter_error;
			} else {
				// Integer.MIN_VALUE marks that the server's message was saved to preferences
				PreferenceStore.putString(context, "pref_api_error_msg", message);
				return Integer.MIN_VALUE;
			}
		} else if (responseCode == 500) {
			return R.string.e_990_server_error;
		} else {
			return R.string.e_999_unknown_error;
		}
	}
	
	public static int resolveVolleyError(VolleyError error) {
		// ParseError and null share the unknown-error result. Order matters here:
		// NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
		// the NetworkError branch, which reports a timeout.
		if (error == null || error instanceof ParseError) {
			return R.string.e_999_unknown_error;
		} else if (error instanceof NoConnectionError) {
			return R.string.e_900_communication_error;
		} else if (error instanceof TimeoutError) {
			return R.string.e_910_timeout_error;
		} else if (error instanceof ServerError) {
			return R.string.e_990_server_error;
		} else if (error instanceof NetworkError) {
			return R.string.e_910_timeout_error;
		} 
		return R.string.e_999_unknown_error;
	}
}
