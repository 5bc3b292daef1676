/*
 * Shows the shop's song list or medley list, chosen by filterMode, as two lists: release order and
 * name order. Both are requested when the activity is created, and two tab images toggle between
 * them. Each tab keeps a parallel set of fields (models, adapter, page, flags, views) that
 * MusicListLoadCallback and the tab click listeners read and write directly, so onCreateView must
 * run before any load callback. Prices come back as SearchParams events after product ids are
 * posted as StringListHolder. Purchase and download events edit purchasedIds and redraw the
 * adapters.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.MusicModelRef;
import com.bralerex.music.event.SearchParams;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.pokemon.music.R;

/**
 * Shopの全曲リスト/メドレーリストタブフラグメント
 */
public final class ShopMusicListFragment extends ShopNavFragment {
	PokeApiClient apiClient;

	ShopMusicAdapter releaseAdapter;
	boolean releaseHasMore;
	boolean releaseLoading;
	List<MusicModel> releaseModels;
	/**
	 * Set to 1 before each first-page request and incremented after each success, so 2 means one
	 * page has loaded.
	 */
	int releasePage;
	ProgressBar releaseProgress;
	/**
	 * Chooses the footer spinner over the full spinner when the release tab is shown. The price
	 * error handler clears it.
	 */
	boolean releaseLoadingMore;
	ProgressBar releaseFooterProgress;
	ListView releaseList;
	TextView releaseEmpty;
	/**
	 * Set by the load callback on error. It makes a release tab click show releaseEmpty.
	 */
	boolean releaseLoadFailed;

	ShopMusicAdapter nameAdapter;
	boolean nameHasMore;
	boolean nameLoading;
	List<MusicModel> nameModels;
	/**
	 * Follows the same 1-then-2 cycle as releasePage.
	 */
	int namePage;
	ProgressBar nameProgress;
	boolean nameLoadingMore;
	ProgressBar nameFooterProgress;
	ListView nameList;
	TextView nameEmpty;
	/**
	 * Set by the load callback on error. It makes a name tab click show nameEmpty.
	 */
	boolean nameLoadFailed;

	/**
	 * Tab of music list (3: release order, 4: name order).
	 */
	/*package*/int currentTab;

	ConnectivityManager connectivityManager;

	/**
	 * Also decides which ListType tag is posted with price requests and accepted from price
	 * results.
	 */
	int filterMode; // for model data filter (0: all songs, 1: medley)
	String language;
	/**
	 * Store price
	 * key -> productId
	 * value -> storePrice
	 */
	/*package*/HashMap<String, String> prices;
	/**
	 * Keyed by music id. Entries are added on purchase success and removed on download completion
	 * or error and on purchase errors, with an adapter redraw after each change.
	 */
	HashMap<Long, Boolean> purchasedIds = new HashMap<>();

	/**
	 * Price情報の再取得を行う
     */
	private void requestMissingPrices(List<MusicModel> models) {
		// No request is sent when the map has as many entries as there are models. For example,
		// with models A, B and C and prices {A:"120"}, the sizes differ, so B and C are posted.
		// With a null map, every id is posted.
		if (prices == null || prices.size() != models.size()) {
			ArrayList<String> productIdList = new ArrayList<>();
			if (prices == null) {
				for (MusicModel model : models) {
					productIdList.add(model.getProductId());
				}
			} else {
				for (MusicModel model : models) {
					String productId = model.getProductId();
					// Ids with a null or empty price are requested again; ids that have a price
					// are skipped.
					if (!TextUtils.isEmpty(prices.get(productId))) {
						continue;
					}
					productIdList.add(productId);
				}
			}

			if (filterMode == 0) {
				BusProvider.getBus().post(new StringListHolder(productIdList, ListType.SHOP_SONGS));
			} else {
				BusProvider.getBus().post(new StringListHolder(productIdList, ListType.SHOP_MEDLEY));
			}
		}
	}

