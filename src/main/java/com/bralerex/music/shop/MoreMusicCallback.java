/*
 * Handles the reply to a follow-up page request started by MusicListScrollListener, reaching the
 * fragment through the listener's TitleLoadCallback. On success it appends the songs to the
 * fragment's list, advances the page counter and posts only the new batch's product ids so prices
 * are fetched for them. On error it only hides the footer spinner and clears the loading flag so
 * scrolling can ask again.
 */
package com.bralerex.music.shop;

import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.PagedCallback;
import com.bralerex.music.network.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

final class MoreMusicCallback implements PagedCallback
{
    final MusicListScrollListener scrollListener;

    MoreMusicCallback(MusicListScrollListener musicListScrollListener)
    {
        scrollListener = musicListScrollListener;
    }

    @Override
    public void onError(int errorCode)
    {
        // Clearing loadingMore lets the scroll listener send its next request; page is left
        // unchanged, so the same page is asked for again.
        scrollListener.callback.fragment.footerProgress.setVisibility(View.GONE);
        scrollListener.callback.fragment.loadingMore = false;
    }

    @Override
    public void onSuccess(Object data, boolean hasMore)
    {
        List<MusicModel> musicList = (List<MusicModel>) data;

        if (scrollListener.callback.fragment.getActivity() != null)
        {
            scrollListener.callback.fragment.nextMusicList = new ArrayList<>();
            scrollListener.callback.fragment.nextMusicList.addAll(musicList);
            scrollListener.callback.fragment.hasMore = hasMore;
            scrollListener.callback.fragment.musicList.addAll(scrollListener.callback.fragment.nextMusicList);
            scrollListener.callback.fragment.page++;

            scrollListener.callback.fragment.footerProgress.setVisibility(View.GONE);
            scrollListener.callback.fragment.loadingMore = false;

            ArrayList<String> productIds = new ArrayList<>();

            for (MusicModel music : musicList)
            {
                productIds.add(music.getProductId());
            }

            BusProvider.getBus().post(new StringListHolder(productIds, ListType.SHOP_TITLE));
        }
    }
}
