/*
 * Shows one title's song list from the shop, with its name, thumbnail, song count and per-song
 * prices. The title arrives as JSON in the arguments; onActivityCreated requests the first page,
 * TitleLoadCallback builds the adapter, and MusicListScrollListener with MoreMusicCallback append
 * later pages. Each loaded batch posts its product ids on the bus, and the SearchParams reply
 * fills priceMap. Bus events for purchase success, download completion or error and MusicModelRef
 * keep purchasedIds in step and refresh the adapter. The helper classes in the package read and
 * write these package-private fields directly.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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
import com.bralerex.music.network.model.TitleModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.pokemon.music.R;

public final class ShopTitleDetailFragment extends ShopNavFragment
{
    LinearLayout detailLayout;
    ListView listView;
    TextView emptyText;
    ProgressBar loadingBar;
    ImageView thumbImage;
    FrameLayout thumbLayout;
    ProgressBar footerProgress;
    TextView labelText;
    TextView musicCountText;
    View divider;

    /**
     * Parsed from the arguments in onCreate and read by onActivityCreated and TitleLoadCallback,
     * so the fragment has to be built through newInstance.
     */
    TitleModel title;
    PokeApiClient apiClient;

    TitleMusicAdapter adapter;
    /**
     * Built by TitleLoadCallback on the first non-empty page and handed to the adapter; later
     * pages are appended to this same list.
     */
    List<MusicModel> musicList;
    List<MusicModel> nextMusicList;
    /**
     * Product id to price text; replaced by the first price reply and merged into by later ones.
     */
    HashMap<String, String> priceMap;
    /**
     * Ids marked by a purchase success event and unmarked when the matching download finishes or
     * fails or a MusicModelRef event arrives.
     */
    HashMap<Long, Boolean> purchasedIds = new HashMap<>();
    /**
     * hasMore comes from the latest page reply; loadingMore is set while a follow-up page request
     * is in flight.
     */
    boolean hasMore;
    boolean loadingMore;
    /**
     * Starts at 1 for the first request; the first successful price reply raises it to 2 and each
     * later page success adds one, so it holds the next page to ask for.
     */
    int page;
    String lang;
    ConnectivityManager connectivityManager;

    public static Fragment newInstance(String modelJson)
    {
        Fragment fragment = new ShopTitleDetailFragment();
        Bundle args = new Bundle();
        args.putString("modelJson", modelJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate in the fragment lifecycle, so title is already parsed when the first
        // page is requested.
        page = 1;
        // The language falls back to "en" and is reused for every later page request.
        lang = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        apiClient = PokeApiClient.getInstance(getActivity());
        apiClient.getShopMusicList(lang,
                                   page,
                                   -1,
                                   (int) title.getId(),
                                   null,
                                   new TitleLoadCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so the handlers below can fire before the
        // view or adapter exists; each one checks for that.
        BusProvider.getBus().register(this);

        if (getArguments() != null)
        {
            String modelJson = getArguments().getString("modelJson");
            Gson gson = new Gson();
            JsonElement element = new JsonParser().parse(modelJson);
            title = gson.fromJson(element, TitleModel.class);
        }

        connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.shop_title_detail_fragment, null);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.progress_circular);
        emptyText = (TextView) rootView.findViewById(android.R.id.empty);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.detail);

        divider = rootView.findViewById(R.id.line);
        thumbImage = (ImageView) rootView.findViewById(R.id.img_thumb);
        musicCountText = (TextView) rootView.findViewById(R.id.txt_music_count);
        labelText = (TextView) rootView.findViewById(R.id.txt_label);
        labelText.setMovementMethod(ScrollingMovementMethod.getInstance());
        thumbLayout = (FrameLayout) rootView.findViewById(R.id.fl_thumb);

        // The footer spinner starts hidden and is shown by the scroll listener only while a
        // further page is loading.
        View footer = inflater.inflate(R.layout.item_footer_loading, null);
        footerProgress = (ProgressBar) footer.findViewById(R.id.footer_progress);
        footerProgress.setVisibility(View.GONE);

        // Added here, before TitleLoadCallback sets the adapter, which older platform versions of
        // ListView require.
        listView.addFooterView(footer);

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // adapter is null until the first page has arrived, so nothing is refreshed or requested
        // before then.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();

            // Requests prices again when some are missing: with no map every id is sent, otherwise
            // only ids whose price is null or empty. For example 20 songs with 18 prices sends the
            // two ids lacking one.
            if (this.priceMap == null || (this.priceMap.size() != this.musicList.size()))
            {
                ArrayList<String> productIds = new ArrayList<>();

                if (this.priceMap == null)
                {
                    for (MusicModel music : this.musicList)
                    {
                        productIds.add(music.getProductId());
                    }
                }
                else
                {
                    for (MusicModel music : this.musicList)
                    {
                        if (TextUtils.isEmpty(priceMap.get(music.getProductId())))
                        {
                            productIds.add(music.getProductId());
                        }
                    }
                }

                BusProvider.getBus().post(new StringListHolder(productIds, ListType.SHOP_TITLE));
            }
        }

        AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_title));
    }

    /**
     * Unmarks the song carried by a MusicModelRef event, refreshing the list only if the id had
     * been marked.
     */
    @Subscribe
    public void subScribeGetMusicErrorEvent(MusicModelRef event)
    {
        if (musicList != null)
        {
            if (adapter != null)
            {
                if (purchasedIds != null)
                {
                    if (purchasedIds.containsKey(event.musicModel.getId()))
                    {
                        purchasedIds.remove(event.musicModel.getId());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Applies a price reply for this screen, ignored once the fragment has left its activity. When
     * special is set, a reply on page 1 replaces priceMap and advances page to 2, while later
     * replies merge into the map. Otherwise the reply counts as a failure: on later pages the
     * footer spinner is hidden and loadingMore cleared, on page 1 the spinner gives way to the
     * timeout message.
     */
    @Subscribe
    public void subScribeGetPricesResultEvent(SearchParams params)
    {
        if (params.id == ListType.SHOP_TITLE)
        {
            if (getActivity() != null)
            {
                if (params.special)
                {
                    // Trace: after the first page, page is 1, so the reply replaces the map and
                    // page becomes 2; a scroll requests page 2, MoreMusicCallback raises page to
                    // 3, and that batch's reply merges here.
                    if (page > 1)
                    {
                        for (String key : params.extras.keySet())
                        {
                            priceMap.put(key, params.extras.get(key));
                        }

                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        page++;
                        priceMap = params.extras;
                        adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    if (page > 1)
                    {
                        footerProgress.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                    else
                    {
                        loadingBar.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getString(R.string.e_910_timeout_error));
                    }
                }
            }
        }
    }

    /**
     * Trial (TRY) downloads never clear the mark. A matching entry with category 0 is cleared only
     * when fileIndex is 2; any other category is cleared on every completion.
     */
    @Subscribe
    public void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent event)
    {
        if (!event.downloadItem.category.equals(DownloadCategory.TRY))
        {
            if (musicList != null)
            {
                if (adapter != null)
                {
                    if (purchasedIds != null)
                    {
                        // found is set only for a listed song that passes the category test below,
                        // so songs from other screens are ignored.
                        boolean found = false;

                        // only the first entry with the same id is checked
                        for (MusicModel music : musicList)
                        {
                            if (music.getId() == event.musicModel.getId())
                            {
                                if ((music.getCategory() != 0) || (event.fileIndex == 2))
                                {
                                    found = true;
                                }
                                break;
                            }
                        }

                        if (found)
                        {
                            if (purchasedIds.containsKey(event.musicModel.getId()))
                            {
                                purchasedIds.remove(event.musicModel.getId());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unmarks a listed song when its non-trial download fails, with no category or file index
     * test.
     */
    @Subscribe
    public void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent event)
    {
        if (!event.downloadItem.category.equals(DownloadCategory.TRY))
        {
            if (musicList != null)
            {
                if (adapter != null)
                {
                    if (purchasedIds != null)
                    {
                        boolean found = false;

                        for (MusicModel music : musicList)
                        {
                            if (music.getId() == event.musicModel.getId())
                            {
                                found = true;
                                break;
                            }
                        }

                        if (found)
                        {
                            if (purchasedIds.containsKey(event.musicModel.getId()))
                            {
                                purchasedIds.remove(event.musicModel.getId());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks a listed song as purchased when a purchase succeeds, such as after
     * VerifyPurchaseCallback confirms it; songs not in this list are ignored. Unlike the unmark
     * handlers it refreshes even if the id was already marked.
     */
    @Subscribe
    public void subScribePurchaseSuccessEvent(MusicModelBox event)
    {
        if (musicList != null)
        {
            if (adapter != null)
            {
                if (purchasedIds != null)
                {
                    boolean found = false;

                    for (MusicModel music : musicList)
                    {
                        if (music.getId() == event.musicModel.getId())
                        {
                            found = true;
                            break;
                        }
                    }

                    if (found)
                    {
                        purchasedIds.put(event.musicModel.getId(), true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
