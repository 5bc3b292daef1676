/*
 * When a trial clip finishes playing, stops the shop's shared player and releases it through the
 * activity.
 */
package com.bralerex.music;

import android.media.MediaPlayer;

final class ShopCompletionListener implements MediaPlayer.OnCompletionListener {

	final ShopActivity activity;

	ShopCompletionListener(ShopActivity shopactivity) {
		activity = shopactivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		// Stops activity.player, not the argument, before releaseTrialPlayer runs.
		activity.player.stop();
		activity.releaseTrialPlayer();
	}
}
