package com.bralerex.music;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.service.PlaybackAction;

final class SeekUpdateRunnable implements Runnable {

	final SeekTimerTask task;

	SeekUpdateRunnable(SeekTimerTask seekTimerTask) {
		task = seekTimerTask;
	}

	@Override
	public final void run() {
		// One tick per timer run, and the timer fires every 1 ms.
		task.touchListener.activity.seekElapsedMs += 1L;
		// Seeking starts once the button has been held for more than 200 ticks
		if (!task.touchListener.activity.isSeeking && task.touchListener.activity.isSeekPressed && 200L < task.touchListener.activity.seekElapsedMs) {
			task.touchListener.activity.isSeeking = true;
			BusProvider.getBus().post(new BusEvent(0, PlaybackAction.SEEK_START));
		}
		if (task.touchListener.activity.isSeeking && task.touchListener.activity.isSeekPressed) {
			// The offset grows by 5 per tick from lastPositionMs: at tick 201, forward gives
			// base + 1005 and backward gives base - 1005. An action matching neither leaves just
			// the offset.
			long l = task.touchListener.activity.seekElapsedMs * 5L;
			if (PlaybackAction.REWIND == task.touchListener.action) {
				l = task.touchListener.activity.lastPositionMs - l;
			} else if (PlaybackAction.FAST_FORWARD == task.touchListener.action) {
				l += task.touchListener.activity.lastPositionMs;
			}
			MusicPlayerActivity.updateLifeIcons(task.touchListener.activity, l);
			task.touchListener.activity.durationText.setText(MusicPlayerActivity.formatTime(task.touchListener.activity, l));
		}
	}
}
