/*
 * Drives press-and-hold seeking: a press starts a 1 ms repeating timer stored on the activity, and
 * release or cancel hands the event time to the activity's releaseController. The timer's task and
 * the activity share the seek flags, counters and timer reference, so they must stay in step.
 */
package com.bralerex.music;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

// Seek forward/backward button
final class PlayerTouchListener implements View.OnTouchListener {

	final MusicPlayerActivity activity;
	int action;
	private int imageResId;

	public PlayerTouchListener(MusicPlayerActivity musicPlayerActivity, int seekAction, int imageRes) {
		activity = musicPlayerActivity;
		action = seekAction;
		imageResId = imageRes;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down while seekTimer is already set starts nothing new, so a second touch cannot
			// stack another timer.
			if (activity.seekTimer == null) {
				activity.isSeekPressed = true;
				activity.seekTimer = new Timer();
				activity.seekTimer.scheduleAtFixedRate(new SeekTimerTask(this), 0L, 1L);
				activity.seekStartMs = motionEvent.getEventTime();
				activity.controllerCenterBg.setImageResource(imageResId);
			}
			break;
		case MotionEvent.ACTION_UP:
			MusicPlayerActivity.releaseController(activity, action, motionEvent.getEventTime());
			break;
		case MotionEvent.ACTION_CANCEL:
			MusicPlayerActivity.releaseController(activity, action, motionEvent.getEventTime());
			// Cancel also clears isSeeking, after releaseController has run.
			activity.isSeeking = false;
			break;
		}
		// Returning false leaves the touch unconsumed for the view.
		return false;
	}
}
