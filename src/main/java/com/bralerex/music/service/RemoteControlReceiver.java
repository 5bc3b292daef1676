/*
 * Turns system broadcasts into bus events: a headphone unplug becomes a pause, and media button
 * key presses become play, pause, toggle, next or previous commands. The receiver holds no state
 * and carries out nothing itself; whatever subscribes to the bus acts on each command.
 */
package com.bralerex.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.bralerex.music.event.BusEvent;
import com.bralerex.music.event.BusProvider;

public class RemoteControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		
		// When headphones are unplugged, post PAUSE event
		if ("android.media.AUDIO_BECOMING_NOISY".equals(intentAction)) {
			BusProvider.getBus().post(
				new BusEvent(
					1, 
					PlaybackAction.PAUSE
				)
			);
		} 
		// Handle media button presses
		else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
			KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
		
			// Only key-down events are handled, so one press, which sends a down and an up, posts
			// a single command.
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				RemoteControlReceiver.class.getName();
				
				new StringBuilder("keyEvent.getKeyCode()::").append(keyEvent.getKeyCode());
				
				// Keys other than these five, such as stop, fall through to default and post
				// nothing.
				switch (keyEvent.getKeyCode()) {
	                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
	                	BusProvider.getBus().post(
							new BusEvent(
								1, 
								PlaybackAction.PLAY_PAUSE
							)
						);
	                    break;
	                case KeyEvent.KEYCODE_MEDIA_PLAY:
	                	BusProvider.getBus().post(
							new BusEvent(
								1, 
								PlaybackAction.PLAY
							)
						);
	                    break;
	                case KeyEvent.KEYCODE_MEDIA_PAUSE:
	                	BusProvider.getBus().post(
							new BusEvent(
								1, 
								PlaybackAction.PAUSE
							)
						);
	                    break;
	                case KeyEvent.KEYCODE_MEDIA_NEXT:
	                	BusProvider.getBus().post(
							new BusEvent(
								1, 
								PlaybackAction.NEXT
							)
						);
	                    break;
	                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
	                	BusProvider.getBus().post(
							new BusEvent(
								1, 
								PlaybackAction.PREVIOUS
							)
						);
	                    break;
	                default:
	                    break;
				}
			}
		}
		
	}

}
