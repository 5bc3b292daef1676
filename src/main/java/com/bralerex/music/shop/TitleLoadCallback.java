/*
 * Handles the reply to the first page request for a title. A non-empty page fills the fragment's
 * song list, header, adapter, listeners and views, then posts the product ids so prices are
 * requested; an empty page or an error hides the spinner and shows the empty text. Because the
 * scroll and item listeners are installed only here, paging starts only after a non-empty first
 * page.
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

import jp.pokemon.music.R;

final class TitleLoadCallback implements PagedCallback
{
    final ShopTitleDetailFragment fragment;

    TitleLoadCallback(ShopTitleDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode)
    {
        fragment.loadingBar.setVisibility(View.GONE);
        fragment.emptyText.setVisibility(View.VISIBLE);
        // errorCode goes to the int overload of setText, so it is used as a string resource id.
        fragment.emptyText.setText(errorCode);
    }

    @Override
    public void onSuccess(Object data, boolean hasMore)
    {
        List<MusicModel> musicList = (List<MusicModel>) data;

        // Skips all work once the fragment has left its activity, since getString and the adapter
        // need it.
        if (fragment.getActivity() != null)
        {
            if (musicList.size() > 0)
            {
                // set data returned from the server
                fragment.musicList = new ArrayList<>();
                // This list object is the one handed to the adapter below and appended to by
                // MoreMusicCallback.
                fragment.musicList.addAll(musicList);
                fragment.hasMore = hasMore;

                fragment.labelText.setText(fragment.title.getName());
                fragment.thumbLayout.setVisibility(View.VISIBLE);
                fragment.apiClient.loadImage(fragment.thumbImage, fragment.title.getThumbnail());
                // The count shown comes from the title model, not from the number of songs loaded
                // so far.
                fragment.musicCountText.setText(String.format(fragment.getString(R.string.format_music_num), fragment.title.getHaveMusicCount()));

                fragment.listView.setOnItemClickListener(new TitleMusicItemClickListener(this));
                fragment.listView.setOnScrollListener(new MusicListScrollListener(this));

                fragment.adapter = new TitleMusicAdapter(fragment, fragment.getActivity(), fragment.musicList);
                fragment.loadingBar.setVisibility(View.GONE);

                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.detailLayout.setVisibility(View.VISIBLE);
                fragment.divider.setVisibility(View.VISIBLE);

                ArrayList<String> productIds = new ArrayList<>();

                for (MusicModel music : musicList)
                {
                    productIds.add(music.getProductId());
                }

                BusProvider.getBus().post(new StringListHolder(productIds, ListType.SHOP_TITLE));
            }
            else
            {
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
}
