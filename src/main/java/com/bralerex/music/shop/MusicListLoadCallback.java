/*
 * Handles the reply to one music list request for one of the fragment's two tabs, 3 for release
 * order and 4 for name order, by writing the outcome straight into that fragment's package-visible
 * fields. On error it clears the tab's loading flag, records the failure and prepares the message
 * text. On success it replaces the tab's models, posts their product ids for price lookup, builds
 * a fresh adapter and listeners, and advances the tab's page counter. The tab click listeners
 * later read these same flags to decide which indicator to show.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ListView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

final class MusicListLoadCallback implements PagedCallback {
    final ShopMusicListFragment fragment;
    /**
     * Only 3 and 4 change fragment state; for any other value onError does nothing.
     */
    final int tabType;

    MusicListLoadCallback(ShopMusicListFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    @Override
    public void onError(int resId) {
        switch (tabType) {
            case 3:
                fragment.releaseLoading = false;
                fragment.releaseLoadFailed = true;
                fragment.releaseProgress.setVisibility(View.GONE);
                // The text is set even when this tab is hidden, so a later tab click that sees the
                // failure flag shows the right message.
                fragment.releaseEmpty.setText(resId);
                // If the other tab is current, the message stays hidden until
                // ReleaseTabClickListener or NameTabClickListener makes it visible.
                if (fragment.currentTab == 3) {
                    fragment.releaseEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                fragment.nameLoading = false;
                fragment.nameLoadFailed = true;
                fragment.nameProgress.setVisibility(View.GONE);
                fragment.nameEmpty.setText(resId);
                if (fragment.currentTab == 4) {
                    fragment.nameEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object model, boolean hasMore) {
        List<MusicModel> models = (List<MusicModel>)model;
        // A detached fragment is left untouched, so the tab's loading flag stays true and no page
        // is counted.
        if (fragment.getActivity() == null) {
            return;
        }

        // Ids keep the order of the response. They form the same kind of request that
        // requestMissingPrices sends.
        ArrayList<String> productIdList = new ArrayList<>();
        for (MusicModel musicModel : models) {
            productIdList.add(musicModel.getProductId());
        }

        ListView listView;
        switch (tabType) {
            case 3:
                // A new list replaces any earlier one, so the adapter built below holds exactly
                // this response's models.
                fragment.releaseModels = new ArrayList<>();
                fragment.releaseModels.addAll(models);
                fragment.releaseHasMore = hasMore;
                fragment.releaseLoading = false;
                break;
            case 4:
                fragment.nameModels = new ArrayList<>();
                fragment.nameModels.addAll(models);
                fragment.nameHasMore = hasMore;
                fragment.nameLoading = false;
                break;
        }

        // The tag must match filterMode, because the fragment's price subscriber drops results
        // tagged for the other list type.
        if (fragment.filterMode == 0) {
            BusProvider.getBus().post(new StringListHolder(productIdList, ListType.SHOP_SONGS));
        } else {
            BusProvider.getBus().post(new StringListHolder(productIdList, ListType.SHOP_MEDLEY));
        }
        switch (tabType) {
            case 3:
                listView = fragment.releaseList;
                // Listener and adapter are rebuilt on each success. The adapter gets the fragment,
                // the activity and the tab's new model list.
                listView.setOnItemClickListener(
                        new ReleaseItemClickListener(MusicListLoadCallback.this)
                );
                fragment.releaseAdapter = new ShopMusicAdapter(fragment,
                        fragment.getActivity(), fragment.releaseModels);
                fragment.releaseList.setAdapter(fragment.releaseAdapter);
                fragment.releaseProgress.setVisibility(View.GONE);

                // The list is revealed only when its tab is current. Otherwise it stays hidden
                // until the tab is clicked.
                if (fragment.currentTab == 3) {
                    fragment.releaseList.setVisibility(View.VISIBLE);
                    fragment.nameList.setVisibility(View.GONE);
                }

                // loadMusicList sets the page to 1 before requesting, so the first success leaves
                // 2. The fragment's price error handler reads a value above 1 as a loaded list.
                fragment.releasePage += 1;
                break;
            case 4:
                listView = fragment.nameList;
                listView.setOnItemClickListener(
                        new NameItemClickListener(MusicListLoadCallback.this)
                );
                fragment.nameAdapter = new ShopMusicAdapter(fragment,
                        fragment.getActivity(), fragment.nameModels);
                fragment.nameList.setAdapter(fragment.nameAdapter);
                fragment.nameProgress.setVisibility(View.GONE);

                if (fragment.currentTab == 4) {
                    fragment.releaseList.setVisibility(View.GONE);
                    fragment.nameList.setVisibility(View.VISIBLE);
                }
                // As with the release tab, the first success moves namePage from 1 to 2.
                fragment.namePage += 1;
                break;
            default:
                // The throwaway view only gives listView a value on this path, so the scroll
                // listener below has a target.
                listView = new ListView(fragment.getActivity());
                break;
        }

        // The scroll listener is bound to this callback, and through it to the same fragment and
        // tab.
        listView.setOnScrollListener(new ShopScrollListener(MusicListLoadCallback.this));
    }
}
