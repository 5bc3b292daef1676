/*
 * Shows the songs that carry one tag. The tag arrives as JSON in the arguments, onActivityCreated
 * sends a POST for its music, and TagMusicCallback fills the header, the filter rows and the
 * adapter when the answer comes. Prices and download progress arrive as event bus posts, which the
 * fragment receives from onCreate until onDetach. purchasedIds tracks songs whose download is
 * under way: a purchase success adds the id, and a download completion or error removes it. The
 * adapter reads purchasedIds and prices on every row bind, and onResume asks again for prices that
 * are still missing.
 */
package com.bralerex.music.shop;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.squareup.otto.Subscribe;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadErrorEvent;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.MusicModelBox;
import com.bralerex.music.event.MusicModelRef;
import com.bralerex.music.event.SearchParams;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.JsonObjectRequest;
import com.bralerex.music.network.MusicTagResponseListener;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.TagModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.special.ShopNavFragment;
import com.bralerex.music.util.AnalyticsTracker;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.pokemon.music.R;

public final class ShopTagDetailFragment extends ShopNavFragment {

    /**
     * Set in onActivityCreated. The adapter uses it to load thumbnails, and the adapter only
     * exists after the request sent from here has answered.
     */
    PokeApiClient apiClient;

    /**
     * Product id to display price, replaced as a whole by subScribeGetPricesResultEvent. It stays
     * null until the first successful price answer.
     */
    HashMap<String, String> prices;
    /**
     * Ids of songs bought but not yet downloaded. Only the key matters; the value is always true.
     * For these ids the adapter shows a progress bar instead of the download icon.
     */
    HashMap<Long, Boolean> purchasedIds = new HashMap();
    TextView musicCountView;
    TextView labelView;
    BehindFooterListView listView;
    TextView emptyView;
    ProgressBar progressBar;
    LinearLayout detailLayout;
    LinearLayout tagFilterLayout;
    /**
     * Always four filter rows, built in onCreateView. TagMusicCallback stores a tag id in each
     * used row's view tag, and the click listeners read it back.
     */
    LinearLayout tagConditionViews[];

    /**
     * Parsed from the arguments in onCreate. onActivityCreated reads its id with no null check, so
     * the arguments must carry modelJson, as newInstance provides.
     */
    TagModel tag;
    /**
     * Set by TagMusicCallback, possibly to an empty list. The adapter is only created when this
     * list is non-empty.
     */
    List<MusicModel> musics;
    List<TagModel> tags;

    TagMusicAdapter adapter;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to "en" when no language is stored. The value is sent as the lang parameter.
        String lang = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        apiClient = PokeApiClient.getInstance(getActivity());
        PokeApiClient client = apiClient;
        int tagId = (int) tag.getId();
        TagMusicCallback callback = new TagMusicCallback(this);
        String path = client.context.getString(R.string.url_get_shop_list_music_tag);
        // If the path resource resolves to null, no request is sent and no callback ever runs.
        if (path != null) {
            Uri.Builder builder = new Uri.Builder();
            // appendPath encodes its argument as a single path segment. The client's hostname is
            // used as the authority without re-encoding.
            builder.scheme("http").encodedAuthority(client.hostname).appendPath(path);
            Map<String, String> params = new HashMap<>();
            params.put("lang", lang);
            params.put("extract_tag_id", Integer.toString(tagId));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, builder.toString(),
                    new MusicTagResponseListener(client, callback), client.buildErrorListener(callback));
            // Form parameters: the language and the tag id as a decimal string of its int value.
            request.params = params;
            // The retry policy is set before queueing. Replies reach TagMusicCallback through
            // MusicTagResponseListener for success and the client's error listener for failure.
            PokeApiClient.applyRetryPolicy(request);
            client.requestQueue.add(request);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDetach, so events can arrive before the list exists.
        // For that reason the handlers check musics and adapter before touching rows.
        BusProvider.getBus().register(this);

        if (getArguments() != null) {
            String modelJson = getArguments().getString("modelJson");
            // The JSON is parsed into a tree first, then Gson binds that tree to TagModel.
            tag = new Gson().fromJson(new JsonParser().parseString(modelJson), TagModel.class);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shop_tag_detail_fragment, null);

        //setup the custom row for filter
        View header = inflater.inflate(R.layout.shop_tag_detail_header, null);

        //setup the music list
        listView = (BehindFooterListView) v.findViewById(android.R.id.list);
        // The header is added here, before TagMusicCallback sets the adapter. Older ListView
        // versions require this order.
        listView.addHeaderView(header);

        progressBar = (ProgressBar) v.findViewById(R.id.progress_circular);

        emptyView = (TextView) v.findViewById(android.R.id.empty);

        detailLayout = (LinearLayout) v.findViewById(R.id.detail);

        musicCountView = (TextView) v.findViewById(R.id.txt_music_count);
        labelView = (TextView) v.findViewById(R.id.txt_label);
        // Lets a tag name longer than the label scroll inside it.
        labelView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The font asset is loaded on every view creation and applied only to the two header
        // labels.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zen_88.ttf");
        ((TextView)header.findViewById(R.id.txt_filter_label)).setTypeface(tf);
        ((TextView)header.findViewById(R.id.txt_music_count_label)).setTypeface(tf);

