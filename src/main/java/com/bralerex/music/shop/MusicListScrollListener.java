/*
 * Pages in more songs when the user scrolls to the end of the title's list, using the fragment
 * reached through TitleLoadCallback. A request is sent only when the fragment reports more pages,
 * none is already in flight and a connected network exists; MoreMusicCallback clears the in-flight
 * flag afterwards.
 */
package com.bralerex.music.shop;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;

final class MusicListScrollListener implements AbsListView.OnScrollListener
{
    final TitleLoadCallback callback;

    MusicListScrollListener(TitleLoadCallback titleLoadCallback)
    {
        callback = titleLoadCallback;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Load the next page once the last item is visible
        if ((totalItemCount == (firstVisibleItem + visibleItemCount)) && (totalItemCount > 0))
        {
            // loadingMore keeps the repeated onScroll calls that arrive while the end stays
            // visible from sending duplicate requests; for example first 10, visible 5 and total
            // 15 pass the end test above on every callback.
            if ((callback.fragment.hasMore) && !(callback.fragment.loadingMore))
            {
                NetworkInfo networkInfo = callback.fragment.connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected())
                {
                    callback.fragment.loadingMore = true;
                    callback.fragment.footerProgress.setVisibility(View.VISIBLE);
                    callback.fragment.apiClient.getShopMusicList(callback.fragment.lang,
                                                                 callback.fragment.page,
                                                                 -1,
                                                                 (int) callback.fragment.title.getId(),
                                                                 null,
                                                                 new MoreMusicCallback(this));
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState)
    {
    }
}
