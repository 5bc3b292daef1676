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
		task.touchListener.activity.seekTickCount += 1L;
		// Seeking starts once the button has been held for more than 200 ticks
		if (!task.touchListener.activity.isSeeking && task.touchListener.activity.seekable && 200L < task.touchListener.activity.seekTickCount) {
			task.touchListener.activity.isSeeking = true;
			BusProvider.getBus().post(new BusEvent(0, PlaybackAction.SEEK_START));
		}
		if (task.touchListener.activity.isSeeking && task.touchListener.activity.seekable) {
			// The offset grows by 5 per tick from seekBasePosition: at tick 201, forward gives
			// base + 1005 and backward gives base - 1005. A buttonId matching neither leaves just
			// the offset.
			long l = task.touchListener.activity.seekTickCount * 5L;
			if (PlaybackAction.SEEK_BACKWARD == task.touchListener.buttonId) {
				l = task.touchListener.activity.seekBasePosition - l;
			} else if (PlaybackAction.SEEK_FORWARD == task.touchListener.buttonId) {
				l += task.touchListener.activity.seekBasePosition;
			}
			MusicPlayerActivity.access$3700(task.touchListener.activity, l);
			task.touchListener.activity.currentTimeText.setText(MusicPlayerActivity.access$4200(task.touchListener.activity, l));
		}
	}
}
