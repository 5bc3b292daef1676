/*
 * Shows an image fetched by Volley's ImageLoader in one ImageView and hands each received bitmap
 * to the client to be saved under key. A failed load shows the error drawable instead.
 */
package com.bralerex.music.network;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import jp.pokemon.music.R;

final class ImageLoadCallback implements ImageListener {

	final PokeApiClient client;
	final ImageView imageView;
	final String key;
	
	ImageLoadCallback(PokeApiClient client, ImageView imageView, String key) {
		this.client = client;
		this.imageView = imageView;
		this.key = key;
	}
	
	@Override
	public void onResponse(ImageContainer response, boolean isImmediate) {
		// The bitmap can be null, for example on the immediate call made before a network load
		// finishes. In that case the view keeps its current image.
		if (response.getBitmap() != null) {
			imageView.setImageBitmap(response.getBitmap());
			PokeApiClient.saveBitmap(client, key, response.getBitmap());
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setImageResource(R.drawable.image_loader_error);
	}
}
