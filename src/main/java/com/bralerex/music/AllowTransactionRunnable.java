/*
 * Runnable that, when the activity's handler runs it, lets the given BaseActivity start fragment
 * transactions again.
 */
package com.bralerex.music;

final class AllowTransactionRunnable implements Runnable {

	final BaseActivity activity;

	AllowTransactionRunnable(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public final void run() {
		// Only wraps allowTransaction so that it can be posted or scheduled.
		BaseActivity.allowTransaction(activity);
	}
}
