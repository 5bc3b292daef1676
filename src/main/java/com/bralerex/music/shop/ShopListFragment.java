/*
 * Shows the shop's list of tags (filterMode 3) or of titles (filterMode 4) in one ListView.
 * onCreate reads the mode, onCreateView builds the list with a header spacer and a hidden footer
 * spinner, and onActivityCreated starts the first request, whose callback later fills the list.
 * The package-private fields are state shared with those callbacks, adapters and listeners: page,
 * hasMore and loading drive paging of tags, while tags and titles back the click listeners. Any
 * other mode loads nothing and sends no screen name.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.android.volley.Request;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.network.model.TitleModel;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import java.util.List;

import jp.pokemon.music.R;

public final class ShopListFragment extends ShopNavFragment {
    /**
     * Set only from the arguments in onCreate; it stays 0 when there are none, which matches
     * neither list.
     */
    private int filterMode;
    PokeApiClient apiClient;
    ListView listView;
    TagAdapter tagAdapter;
    ConnectivityManager connectivityManager;
    ProgressBar loadingBar;
    ProgressBar footerProgress;
    TextView emptyView;
    String language;
    List<TagModel> tags;
    List<TitleModel> titles;
    /**
     * Next tag page to request; it starts at 1 and each successful tag page response adds one.
     */
    int page;
    boolean hasMore;
    /**
     * True while a load-more request is in flight; set by LoadMoreScrollListener and cleared by
     * LoadMoreCallback.
     */
    boolean loading;

    /**
     * The mode goes into the argument bundle rather than a field, so onCreate reads it back, also
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(int filterMode) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("filterMode", filterMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.page = 1;
        // The page is reset and the language read from preferences, defaulting to "en", before any
        // request. apiClient is assigned here first because TitleAdapter later loads thumbnails
        // through it.
        this.language = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        this.apiClient = PokeApiClient.getInstance(getActivity());
        switch (this.filterMode) {
            case 3:
                this.apiClient.getShopTagList(this.language, this.page, new TagListCallback(this));
                return;
            case 4: {
                // The title list is always requested as its first page only.
                PokeApiClient client = this.apiClient;
                String lang = this.language;
                TitleListCallback callback = new TitleListCallback(this);
                String path = client.context.getString(R.string.url_get_shop_list_title);
                if (path != null) {
                    Uri.Builder builder = new Uri.Builder();
                    // For language "en" the query becomes page=1&lang=en, under the client's host
                    // and the path from the string resource. Responses pass through the network
                    // TitleListCallback wrapper to this fragment's TitleListCallback, and failures
                    // go through the client's error listener.
                    builder.scheme("http").encodedAuthority(client.hostname).appendPath(path);
                    builder.appendQueryParameter("page", Integer.toString(1));
                    builder.appendQueryParameter("lang", lang);
                    builder.toString();
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(),
                            new com.bralerex.music.network.TitleListCallback(client, callback), client.buildErrorListener(callback));
                    PokeApiClient.applyRetryPolicy(request);
                    client.requestQueue.add(request);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.filterMode = getArguments().getInt("filterMode");
        }
        // Kept for LoadMoreScrollListener, which checks the active network before each load-more
        // request.
        this.connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_tagtitle_list_fragment, null);
        this.loadingBar = (ProgressBar) view.findViewById(R.id.progress_circular);
        this.emptyView = (TextView) view.findViewById(android.R.id.empty);
        this.listView = (ListView) view.findViewById(android.R.id.list);
        Space space = new Space(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActivity().getResources().getDimensionPixelSize(R.dimen.special_top_list_header_height));
        space.setLayoutParams(layoutParams);
        // The spacer is adapter position 0, so every data row sits one position later, and the
        // click listeners subtract one for this. Header and footer are added here, before the
        // callbacks call setAdapter.
        this.listView.addHeaderView(space);
        View footer = inflater.inflate(R.layout.item_footer_loading, null);
        this.footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        this.footerProgress.setVisibility(View.GONE);
        this.listView.addFooterView(footer);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        switch (this.filterMode) {
            case 3:
                AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_tag_all));
                return;
            case 4:
                AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_title_all));
                return;
            default:
                return;
        }
    }
}