	/**
	 * filterMode goes into the arguments bundle, and onCreate reads it back from there.
	 */
	public static Fragment newInstance(int filterMode) {
		Fragment fragment = new ShopMusicListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("filterMode", filterMode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The stored language, or "en" when none is stored, is passed with every list request.
		language = PreferenceStore.getString(getActivity(), "pref_lang", "en");
		apiClient = PokeApiClient.getInstance(getActivity());

		// Each call resets its tab's page to 1 and hands the reply to a MusicListLoadCallback
		// bound to that tab.
		loadMusicList(4);
		nameLoading = true;

		loadMusicList(3);
		releaseLoading = true;

	}

	private void loadMusicList(int tabType) {
		// For tab values other than 3 and 4, the request goes out with page 0 and a null order.
		int page = 0;
		String order = null;
		switch (tabType) {
			case 3:
				releasePage = 1;
				page = releasePage;
				order = "distribution";
				break;
			case 4:
				namePage = 1;
				page = namePage;
				order = "name";
				break;
		}
		apiClient.getShopMusicList(language, page, filterMode, -1, order, new MusicListLoadCallback(this, tabType));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDetach, so subscribers run for the whole attached
		// lifetime.
		BusProvider.getBus().register(this);

		// newInstance always supplies arguments, so the release tab starts as the current tab.
		if (getArguments() != null) {
			filterMode = getArguments().getInt("filterMode");
			currentTab = 3;
		}
		connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.shop_music_list_fragment, null);
		releaseList = (ListView)rootView.findViewById(R.id.list);
		releaseProgress = (ProgressBar)rootView.findViewById(R.id.progress_circular);
		// Each list gets its own inflated footer, holding the spinner that is shown while more
		// items load.
		View footerView = inflater.inflate(R.layout.item_footer_loading, null);
		releaseFooterProgress = (ProgressBar)footerView.findViewById(R.id.footer_progress);
		releaseFooterProgress.setVisibility(View.GONE);
		releaseList.addFooterView(footerView);

		nameList = (ListView)rootView.findViewById(R.id.list_name_sort);
		nameProgress = (ProgressBar)rootView.findViewById(R.id.progress_circular_name_sort);
		// The name spinner starts hidden because release order is the starting tab.
		nameProgress.setVisibility(View.GONE);
		footerView = inflater.inflate(R.layout.item_footer_loading, null);
		nameFooterProgress = (ProgressBar)footerView.findViewById(R.id.footer_progress);
		nameFooterProgress.setVisibility(View.GONE);
		nameList.addFooterView(footerView);

		ImageView imgTabRelease = (ImageView)rootView.findViewById(R.id.img_tab_release);
		ImageView imgTabName = (ImageView)rootView.findViewById(R.id.img_tab_name);
		if (currentTab == 3) {
			imgTabRelease.setSelected(true);
		} else {
			imgTabName.setSelected(false);
		}
		// Both listeners receive the release image first, as their constructors expect.
		imgTabRelease.setOnClickListener(new ReleaseTabClickListener(this, imgTabRelease, imgTabName));
		imgTabName.setOnClickListener(new NameTabClickListener(this, imgTabRelease, imgTabName));

		releaseEmpty = (TextView)rootView.findViewById(android.R.id.empty);
		nameEmpty = (TextView)rootView.findViewById(R.id.empty_name_sort);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		BusProvider.getBus().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adapters are null until a tab's first successful load. On return, both lists are redrawn
		// and prices still missing are requested again.
		if (releaseAdapter != null) {
			releaseAdapter.notifyDataSetChanged();
			requestMissingPrices(releaseModels);
		}
		if (nameAdapter != null) {
			nameAdapter.notifyDataSetChanged();
			requestMissingPrices(nameModels);
		}

		// A screen name is sent only for filterMode 0 or 1.
		switch (filterMode) {
			case 0:
				AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_songs_all));
				break;
			case 1:
				AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_medley_all));
				break;
		}

	}

	@Subscribe
	public void subScribeGetPricesResultEvent(SearchParams searchParams) {
		// Results tagged for the other list type are ignored, so fragments with different
		// filterMode values do not take each other's prices.
		if (filterMode == 0 && searchParams.id != ListType.SHOP_SONGS) {
			return;
		}
		if (filterMode == 1 && searchParams.id != ListType.SHOP_MEDLEY) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		// When special is set, extras (product id to price) are merged and both lists are redrawn.
		// Otherwise the event is handled as a failure.
		if (searchParams.special) {
			if (prices == null) {
				// The first result keeps the event's own map object. Later results copy their
				// entries into it, overwriting prices with the same id.
				prices = searchParams.extras;
			} else {
				for (String key : searchParams.extras.keySet()) {
					prices.put(key, searchParams.extras.get(key));
				}
			}
			if (releaseAdapter != null) {
				releaseAdapter.notifyDataSetChanged();
			}
			if (nameAdapter != null) {
				nameAdapter.notifyDataSetChanged();
			}
		} else {
			// The choice depends on releasePage alone. Above 1, only both footer spinners are
			// cleared. Otherwise the current tab's spinner is replaced by the timeout text.
			if (releasePage > 1) {
				releaseFooterProgress.setVisibility(View.GONE);
				releaseLoadingMore = false;
				nameFooterProgress.setVisibility(View.GONE);
				nameLoadingMore = false;
			} else {
				switch (currentTab) {
					case 3:
						releaseProgress.setVisibility(View.GONE);
						releaseEmpty.setVisibility(View.VISIBLE);
						releaseEmpty.setText(getString(R.string.e_910_timeout_error));
						break;
					case 4:
						nameProgress.setVisibility(View.GONE);
						nameEmpty.setVisibility(View.VISIBLE);
						nameEmpty.setText(getString(R.string.e_910_timeout_error));
						break;
				}
			}
		}
	}

	@Subscribe
	public void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent downloadTask) {
		// Trial downloads never change purchase markers.
		if (downloadTask.downloadItem.category.equals(DownloadCategory.TRY)) {
			return;
		}
		// Each list is searched separately because a song can appear in both, and each list's
		// adapter is redrawn on its own.
		if (releaseModels != null && releaseAdapter != null && purchasedIds != null) {
			for (MusicModel musicModel : releaseModels) {
				if (musicModel.getId() == downloadTask.musicModel.getId()) {
					// The entry is cleared only when the category is not 0 or fileIndex is 2.
					// Only the first matching song in each list is checked.
					if ((musicModel.getCategory() != 0 || downloadTask.fileIndex == 2)
							&& purchasedIds.containsKey(musicModel.getId())) {
						purchasedIds.remove(musicModel.getId());
						releaseAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		if (nameModels != null && nameAdapter != null && purchasedIds != null) {
			for (MusicModel musicModel : nameModels) {
				if (musicModel.getId() == downloadTask.musicModel.getId()) {
					if ((musicModel.getCategory() != 0 || downloadTask.fileIndex == 2)
							&& purchasedIds.containsKey(musicModel.getId())) {
						purchasedIds.remove(musicModel.getId());
						nameAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	@Subscribe
	public void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent downloadRequest) {
		// Unlike completion, a non-trial download error clears the marker whatever the category or
		// file index.
		if (downloadRequest.downloadItem.category.equals(DownloadCategory.TRY)) {
			return;
		}

		if (releaseModels != null && releaseAdapter != null && purchasedIds != null) {
			for (MusicModel musicModel : releaseModels) {
				if (musicModel.getId() == downloadRequest.musicModel.getId()) {
					if (purchasedIds.containsKey(musicModel.getId())) {
						purchasedIds.remove(musicModel.getId());
						releaseAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
		if (nameModels != null && nameAdapter != null && purchasedIds != null) {
			for (MusicModel musicModel : nameModels) {
				if (musicModel.getId() == downloadRequest.musicModel.getId()) {
					if (purchasedIds.containsKey(musicModel.getId())) {
						purchasedIds.remove(musicModel.getId());
						nameAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	@Subscribe
	public void subScribePurchaseGetMusicErrorEvent(MusicModelRef musicModelRef) {
		// The marker is cleared without checking whether the song is in either list, and both
		// adapters are redrawn.
		if (releaseList != null && releaseAdapter != null && purchasedIds != null) {
			if (purchasedIds.containsKey(musicModelRef.musicModel.getId())) {
				purchasedIds.remove(musicModelRef.musicModel.getId());

				if (releaseAdapter != null) {
					releaseAdapter.notifyDataSetChanged();
				}
				if (nameAdapter != null) {
					nameAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Subscribe
	public void subScribePurchaseSuccessEvent(MusicModelBox musicModelBox) {
		// The song is marked purchased only if it appears in a loaded list. Putting the same id
		// again when it is in both lists leaves one entry.
		if (releaseModels != null && releaseAdapter != null && purchasedIds != null) {
			for (MusicModel musicModel : releaseModels) {
				if (musicModel.getId() == musicModelBox.musicModel.getId()) {
					purchasedIds.put(musicModelBox.musicModel.getId(), true);
					releaseAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		if (nameModels != null && nameAdapter != null && purchasedIds != null) {
			for (MusicModel musicModel : nameModels) {
				if (musicModel.getId() == musicModelBox.musicModel.getId()) {
					purchasedIds.put(musicModelBox.musicModel.getId(), true);
					nameAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
