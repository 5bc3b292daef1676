/*
 * Shows the detail screen for one shop music item and keeps its price, download and purchased
 * controls in step with purchase, price and download events. newInstance packs the item as JSON,
 * onCreate parses it and registers on the event bus, onCreateView builds the list and a header
 * chosen by category, and onActivityCreated requests the detail from the server. onResume asks for
 * the price over the bus when none is cached. The @Subscribe handlers update priceMap and the
 * downloading flag and then call updateButtons, the one place that decides which control shows.
 * Category 0 is tracked as the songs screen and 1 as the medley screen.
 */
package com.bralerex.music.shop;

import com.android.volley.Request;
import com.squareup.otto.Subscribe;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.MusicModelRef;
import com.bralerex.music.event.SearchParams;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.DownloadChecker;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

import jp.pokemon.music.R;

public final class MusicDetailFragment extends ShopNavFragment {
    RelativeLayout priceLayout;
    ImageView downloadIcon;
    private ImageView purchasedIcon;
    ImageView playButton;
    private ProgressBar loadingProgress;
    /**
     * Loaded in onCreateView only for non-zero categories and applied only when category is 1, so
     * a song screen never reads it.
     */
    private int priceColor;
    IncludedMusicAdapter relatedAdapter;
    TagListAdapter tabAdapter;
    MusicModel music;
    /**
     * Product whose purchase and download state updateButtons shows; onResume and the download
     * handlers skip their work while it is null.
     */
    MusicModel selectedMusic;
    /**
     * Set in onCreateView: 2 for songs, which get the tag header only, and 0 for other categories,
     * which get the tab header.
     */
    int tabMode;
    int category;
    /**
     * Maps product id to display price, filled from the extras of a matching SearchParams event;
     * null means no price has arrived yet, which makes onResume request one.
     */
    private HashMap<String, String> priceMap;
    PokeApiClient apiClient;
    ListView listView;
    ProgressBar centerProgress;
    LinearLayout detailLayout;
    ImageView arrowIcon;
    ImageView thumbnail;
    TextView emptyText;
    RelativeLayout otherItemsLayout;
    LinearLayout otherItemsContentLayout;
    TextView composerText;
    TextView arrangerText;
    TextView otherItemsContentText;
    TextView otherItemsText;
    TextView nameText;
    TextView gameTitleText;
    TextView musicCountText;
    TextView durationText;
    private TextView priceText;
    /**
     * True from a purchase success for this music until the matching download completion, download
     * error or error ref; updateButtons shows the spinner while it holds and the content is not
     * yet downloadable.
     */
    private boolean downloading = false;

    /**
     * Stores the item as JSON under "music_json"; onCreate parses it back and onActivityCreated
     * reads the parsed music, so the fragment has to be made through here.
     */
    public static MusicDetailFragment newInstance(String str) {
        MusicDetailFragment musicDetailFragment = new MusicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("music_json", str);
        musicDetailFragment.setArguments(bundle);
        return musicDetailFragment;
    }

