package com.bralerex.music;

final class BaseActivityRunnable implements Runnable {

	final BaseActivity activity;

	BaseActivityRunnable(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public final void run() {
		// Only wraps allowTransaction so that it can be posted or scheduled.
		BaseActivity.allowTransaction(activity);
	}
}
