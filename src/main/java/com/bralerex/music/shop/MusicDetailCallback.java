/*
 * Fills a MusicDetailFragment once the detail API call answers, reaching straight into the
 * fragment's views and fields. On success it stores the model in selectedMusic, binds the text and
 * thumbnail, builds the list adapters for the fragment's category, and wires the list, play,
 * download, buy and expand listeners. Each of those listeners keeps this callback to get back to
 * the fragment. It then swaps the progress indicator for the content and posts the product id on
 * the bus; on error it shows a message in place of the list.
 */
package com.bralerex.music.shop;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class MusicDetailCallback implements ApiCallback {
    final MusicDetailFragment fragment;

    MusicDetailCallback(MusicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(int errorId) {
        // The response may arrive after the fragment has left its activity, and returning early
        // avoids touching views and resources that need one.
        if (fragment.getActivity() == null) {
            return;
        }
        // The message replaces the progress indicator: the server's saved message for
        // Integer.MIN_VALUE, else errorId as a string resource.
        fragment.centerProgress.setVisibility(View.INVISIBLE);
        fragment.emptyText.setVisibility(View.VISIBLE);
        if (Integer.MIN_VALUE == errorId) {
            fragment.emptyText.setText(PreferenceStore.getString(fragment.getActivity(), "pref_api_error_msg", ""));
        } else {
            fragment.emptyText.setText(errorId);
        }
    }

    @Override
    public final void onSuccess(Object response) {
        MusicModel music = (MusicModel) response;
        if (fragment.getActivity() == null) {
            return;
        }
        // Kept on the fragment because later steps here, and the listeners created below, read the
        // selected model from it.
        fragment.selectedMusic = music;
        // サムネイル関連
        fragment.apiClient.loadImage(fragment.thumbnail, music.getThumbnail());
        fragment.nameText.setText(music.getName());
        fragment.nameText.setMovementMethod(ScrollingMovementMethod.getInstance());
        fragment.durationText.setText(AppUtils.stripLeadingHours(music.getPlayTime()));
        fragment.composerText.setText(music.getComposer());
        fragment.arrangerText.setText(music.getArranger());

        // With no additional info, the content text is hidden rather than left blank.
        if (TextUtils.isEmpty(music.getAdditionalInfo())) {
            fragment.otherItemsContentText.setVisibility(View.GONE);
        } else {
            fragment.otherItemsContentText.setText(fragment.music.getAdditionalInfo());
        }

        fragment.otherItemsLayout.setOnClickListener(new ToggleOtherItemsListener(this));

        // Both header lines start hidden so that only the one matching the category is shown
        // below.
        fragment.gameTitleText.setVisibility(View.GONE);
        fragment.musicCountText.setVisibility(View.GONE);
        // Category 0 shows the game title and opens straight on the tag list. Any other category
        // shows the song count and the included-song list, but still builds tabAdapter so
        // TagTabListener can switch to tags.
        if (fragment.category == 0) {
            fragment.gameTitleText.setText(music.getTitle());
            fragment.gameTitleText.setVisibility(View.VISIBLE);
            fragment.tabAdapter = new TagListAdapter(fragment, fragment.getActivity(), music.getTag());
            fragment.listView.setAdapter(fragment.tabAdapter);
        } else {
            fragment.musicCountText.setText(String.format(fragment.getString(R.string.format_music_num),
                    music.getHaveMusic().size()));
            fragment.musicCountText.setVisibility(View.VISIBLE);
            fragment.relatedAdapter = new IncludedMusicAdapter(fragment, fragment.getActivity(),
                    music.getHaveMusic());
            fragment.tabAdapter = new TagListAdapter(fragment, fragment.getActivity(), music.getTag());
            fragment.listView.setAdapter(fragment.relatedAdapter);
        }
        fragment.listView.setOnItemClickListener(new ListItemClickListener(this, music));

        fragment.playButton.setOnClickListener(new DetailTrialClickListener(this, music));
        fragment.downloadIcon.setOnClickListener(new DetailDownloadClickListener(this));
        fragment.priceLayout.setOnClickListener(new DetailBuyClickListener(this));

        // The content becomes visible only after every view and listener above is set.
        fragment.centerProgress.setVisibility(View.GONE);
        fragment.detailLayout.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.VISIBLE);

        ArrayList<String> thumbnailTargets = new ArrayList<String>();
        thumbnailTargets.add(fragment.selectedMusic.getProductId());
        // The list type tells subscribers whether the single product id came from a song detail or
        // a medley detail.
        if (fragment.category == 0) {
            BusProvider.getBus().post(new StringListHolder(thumbnailTargets, ListType.SONG_DETAIL));
        } else {
            BusProvider.getBus().post(new StringListHolder(thumbnailTargets, ListType.MEDLEY_DETAIL));
        }
    }
}