    /**
     * Hides all four controls first so exactly one is left visible. A purchased item shows the
     * purchased icon if its music content is already downloadable, else the spinner while
     * downloading, else the download icon. An unpurchased item shows the price block.
     */
    private void updateButtons() {
        this.priceLayout.setVisibility(View.INVISIBLE);
        this.downloadIcon.setVisibility(View.INVISIBLE);
        this.purchasedIcon.setVisibility(View.INVISIBLE);
        this.loadingProgress.setVisibility(View.INVISIBLE);
        if (PurchaseHistory.hasPurchase(this.selectedMusic.getProductId(), this.selectedMusic.getId())) {
            if (DownloadChecker.hasDownloadableContent(this.selectedMusic, DownloadCategory.MUSIC)) {
                this.purchasedIcon.setVisibility(View.VISIBLE);
            } else if (this.downloading) {
                this.loadingProgress.setVisibility(View.VISIBLE);
            } else {
                this.downloadIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.priceLayout.setVisibility(View.VISIBLE);
            // Medleys get their own price background and text color; priceColor was loaded in
            // onCreateView for this case.
            if (this.category == 1) {
                this.priceLayout.setBackgroundResource(R.drawable.shop_price_medley);
                this.priceText.setTextColor(this.priceColor);
            }
            // With no map yet, or no non-empty price for this product id, the price text keeps
            // whatever it already shows.
            if (this.priceMap != null) {
                String str = this.priceMap.get(this.selectedMusic.getProductId());
                if (!TextUtils.isEmpty(str)) {
                    this.priceText.setText(str);
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Language falls back to "en" when none is stored.
        String languageCode = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        this.apiClient = PokeApiClient.getInstance(getActivity());
        PokeApiClient pokeApiClient = this.apiClient;
        // The id is narrowed to int for the query parameter, so a value beyond int range keeps
        // only its low 32 bits.
        int musicId = (int) this.music.getId();
        MusicDetailCallback callback = new MusicDetailCallback(this);
        String urlMusicDetail = pokeApiClient.context.getString(R.string.url_get_shop_music_detail);
        // If the resource string is null, no request is made.
        if (urlMusicDetail != null) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http").encodedAuthority(pokeApiClient.hostname).appendPath(urlMusicDetail);
            builder.appendQueryParameter("music_id", Integer.toString(musicId));
            builder.appendQueryParameter("lang", languageCode);
            builder.toString();
            // Success goes through the network-side MusicDetailCallback, which wraps this screen's
            // callback, and failures reach the same screen callback through the client's error
            // listener; the retry policy is set before the request is queued.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), new com.bralerex.music.network.MusicDetailCallback(pokeApiClient, callback), pokeApiClient.buildErrorListener(callback));
            PokeApiClient.applyRetryPolicy(request);
            pokeApiClient.requestQueue.add(request);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDetach, so events reach the handlers below from creation
        // until detach.
        BusProvider.getBus().register(this);
        if (getArguments() != null) {
            // Without arguments, music stays null and category stays 0.
            this.music = new Gson().fromJson(getArguments().getString("music_json"), MusicModel.class);
            this.category = this.music.getCategory();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_music_detail_fragment, null);
        this.listView = (ListView) view.findViewById(android.R.id.list);
        // The navigation layout is added invisible as the footer, so it still takes its height at
        // the end of the list without being seen.
        View navi = inflater.inflate(R.layout.global_navi, null);
        navi.setVisibility(View.INVISIBLE);
        this.listView.addFooterView(navi);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.emptyText = (TextView) view.findViewById(android.R.id.empty);
        this.centerProgress = (ProgressBar) view.findViewById(R.id.progress_circular_center);
        this.detailLayout = (LinearLayout) view.findViewById(R.id.detail);
        this.arrowIcon = (ImageView) view.findViewById(R.id.img_view_other_items_arrow);
        this.otherItemsLayout = (RelativeLayout) view.findViewById(R.id.rl_view_other_items);
        this.otherItemsText = (TextView) view.findViewById(R.id.txt_view_other_items);
        this.otherItemsContentText = (TextView) view.findViewById(R.id.txt_view_other_items_contents);
        this.otherItemsContentLayout = (LinearLayout) view.findViewById(R.id.ll_other_items_contents);
        this.composerText = (TextView) view.findViewById(R.id.txt_composer);
        this.arrangerText = (TextView) view.findViewById(R.id.txt_arranger);
        this.thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
        this.nameText = (TextView) view.findViewById(R.id.txt_music_name);
        this.musicCountText = (TextView) view.findViewById(R.id.txt_music_count);
        this.durationText = (TextView) view.findViewById(R.id.txt_music_duration);
        this.gameTitleText = (TextView) view.findViewById(R.id.txt_game_title);
        this.priceText = (TextView) view.findViewById(R.id.txt_price);
        this.priceLayout = (RelativeLayout) view.findViewById(R.id.rl_price);
        this.downloadIcon = (ImageView) view.findViewById(R.id.img_download);
        this.purchasedIcon = (ImageView) view.findViewById(R.id.img_purchased);
        this.loadingProgress = (ProgressBar) view.findViewById(R.id.progress_circular);
        this.playButton = (ImageView) view.findViewById(R.id.img_music_play_btn);
        View header;
        // Songs get a fixed-height tag header whose label uses a font from assets. Other
        // categories get a tab header with the music tab shown on, and both tab listeners receive
        // the same two image views.
        if (this.category == 0) {
            this.tabMode = 2;
            header = inflater.inflate(R.layout.item_special_header_tag, null);
            // Views inflated without a parent carry no layout params, and list headers need
            // AbsListView.LayoutParams, so the height is set here from a dimension resource.
            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.special_header_tag_height)));
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zen_88.ttf");
            ((TextView) header.findViewById(R.id.txt_label)).setTypeface(typeFace);
        } else {
            ImageView tabMusic;
            ImageView tabTag;
            this.tabMode = 0;
            this.priceColor = getResources().getColor(R.color.shop_txt_price_medley);
            header = inflater.inflate(R.layout.item_special_header_tab, null);
            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.special_header_tab_height)));
            tabTag = (ImageView) header.findViewById(R.id.img_tab_tag);
            tabMusic = (ImageView) header.findViewById(R.id.img_tab_music);
            tabMusic.setImageResource(R.drawable.special_detail_tab_music_on);
            tabTag.setOnClickListener(new TagTabListener(this, tabMusic, tabTag));
            tabMusic.setOnClickListener(new MusicTabListener(this, tabMusic, tabTag));
        }
        // Added as not selectable, so a tap on the header row itself is not treated as a list item
        // click.
        this.listView.addHeaderView(header, null, false);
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
        // Category values other than 0 and 1 send no screen name.
        switch (this.category) {
            case 0:
                AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_songs));
                break;
            case 1:
                AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_medley));
                break;
        }
        if (this.music != null && this.selectedMusic != null) {
            // Asks for the price of this one product only when none is cached; the reply comes
            // back as a SearchParams event tagged with the same list type and is handled by
            // subScribeGetPricesResultEvent.
            if (this.priceMap == null) {
                ArrayList<String> productIds = new ArrayList();
                productIds.add(this.selectedMusic.getProductId());
                if (this.category == 0) {
                    BusProvider.getBus().post(new StringListHolder(productIds, com.bralerex.music.event.ListType.SONG_DETAIL));
                } else {
                    BusProvider.getBus().post(new StringListHolder(productIds, com.bralerex.music.event.ListType.MEDLEY_DETAIL));
                }
            }
            // Runs even while the price is pending, so the price block may show its old text until
            // the reply arrives.
            updateButtons();
        }
    }

    @Subscribe
    public final void subScribeGetMusicErrorEvent(MusicModelRef ref) {
        // Only events for this screen's music id clear the downloading flag.
        if (this.music != null && this.music.getId() == ref.musicModel.getId()) {
            this.downloading = false;
            updateButtons();
        }
    }

    @Subscribe
    public final void subScribeGetPricesResultEvent(SearchParams searchParams) {
        // Filters replies by list type: category 0 takes only SONG_DETAIL, category 1 only
        // MEDLEY_DETAIL, and any other category takes every reply. For example, a MEDLEY_DETAIL
        // reply on a song screen fails the first test and is ignored.
        if (this.category != 0 || searchParams.id == com.bralerex.music.event.ListType.SONG_DETAIL) {
            if (this.category == 1) {
                if (searchParams.id != com.bralerex.music.event.ListType.MEDLEY_DETAIL) {
                    return;
                }
            }
            // Skipped when detached, since getString and the views need the activity.
            if (getActivity() != null) {
                // A special result carries prices, whose extras replace the cached map; any other
                // result hides the center spinner and shows the timeout message in the empty text.
                if (searchParams.special) {
                    this.priceMap = searchParams.extras;
                    updateButtons();
                    return;
                }
                this.centerProgress.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.VISIBLE);
                this.emptyText.setText(getString(R.string.e_910_timeout_error));
            }
        }
    }

    @Subscribe
    public final void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent downloadTask) {
        // Trial downloads are ignored. For songs, only the completion with file index 2 ends the
        // downloading state, while for other categories any completion for this music does.
        if (!downloadTask.downloadItem.category.equals(DownloadCategory.TRY) && this.music != null && this.selectedMusic != null && this.music.getId() == downloadTask.musicModel.getId() && (this.music.getCategory() != 0 || downloadTask.fileIndex == 2)) {
            this.downloading = false;
            updateButtons();
        }
    }

    @Subscribe
    public final void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent downloadRequest) {
        // Same filter as completion but with no file index check, so an error on any file of this
        // music ends the downloading state.
        if (!downloadRequest.downloadItem.category.equals(DownloadCategory.TRY) && this.music != null && this.selectedMusic != null && this.music.getId() == downloadRequest.musicModel.getId()) {
            this.downloading = false;
            updateButtons();
        }
    }

    @Subscribe
    public final void subScribePurchaseSuccessEvent(MusicModelBox musicModelBox) {
        // A purchase of this music starts the downloading state, and updateButtons then shows the
        // spinner unless the content is already downloadable; the completion and error handlers
        // above clear it.
        if (this.music != null && this.music.getId() == musicModelBox.musicModel.getId()) {
            this.downloading = true;
            updateButtons();
        }
    }
}
