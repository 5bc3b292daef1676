/*
 * Shows the user's purchase history inside the shop navigation. It stays registered on the event
 * bus from onCreate to onDetach. In onActivityCreated it requests the first history page with
 * language, user id and uuid from preferences, and passes the result to HistoryLoadCallback.
 * Completion and error events for non-trial downloads remove the matching id from downloadingMap
 * and refresh the adapter.
 */
package com.bralerex.music.shop;

import com.squareup.otto.Subscribe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import java.util.HashMap;
import java.util.List;

import jp.pokemon.music.R;

public final class ShopHistoryFragment extends ShopNavFragment {
    ProgressBar progressBar;
    ProgressBar footerProgress;
    TextView emptyView;
    ListView listView;

    ShopHistoryAdapter adapter;
    PokeApiClient apiClient;
    List<MusicModel> musicList;

    /**
     * Keyed by music id. Entries are removed only by the download completion and error handlers
     * below.
     */
    HashMap<Long, Boolean> downloadingMap = new HashMap<>();
    boolean hasMore;
    boolean loadingMore;
    /**
     * Page numbers start at 1, set in onActivityCreated before the first request.
     */
    int page;
    String lang;
    String uuid;
    String userId;

    ConnectivityManager connectivityManager;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        page = 1;
        lang = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        userId = PreferenceStore.getString(getActivity(), "pref_user_id", "");
        uuid = PreferenceStore.getString(getActivity(), "pref_uuid", "");
        apiClient = PokeApiClient.getInstance(getActivity());
        // Only the first page is requested here. HistoryLoadCallback handles the result.
        apiClient.getPurchaseHistory(lang, page, userId, new HistoryLoadCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so events can arrive before any history
        // has loaded. The handlers therefore check musicList before use.
        BusProvider.getBus().register(this);
        // Taken from the activity, which is attached by the time onCreate runs.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_history_fragment, null);

        ImageButton btnClose = (ImageButton) view.findViewById(R.id.btn_shop_purchase_history_exit);
        btnClose.setImageResource(R.drawable.header_exit);
        btnClose.setOnClickListener(new HistoryExitClickListener(this));

        progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);

        emptyView = (TextView) view.findViewById(android.R.id.empty);
        listView = (ListView) view.findViewById(android.R.id.list);

        Space space = new Space(getActivity());
        // The header spacer shifts adapter positions by one in click
        // callbacks.
        space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.shop_history_header_space)));
        // A fixed-height blank header sized from the shop_history_header_space dimension. The
        // footer spinner added below starts hidden.
        listView.addHeaderView(space);

        footerProgress = new ProgressBar(getActivity());
        footerProgress.setVisibility(View.GONE);
        listView.addFooterView(footerProgress);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_purchaseHistory));
    }

    @Subscribe
    public final void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent event) {
        // Trial downloads are ignored; only music download events change this list.
        if (event.downloadItem.category.equals(DownloadCategory.TRY)) return;
        // A null list means no history has loaded yet, so there is no row to update.
        if (musicList == null | downloadingMap == null) return;

        for (MusicModel model : musicList) {
            // Only the first model with a matching id is handled, because each branch returns.
            if (model.getId() == event.musicModel.getId()) {
                // シングルは fileIndex が 2 の時のみ反映する
                if (model.getCategory() == 0 && event.fileIndex != 2) {
                    return;
                }
                // Refreshes only when an entry was actually removed. An id that is not in the map
                // causes no redraw.
                if (downloadingMap.containsKey(model.getId())) {
                    downloadingMap.remove(model.getId());
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Subscribe
    public final void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent event) {
        if (event.downloadItem.category.equals(DownloadCategory.TRY)) return;
        if (musicList == null | downloadingMap == null) return;

        for (MusicModel model : musicList) {
            // Unlike completion, an error for any category clears the entry at once, with no
            // fileIndex check.
            if (model.getId() == event.musicModel.getId()) {
                if (downloadingMap.containsKey(model.getId())) {
                    downloadingMap.remove(model.getId());
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
