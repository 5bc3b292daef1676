package com.bralerex.music.network;

import android.widget.ImageView;

import com.android.a.aa;
import com.android.a.a.s;
import com.android.a.a.t;

import jp.pokemon.music.R;

final class ImageLoadCallback implements t {

	final PokeApiClient client;
	final ImageView imageView;
	final String url;
	
	ImageLoadCallback(PokeApiClient client, ImageView imageView, String url) {
		this.client = client;
		this.imageView = imageView;
		this.url = url;
	}
	
	@Override
	public void a(s response) {
		// A response without a bitmap leaves the view unchanged and caches nothing.
		if (response.a != null) {
			imageView.setImageBitmap(response.a);
			PokeApiClient.cacheBitmap(client, url, response.a);
		}
	}

	@Override
	public void a(aa error) {
		// Failed loads show image_loader_error and cache nothing for this url.
		imageView.setImageResource(R.drawable.image_loader_error);
	}
}
