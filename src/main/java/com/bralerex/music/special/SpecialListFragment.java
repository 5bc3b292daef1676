/*
 * Shows special music fetched through the API client and keeps it current from event-bus events.
 * onCreate registers on the bus and reads the filter mode; onActivityCreated posts a
 * LoadMusicRunnable, which shows the spinner and calls loadMusic to request page 1 with the saved
 * language, filter mode and current time zone, handing results to a SpecialListCallback. Download
 * complete and error events update musicList and downloadErrors and refresh the adapter when the
 * event's category matches the list, and an UpdateEvent reloads unless a
 * SelectFooterMeSpecialEvent has turned autoRefresh off. The bus registration lasts until
 * onDetach.
 */
package com.bralerex.music.special;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.SelectFooterMeSpecialEvent;
import com.bralerex.music.event.UpdateEvent;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.PreferenceStore;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import jp.pokemon.music.R;

public final class SpecialListFragment extends ShopNavFragment {
    /**
     * Both download event handlers do nothing while this is null.
     */
    SpecialListAdapter adapter;
    ConnectivityManager connectivityManager;
    /**
     * Maps a music id to true once a download error event for it arrives; cleared on each
     * UpdateEvent while autoRefresh is on.
     */
    HashMap<Long, Boolean> downloadErrors = new HashMap<>();
    /**
     * From the arguments, or 2 when the fragment has none; it picks the request filter, the load
     * delay and which event category triggers a refresh.
     */
    int filterMode;
    ProgressBar footerProgress;
    boolean loadingMore;
    boolean hasMore;
    ListView listView;
    TextView errorText;
    String language;
    ProgressBar progressBar;
    int page;
    List<MusicModel> musicList;
    RelativeLayout noContentLayout;
    PokeApiClient apiClient;
    /**
     * Starts true; a SelectFooterMeSpecialEvent sets it false, and nothing in this class sets it
     * true again.
     */
    private boolean autoRefresh = true;

    final void loadMusic() {
        SpecialListFragment fragment = this;
        // Skips the request when detached, since the preference read and client lookup need the
        // Activity.
        if (fragment.getActivity() != null) {
            // Every load restarts at page 1.
            fragment.page = 1;
            // The language falls back to "en" when the pref_lang preference is unset.
            fragment.language = PreferenceStore.getString(fragment.getActivity(), "pref_lang", "en");
            // Hides the list for the request; this method never shows it again.
            fragment.listView.setVisibility(View.GONE);
            fragment.apiClient = PokeApiClient.getInstance(fragment.getActivity());
            fragment.apiClient.getSpecialMusic(fragment.language, fragment.page, fragment.filterMode, Time.getCurrentTimezone(),
                    new SpecialListCallback(this));
        }
    }

    public static SpecialListFragment newInstance(int filterMode) {
        SpecialListFragment specialListFragment = new SpecialListFragment();
        Bundle args = new Bundle();
        args.putInt("filterMode", filterMode);
        specialListFragment.setArguments(args);
        return specialListFragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filter mode 1 waits 1500 ms before loading; other modes post with no delay, which still
        // runs only after the current main-thread work finishes.
        int i = 0;
        if (filterMode == 1) {
            i = 1500;
        }
        new Handler().postDelayed(new LoadMusicRunnable(this), i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDetach.
        BusProvider.getBus().register(this);
        if (getArguments() != null) {
            filterMode = getArguments().getInt("filterMode");
        } else {
            filterMode = 2;
        }
        Activity activity = getActivity();
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.special_list_fragment, null);
        listView = (ListView) rootView.findViewById(R.id.list_special);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_circular);
        noContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_content);
        // A Space header sized from a dimension resource pushes the first row down; as a header it
        // also shifts ListView positions by one.
        Space topSpace = new Space(getActivity());
        Resources resources = getActivity().getResources();
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.special_top_list_header_height));
        topSpace.setLayoutParams(layoutParams);
        listView.addHeaderView(topSpace);
        View footer = inflater.inflate(R.layout.item_footer_loading, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        // The loading footer starts hidden.
        footerProgress.setVisibility(View.GONE);
        listView.addFooterView(footer);
        errorText = (TextView) rootView.findViewById(R.id.txt_error);
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public final void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent event) {
        if (adapter != null) {
            for (MusicModel item : musicList) {
                // Integer.MIN_VALUE in fileId means there is no id to store, so specialId is left
                // as is; every item with a matching id is updated, not only the first.
                if (item.getId() == event.musicModel.getId() && Integer.MIN_VALUE != event.fileId) {
                    item.setSpecialId(event.fileId);
                }
            }
            // For example, filterMode 0 with a category 0 item redraws; filterMode 0 with category
            // 1 updates the data without redrawing. Any other filterMode redraws only for category
            // 1.
            if (filterMode == 0) {
                if (event.musicModel.getCategory() == 0) {
                    adapter.notifyDataSetChanged();
                }
            } else if (event.musicModel.getCategory() == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public final void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent event) {
        SpecialListFragment fragment = this;
        if (fragment.adapter != null) {
            // Same filter as the complete handler, but here a mismatched category records nothing
            // at all.
            if (fragment.filterMode == 0) {
                if (event.musicModel.getCategory() == 0) {
                    fragment.downloadErrors.put(Long.valueOf(event.musicModel.getId()), true);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else if (event.musicModel.getCategory() == 1) {
                fragment.downloadErrors.put(Long.valueOf(event.musicModel.getId()), true);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public final void subScribeSelectFooterMeSpecialEvent(SelectFooterMeSpecialEvent event) {
        autoRefresh = false;
    }

    @Subscribe
    public final void subScribeUpdateEvent(UpdateEvent event) {
        SpecialListFragment fragment = this;
        // An UpdateEvent arriving after autoRefresh was turned off is ignored entirely, including
        // the error reset.
        if (fragment.autoRefresh) {
            new StringBuilder("UpdateEvent DisplayMode = ").append(fragment.filterMode);
            fragment.downloadErrors.clear();
            // A visible spinner means a load is already pending, so no second request is started.
            if (fragment.getActivity() != null && fragment.progressBar.getVisibility() != View.VISIBLE) {
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.noContentLayout.setVisibility(View.GONE);
                fragment.errorText.setVisibility(View.GONE);
                fragment.loadMusic();
            }
        }
    }
}
