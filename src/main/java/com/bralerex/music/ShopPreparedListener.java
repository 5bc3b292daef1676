/*
 * Starts the shop's shared player once its source is prepared; the MediaPlayer passed in is not
 * used.
 */
package com.bralerex.music;

import android.media.MediaPlayer;

final class ShopPreparedListener implements MediaPlayer.OnPreparedListener {

	final ShopActivity activity;

	ShopPreparedListener(ShopActivity shopactivity) {
		activity = shopactivity;
	}

	@Override
	public final void onPrepared(MediaPlayer mediaplayer) {
		activity.player.start();
	}
}
