/*
 * Builds and maintains the shop top screen of music, medley, tag and title sections.
 * onActivityCreated requests the shop data for the stored language. onResume posts the product ids
 * under ListType.SHOP_TOP when prices are missing, and the matching SearchParams handler builds
 * every section once per view. Each music row is kept in musicViews and musicModels under its id.
 * Bus events for purchase, download completion, download failure and fetch failure look the id up
 * in the shop data and switch that row's indicator through setDownloadState. The fragment
 * registers on the bus in onCreate and unregisters in onDetach.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.MusicModelRef;
import com.bralerex.music.event.SearchParams;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.ShopTopModel;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.network.model.TitleModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.DownloadChecker;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.pokemon.music.R;

public final class ShopTopFragment extends ShopNavFragment {
    /**
     * Saved in onCreateView and used later by addTagViews and addMusicViews, which run only after
     * prices arrive.
     */
    private LayoutInflater inflater;
    /**
     * Set from getView() just before the sections are built; every row container is found through
     * it.
     */
    private View contentView;

    /**
     * Shown while loading; the SHOP_TOP price handler hides it on both success and failure.
     */
    ProgressBar progressBar;

    TextView emptyView;

    private ScrollView scrollView;

    /**
     * Read by onResume and by every bus handler, each of which returns early while this is null.
     */
    ShopTopModel shopTop;

    /**
     * Maps a music id to its row view; filled only by addMusicViews, and the event handlers touch
     * a row only when its id is present here.
     */
    HashMap<Long, View> musicViews = new HashMap<Long, View>();
    /**
     * Filled together with musicViews under the same ids, so onResume can pair each row view with
     * its model.
     */
    HashMap<Long, MusicModel> musicModels = new HashMap<Long, MusicModel>();

    /**
     * Product id to price text, taken from the SearchParams extras; onResume asks for prices again
     * as long as this is null.
     */
    private HashMap<String, String> prices;
    /**
     * Set in onActivityCreated; used for thumbnail loading here and for music fetches by
     * MusicDownloadClickListener.
     */
    PokeApiClient apiClient;

    /**
     * addMusicViews hides this when the single music list adds no rows.
     */
    private ImageView medleyFootImage;

    /**
     * addMusicViews hides this when the medley list adds no rows.
     */
    private ImageView titleFootImage;

    /**
     * Makes the section build in subScribeGetPricesResultEvent run once per view. A second SHOP_TOP
     * price result would otherwise add every row again.
     */
    private boolean pricesLoaded;

    /**
     * Read once in onCreateView and applied to the price text of category 1 rows.
     */
    private int priceColor;

    /**
     * Applied to each medley row's owned music count.
     */
    private String musicCountFormat;


    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to "en" when no language preference is stored.
        String language = PreferenceStore.getString(getActivity(), "pref_lang", "en");

        apiClient = PokeApiClient.getInstance(getActivity());
        PokeApiClient client = apiClient;
        ShopTopCallback callback = new ShopTopCallback(this);

        // request the shop top data for the current language
        String path = client.context.getString(R.string.url_get_shop_top);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").encodedAuthority(client.hostname).appendPath(path);
        builder.appendQueryParameter("lang", language);
        builder.toString();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(),
                new com.bralerex.music.network.ShopTopCallback(client, callback), client.buildErrorListener(callback));
        // The retry policy is applied before the request is queued, so it governs this request's
        // retries.
        PokeApiClient.applyRetryPolicy(request);
        client.requestQueue.add(request);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the getBus().unregister(this) call in onDetach.
        BusProvider.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container does not take part in the inflation.
        View v = inflater.inflate(R.layout.shop_top_fragment, null);
        // Reset for each new view, so the next SHOP_TOP price result fills the freshly inflated
        // containers.
        pricesLoaded = false;

        scrollView = (ScrollView) v.findViewById(R.id.sv_shop);

        progressBar = (ProgressBar) v.findViewById(R.id.progress_circular);
        emptyView = (TextView) v.findViewById(android.R.id.empty);

        this.inflater = inflater;

        musicCountFormat = getString(R.string.format_music_num);


        Button btn1 = (Button) v.findViewById(R.id.btn1);
        // The same debug-type preference is written on every click.
        btn1.setOnClickListener(new DebugModeClickListener(this));

        Button btn2 = (Button) v.findViewById(R.id.btn2);
        btn2.setOnClickListener(new DebugPurchaseClickListener(this));

        LinearLayout ll_commercial_transactions_law = (LinearLayout) v.findViewById(R.id.ll_commercial_transactions_law);
        ll_commercial_transactions_law.setOnClickListener(new OpenOthersClickListener(this));


        // One HeaderState is shared by all four header "see all" listeners.
        int playlist = HeaderKey.SHOP;
        HeaderState options = new HeaderState(playlist);
        options.isSelected = true;
        options.isEnabled = true;

        // One font, loaded from assets, is applied to all four section header labels.
        Typeface zenUnicode = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zen_88.ttf");
        //シングル楽曲
        RelativeLayout musicLayout = (RelativeLayout) v.findViewById(R.id.list_header_music);
        TextView musicTitle = (TextView) musicLayout.findViewById(R.id.txt_label);
        musicTitle.setText(getString(R.string.single_music));
        musicTitle.setTypeface(zenUnicode);
        // Only the music header hides its spacer and dotted line; the other three keep theirs.
        musicLayout.findViewById(R.id.space).setVisibility(View.INVISIBLE);
        musicLayout.findViewById(R.id.line_dot).setVisibility(View.GONE);
        musicLayout.findViewById(R.id.ll_see_all).setOnClickListener(new SingleMusicTabClickListener(this, options));

        //メドレー楽曲
        RelativeLayout medleyLayout = (RelativeLayout) v.findViewById(R.id.list_header_medley);
        TextView medleyTitle = (TextView) medleyLayout.findViewById(R.id.txt_label);
        medleyTitle.setText(getString(R.string.medley));
        medleyTitle.setTypeface(zenUnicode);
        // Kept in a field because addMusicViews may hide it after the sections are built.
        medleyFootImage = (ImageView) medleyLayout.findViewById(R.id.img_character_foot);
        medleyFootImage.setImageResource(R.drawable.shop_top_character_fusi_foot);
        medleyFootImage.setVisibility(View.VISIBLE);
        medleyLayout.findViewById(R.id.ll_see_all).setOnClickListener(new MedleyTabClickListener(this, options));

        //称号
        RelativeLayout titleLayout = (RelativeLayout) v.findViewById(R.id.list_header_title);
        TextView titleTitle = (TextView) titleLayout.findViewById(R.id.txt_label);
        titleTitle.setText(getString(R.string.title));
        titleTitle.setTypeface(zenUnicode);
        titleFootImage = (ImageView) titleLayout.findViewById(R.id.img_character_foot);
        titleFootImage.setImageResource(R.drawable.shop_top_character_hito_foot);
        titleFootImage.setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.ll_see_all).setOnClickListener(new TitleTabClickListener(this, options));

        //タグ
        RelativeLayout tagLayout = (RelativeLayout) v.findViewById(R.id.list_header_tag);
        TextView tagTitle = (TextView) tagLayout.findViewById(R.id.txt_label);
        tagTitle.setText(getString(R.string.tag));
        tagTitle.setTypeface(zenUnicode);
        // A local is enough here because nothing hides the tag foot image later.
        ImageView tagFootImage = (ImageView) tagLayout.findViewById(R.id.img_character_foot);
        tagFootImage.setImageResource(R.drawable.shop_top_character_zeni_foot);
        tagLayout.findViewById(R.id.img_character_foot).setVisibility(View.VISIBLE);

        tagLayout.findViewById(R.id.ll_see_all).setOnClickListener(new TagTabClickListener(this, options));

        priceColor = getResources().getColor(R.color.shop_txt_price_medley);

        AdView mAdView = (AdView) v.findViewById(R.id.adView);

        AdRequest adRequest;

            // The request registers a single test device before it is loaded into the banner.
            adRequest = new AdRequest.Builder()
                    .addTestDevice("47B3359F7A1A69DEDD15090E9BF56DC2")
                    .build();
        mAdView.loadAd(adRequest);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Matches the getBus().register(this) call in onCreate.
        BusProvider.getBus().unregister(this);

    }

    /**
     * Refreshes the price area of every row already built, since a purchase or download may have
     * changed while the fragment was paused. It then asks for prices if none are loaded yet and
     * shop data is present.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (musicViews != null && musicModels != null) {
            for (Long id : musicViews.keySet()) {
                // musicModels.get(id) is non-null here because addMusicViews puts both maps under
                // the same id.
                updatePriceArea(musicViews.get(id), musicModels.get(id));
            }
        }

        if (prices == null && shopTop != null) {
            // Product ids are collected in shopTop.getMusic() order, one per model, so duplicates
            // are kept.
            ArrayList<String> productIdList = new ArrayList<String>();
            for (MusicModel musicModel : shopTop.getMusic()) {
                productIdList.add(musicModel.getProductId());
            }

            // subScribeGetPricesResultEvent acts only on SearchParams whose id is
            // ListType.SHOP_TOP, the same tag this list carries.
            BusProvider.getBus().post(new StringListHolder(productIdList, ListType.SHOP_TOP));
        }
    }

    /**
     * Hides all four indicators, then shows one. A purchased row with downloaded music shows the
     * purchased icon, a purchased row without it shows the download icon, and an unpurchased row
     * shows the price area. The progress spinner is never shown here.
     */
    private void updatePriceArea(View v, MusicModel musicModel) {
        RelativeLayout priceLayout = (RelativeLayout) v.findViewById(R.id.rl_price);

        ImageView purchased = (ImageView) v.findViewById(R.id.img_purchased);
        ImageView download = (ImageView) v.findViewById(R.id.img_download);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress_circular);

        priceLayout.setVisibility(View.INVISIBLE);
        download.setVisibility(View.INVISIBLE);
        purchased.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.INVISIBLE);

        if (PurchaseHistory.hasPurchase(musicModel.getProductId(), musicModel.getId())) {
            new StringBuilder("id = ").append(musicModel.getId()).append(" isDownloaded = ")
                    .append(DownloadChecker.hasDownloadableContent(musicModel, DownloadCategory.MUSIC));

            // DownloadChecker is asked for the MUSIC category only.
            if (DownloadChecker.hasDownloadableContent(musicModel, DownloadCategory.MUSIC)) {
                purchased.setVisibility(View.VISIBLE);    //購入済み
            } else {
                download.setVisibility(View.VISIBLE);    //購入済み（未ダウンロード）
            }
        } else {
            TextView price = (TextView) v.findViewById(R.id.txt_price);
            // While prices is null the price text keeps whatever the row layout holds; a product
            // missing from the map gives a null text.
            if (prices != null) {
                price.setText(prices.get(musicModel.getProductId()));
            }

            priceLayout.setVisibility(View.VISIBLE);

            // Category 1 rows get the medley price background and colour; other categories keep
            // the layout defaults, since each row is freshly inflated.
            if (musicModel.getCategory() == 1) {
                priceLayout.setBackgroundResource(R.drawable.shop_price_medley);
                price.setTextColor(priceColor);
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void subScribePurchaseSuccessEvent(MusicModelBox musicModelBox) {
        if (shopTop == null || musicViews == null) {
            return;
        }

        MusicModel musicModel = null;
        // Matches by id against the shop's own list and stops at the first hit, so music that is
        // not on this screen is ignored.
        for (MusicModel musicModel1 : shopTop.getMusic()) {
            if (musicModel1.getId() == musicModelBox.musicModel.getId()) {
                musicModel = musicModel1;
                break;
            }
        }

        if (musicModel == null) {
            return;
        }

        // Rows exist only after the price result has built the sections; events that arrive
        // earlier are dropped.
        if (musicViews.containsKey(musicModel.getId())) {
            setDownloadState(musicModel, 0);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent downloadComplete) {
        // Downloads in the TRY category never change a row; this check runs before the null
        // checks, so the download item and its category must be non-null.
        if (downloadComplete.downloadItem.category.equals(DownloadCategory.TRY)) {
            return;
        }

        if (shopTop == null || musicViews == null) {
            return;
        }

        MusicModel musicModel = null;
        for (MusicModel musicModel1 : shopTop.getMusic()) {
            if (musicModel1.getId() == downloadComplete.musicModel.getId()) {
                musicModel = musicModel1;
                break;
            }
        }

        if (musicModel == null) {
            return;
        }

        // Category 0 rows show as downloaded only when fileIndex is 2. Every other category shows
        // as downloaded on any completion event.
        if ((musicModel.getCategory() != 0 || downloadComplete.fileIndex == 2) && musicViews.containsKey(musicModel.getId())) {
            // Example: a category 0 row with fileIndex 1 stays as it is, while a category 1 row
            // with fileIndex 0 becomes downloaded.
            setDownloadState(musicModel, 2);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent downloadFailed) {
        if (downloadFailed.downloadItem.category.equals(DownloadCategory.TRY)) {
            return;
        }

        if (shopTop == null || musicViews == null) {
            return;
        }

        MusicModel musicModel = null;
        for (MusicModel musicModel1 : shopTop.getMusic()) {
            if (musicModel1.getId() == downloadFailed.musicModel.getId()) {
                musicModel = musicModel1;
                break;
            }
        }

        if (musicModel == null) {
            return;
        }

        if (musicViews.containsKey(musicModel.getId())) {
            setDownloadState(musicModel, 1);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void subScribeGetMusicErrorEvent(MusicModelRef musicModelRef) {
        if (shopTop == null || musicViews == null) {
            return;
        }

        MusicModel musicModel = null;
        for (MusicModel musicModel1 : shopTop.getMusic()) {
            if (musicModel1.getId() == musicModelRef.musicModel.getId()) {
                musicModel = musicModel1;
                break;
            }
        }

        if (musicModel == null) {
            return;
        }

        if (musicViews.containsKey(musicModel.getId())) {
            setDownloadState(musicModel, 1);
        }
    }

    // state: 0 = downloading, 1 = not downloaded or failed, 2 = downloaded
    private void setDownloadState(MusicModel musicModel, int state) {
        // Callers check containsKey first, so v is non-null here.
        View v = musicViews.get(musicModel.getId());

        RelativeLayout priceLayout = (RelativeLayout) v.findViewById(R.id.rl_price);
        ImageView purchased = (ImageView) v.findViewById(R.id.img_purchased);
        ImageView download = (ImageView) v.findViewById(R.id.img_download);
        ProgressBar progress = (ProgressBar) v.findViewById(R.id.progress_circular);

        // Every indicator is hidden first, so exactly one is visible afterwards; a state outside 0
        // to 2 leaves the row with none.
        purchased.setVisibility(View.INVISIBLE);
        priceLayout.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.INVISIBLE);
        download.setVisibility(View.INVISIBLE);
        switch(state) {
            case 0:
                progress.setVisibility(View.VISIBLE);
                break;
            case 1:
                download.setVisibility(View.VISIBLE);
                break;
            case 2:
                purchased.setVisibility(View.VISIBLE);
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void subScribeGetPricesResultEvent(SearchParams searchParams) {
        if (searchParams.id != ListType.SHOP_TOP) {
            return;
        }

        // getActivity is checked because getString and getView need an attached fragment.
        if (getActivity() == null || shopTop == null || musicViews == null) {
            return;
        }

        if (searchParams.special) {
            if (!pricesLoaded) {
                pricesLoaded = true;

                prices = new HashMap<String, String>();
                prices = searchParams.extras;

                List<MusicModel> singleMusic = new ArrayList<MusicModel>();
                List<MusicModel> medleyMusic = new ArrayList<MusicModel>();

                for (MusicModel musicModel : shopTop.getMusic()) {
                    // Only category 0 counts as single; any other value, such as 2, goes to the
                    // medley list.
                    if (musicModel.getCategory() == 0) {
                        singleMusic.add(musicModel);
                    } else {
                        medleyMusic.add(musicModel);
                    }
                }

                // Must be set before addMusicViews and addTagViews, which find their containers
                // through it.
                contentView = getView();

                // The category argument only chooses which foot image to hide; each row still goes
                // to the frame that matches its own model's category.
                addMusicViews(singleMusic, 0);
                addMusicViews(medleyMusic, 1);

                addTagViews(shopTop.getTag());


                //称号
                final List<TitleModel> titleModelList = shopTop.getTitle();
                final Gson gson = new Gson();
                // The three title listeners share this HeaderState, and each click overwrites its
                // label.
                final HeaderState options = new HeaderState(HeaderKey.SHOP);
                options.isSelected = true;
                options.isEnabled = true;

                ImageView title1 = (ImageView) contentView.findViewById(R.id.img_thumb_left);
                // The title list must hold at least three entries, because indices 0, 1 and 2 are
                // read here without a size check.
                apiClient.loadImage(title1, titleModelList.get(0).getThumbnail());
                title1.setOnClickListener(new TitleThumbLeftClickListener(this, gson, titleModelList, options));

                ImageView title2 = (ImageView) contentView.findViewById(R.id.img_thumb_center);
                apiClient.loadImage(title2, titleModelList.get(1).getThumbnail());
                title2.setOnClickListener(new TitleThumbCenterClickListener(this, gson, titleModelList, options));

                ImageView title3 = (ImageView) contentView.findViewById(R.id.img_thumb_right);
                apiClient.loadImage(title3, titleModelList.get(2).getThumbnail());
                title3.setOnClickListener(new TitleThumbRightClickListener(this, gson, titleModelList, options));

                progressBar.setVisibility(View.GONE);
                // The scroll view becomes visible only after every section has been added.
                scrollView.setVisibility(View.VISIBLE);
            }

        } else {
            // pricesLoaded is not set on this path, so a later special result for the same view
            // can still build the sections.
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.e_910_timeout_error));
        }
    }

    /**
     * Adds one row per tag in list order and hides the separator on the last row. An empty list
     * adds nothing. All rows share one Gson and one HeaderState.
     */
    private void addTagViews(List<TagModel> tagModelList) {
        LinearLayout tagFrame = (LinearLayout) contentView.findViewById(R.id.ll_tag);

        Gson gson = new Gson();

        int playlist = HeaderKey.SHOP;
        HeaderState options1 = new HeaderState(playlist);
        options1.isSelected = true;
        options1.isEnabled = true;
        for (int i = 0; i < tagModelList.size(); i++) {
            final TagModel tagModel = tagModelList.get(i);
            View v = inflater.inflate(R.layout.item_special_tag, null);
            // Each TagClickListener sets the shared label just before posting, so the header shows
            // the name of the tag that was tapped.
            v.setOnClickListener(new TagClickListener(this, gson, tagModel, options1));

            TextView textView = (TextView) v.findViewById(R.id.txt_tag_name);
            textView.setText(tagModel.getName());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(2);
            // Example: with three tags, only the row at i = 2 loses its separator.
            if (i == tagModelList.size() - 1) {
                v.findViewById(R.id.line).setVisibility(View.GONE);
            }

            View mainArea = v.findViewById(R.id.item_main_area);
            mainArea.setBackgroundResource(R.drawable.common_listselector);

            View arrowButton = v.findViewById(R.id.img_arrow);
            // Tag rows hide the arrow and are clickable across the whole row.
            arrowButton.setVisibility(View.GONE);

            tagFrame.addView(v);
        }
    }

    /**
     * Inflates one row per model and sets its name, thumbnail, listeners and price area. Each row
     * goes into the single or medley frame according to the model's category and is recorded in
     * both maps by id. A repeated id replaces the earlier entry, so only the last row with that id
     * receives event updates.
     */
    private void addMusicViews(List<MusicModel> musicModels, int category) {
        LinearLayout musicFrame = (LinearLayout) contentView.findViewById(R.id.ll_music);
        LinearLayout medleyFrame  = (LinearLayout) contentView.findViewById(R.id.ll_medley);

        boolean singleExist = false, medleyExist = false;

        for (int i = 0; i < musicModels.size(); i++) {
            MusicModel musicModel = musicModels.get(i);
            View musicView = inflater.inflate(R.layout.item_shop_top_music, null);

            // Example: with three models, i = 2 is the last row; it loses its separator and shows
            // a character image chosen by its category.
            if ((i + 1) == musicModels.size()) {
                musicView.findViewById(R.id.line).setVisibility(View.GONE);
                if (musicModel.getCategory() == 0) {
                    ((ImageView) musicView.findViewById(R.id.img_character_body)).setImageResource(R.drawable.shop_top_character_fusi_body);
                    ((ImageView) musicView.findViewById(R.id.img_character_body)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) musicView.findViewById(R.id.img_character_body)).setImageResource(R.drawable.shop_top_character_hito_body);
                    ((ImageView) musicView.findViewById(R.id.img_character_body)).setVisibility(View.VISIBLE);
                }
            }

            TextView txtMusicName = (TextView) musicView.findViewById(R.id.txt_music_name);
            txtMusicName.setText(musicModel.getName());
            txtMusicName.setEllipsize(TextUtils.TruncateAt.END);
            txtMusicName.setMaxLines(2);

            ImageView thumb = (ImageView) musicView.findViewById(R.id.img_thumb);
            apiClient.loadImage(thumb, musicModel.getThumbnail());
            // Tapping the row's main area opens the detail screen through MusicClickListener.
            musicView.findViewById(R.id.item_main_area).setOnClickListener(new MusicClickListener(this, musicModel));

            RelativeLayout priceLayout = (RelativeLayout) musicView.findViewById(R.id.rl_price);

            ImageView purchased = (ImageView) musicView.findViewById(R.id.img_purchased);
            ImageView download = (ImageView) musicView.findViewById(R.id.img_download);
            ProgressBar progress = (ProgressBar) musicView.findViewById(R.id.progress_circular);

            //再ダウンロード項目
            download.setOnClickListener(new MusicDownloadClickListener(this, musicModel));
            // Both listeners are attached regardless of purchase state. updatePriceArea decides
            // which view is visible, and invisible views receive no taps.
            priceLayout.setOnClickListener(new TopBuyClickListener(this, musicModel));
            updatePriceArea(musicView, musicModel);

            TextView txtGameTitle = (TextView) musicView.findViewById(R.id.txt_game_title);
            TextView txtMusicCount = (TextView) musicView.findViewById(R.id.txt_music_count);
            txtGameTitle.setVisibility(View.GONE);
            txtMusicCount.setVisibility(View.GONE);

            if (musicModel.getCategory() == 0) {
                singleExist = true;
                txtGameTitle.setText(musicModel.getTitle());
                txtGameTitle.setVisibility(View.VISIBLE);
                musicFrame.addView(musicView);
            } else {
                medleyExist = true;
                // The owned music count is formatted with format_music_num.
                txtMusicCount.setText(String.format(musicCountFormat, musicModel.getHaveMusicCount()));
                txtMusicCount.setVisibility(View.VISIBLE);
                medleyFrame.addView(musicView);
            }

            // Recorded only after the row is in its frame, so event handlers never touch a row
            // that is not shown.
            musicViews.put(musicModel.getId(), musicView);
            this.musicModels.put(musicModel.getId(), musicModel);
        }

        // singleMusic holds only category 0 models, so singleExist is false exactly when that list
        // was empty.
        if (0 == category && !singleExist) {
            medleyFootImage.setVisibility(View.GONE);
        }

        // medleyMusic holds only non-zero categories, so medleyExist is false exactly when that
        // list was empty.
        if (1 == category && !medleyExist) {
            titleFootImage.setVisibility(View.GONE);
        }
    }
}