        tagFilterLayout = (LinearLayout) v.findViewById(R.id.tag_filter_cond);

        // Four rows are always built. TagMusicCallback fills as many as there are tags and hides
        // the rest, so tags after the fourth get no row.
        tagConditionViews = new LinearLayout[4];
        for(int i=0; i < tagConditionViews.length; i++) {
            LinearLayout tagCondition = (LinearLayout) inflater.inflate(R.layout.item_shop_tag_cond, null);
            tagFilterLayout.addView(tagCondition);
            tagConditionViews[i] = tagCondition;
        }

        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    /**
     * The adapter exists only after a non-empty music list arrived, so musics is non-null inside
     * this branch. Rows are redrawn first because download state may have changed while the screen
     * was away.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
            // Prices are requested again when the map is null (all product ids are sent) or its
            // size differs from the song count (only ids with a null or empty price are sent). For
            // example, 5 songs with 3 prices sends the 2 missing ids, while 5 entries counts as
            // complete and nothing is sent.
            if(prices == null || prices.size() != musics.size()) {
                ArrayList<String> pIds = new ArrayList<>();
                if(prices==null) {
                    for (MusicModel m : musics) {
                        pIds.add(m.getProductId());
                    }
                }else{
                    for (MusicModel m : musics) {
                        String price = prices.get(m.getProductId());
                        if(TextUtils.isEmpty(price)) {
                            pIds.add(m.getProductId());
                        }
                    }
                }
                // The answer is matched by ListType.TAG_DETAIL in subScribeGetPricesResultEvent.
                BusProvider.getBus().post(new StringListHolder(pIds,ListType.TAG_DETAIL));
            }
        }
        AnalyticsTracker.sendScreenName(getActivity(), getString(R.string.ga_screen_shop_tag));
    }


    /**
     * Drops the pending mark for the song in a MusicModelRef, so its row goes back from the
     * progress bar to the download icon. Nothing is redrawn when the id was not pending.
     */
    @Subscribe
    public final void subScribeGetMusicErrorEvent(MusicModelRef ref) {
        if(musics != null && adapter != null && purchasedIds != null) {
            if(purchasedIds.containsKey(ref.musicModel.getId())){
                purchasedIds.remove(ref.musicModel.getId());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Trial downloads are ignored. Only the first listed song with the matching id is checked
     * before the loop stops.
     */
    @Subscribe
    public final void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent task) {
        if(!task.downloadItem.category.equals(DownloadCategory.TRY) && musics!=null && adapter!= null && purchasedIds!= null) {
            for (MusicModel m : musics) {
                if(m.getId() == task.musicModel.getId()) {
                    if(m.getCategory() == 0) {
                        // For category 0, only the completion with fileIndex 2 clears the mark, so
                        // other files of that song keep the progress bar. For any other category,
                        // the first completion clears it.
                        if (task.fileIndex == 2) {
                            if (purchasedIds.containsKey(m.getId())) {
                                purchasedIds.remove(m.getId());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        if (purchasedIds.containsKey(m.getId())) {
                            purchasedIds.remove(m.getId());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * A failed download that is not a trial clears the song's pending mark, so the row offers the
     * download icon again.
     */
    @Subscribe
    public final void subScribeMusicDownloadErrorEvent(MusicDownloadErrorEvent ref) {

        if(!ref.downloadItem.category.equals(DownloadCategory.TRY) && musics!=null && adapter!= null) {
            for (MusicModel m : musics) {
                if(m.getId() == ref.musicModel.getId()) {
                    if(purchasedIds.containsKey(m.getId())){
                        purchasedIds.remove(m.getId());
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only TAG_DETAIL answers count, and only while attached to an activity.
     */
    @Subscribe
    public final void subScribeGetPricesResultEvent(SearchParams result) {
        if(result.id == ListType.TAG_DETAIL && getActivity()!= null) {
            if (result.special) {
                // special true carries the prices. The map is replaced, not merged, so ids missing
                // from this answer lose the price they had.
                prices = result.extras;
                adapter.notifyDataSetChanged();
            } else{
                // A failed price answer hides the spinner and shows a timeout message in the empty
                // view.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(getString(R.string.e_910_timeout_error));
            }
        }

    }

    /**
     * Marks a bought song as downloading if it is in this tag's list; ids from other lists are
     * ignored. A repeated put leaves the id pending.
     */
    @Subscribe
    public final void subScribePurchaseSuccessEvent(MusicModelBox box) {
        if(musics!=null && adapter!= null && purchasedIds!= null) {
            for (MusicModel m : musics) {
                if(m.getId() == box.musicModel.getId()) {
                    purchasedIds.put(box.musicModel.getId(),true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Builds the fragment with the tag JSON under "modelJson", the key onCreate reads.
     */
    public static Fragment newInstance(String modelJson) {
        Fragment fragment = new ShopTagDetailFragment();

        Bundle args = new Bundle();
        args.putString("modelJson", modelJson);
        fragment.setArguments(args);
        return fragment;
    }

}
