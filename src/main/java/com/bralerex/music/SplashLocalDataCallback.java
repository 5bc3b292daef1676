/*
 * Applies a server snapshot to local storage: title rows are updated from the received titles
 * inside one transaction, then tags, music and purchase history are handed to their repositories.
 * Any exception aborts the remaining steps and is only printed.
 */
package com.bralerex.music;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.bralerex.music.database.Title;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.LocalDataModel;
import com.bralerex.music.network.model.TitleModel;

import java.util.HashMap;
import java.util.List;

final class SplashLocalDataCallback implements ApiCallback {

	final SplashActivity activity;

	SplashLocalDataCallback(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void onSuccess(Object obj) {
		LocalDataModel localdatamodel = (LocalDataModel)obj;
		try {
			List<TitleModel> titles = localdatamodel.getTitle();
			HashMap hashmap = new HashMap();

			for (TitleModel titlemodel : titles) {
				// Keyed by title id; a repeated id keeps the last model.
				hashmap.put(titlemodel.getId(), titlemodel);
			}

			List<Title> list = new Select().from(Title.class).orderBy("series,release_date").execute();
			try {
				ActiveAndroid.beginTransaction();
				for (Title title : list) {
					TitleModel titlemodel1 = (TitleModel)hashmap.get(title.masterId);
					// Only titles already stored and also present in the reply change; others stay
					// as they are, and no new rows are added.
					if (titlemodel1 != null) {
						title.name = titlemodel1.getName();
						title.thumbnail = titlemodel1.getThumbnail();
						title.series = titlemodel1.getSeries();
						title.releaseDate = titlemodel1.getRelease_date();
						title.save();
					}
				}
				ActiveAndroid.setTransactionSuccessful();
			}
			finally {
				// endTransaction runs in finally; unless setTransactionSuccessful was reached
				// after every save, the title changes roll back.
				ActiveAndroid.endTransaction();
			}
			TagRepository.updateTags(localdatamodel.getTag());
			MusicRepository.updateMusic(localdatamodel.getMusic());
			PurchaseHistory.replaceAll(localdatamodel.getPurchaseHistory());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * A failed request leaves local data as it was.
	 */
	@Override
	public final void onError(int i) {
	}
}
