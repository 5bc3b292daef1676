/*
 * Builds the tag screen from the server's answer. On success, while the fragment still has an
 * activity, it stores the songs and tags, fills the header, wires up to four filter rows, creates
 * the adapter and swaps the spinner for the list. It then posts the product ids so prices get
 * fetched. An error, or a reply with no songs, shows the empty view instead.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.ListType;
import com.bralerex.music.event.StringListHolder;
import com.bralerex.music.network.ApiCallback;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.network.model.MusicTagModel;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class TagMusicCallback implements ApiCallback {
    final ShopTagDetailFragment fragment;

    TagMusicCallback(ShopTagDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onError(int resId) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.emptyView.setText(resId);
    }

    @Override
    public final void onSuccess(Object object) {
        MusicTagModel musicTagModel = (MusicTagModel) object;
        // A reply that arrives after the fragment has left its activity is dropped without
        // touching any views.
        if (fragment.getActivity() != null) {
            // Assigned even when null or empty; the adapter then stays null, which the fragment's
            // bus handlers check.
            fragment.musics = musicTagModel.getMusic();
            if (fragment.musics != null && fragment.musics.size() > 0) {

                fragment.tags = musicTagModel.getTag();

                fragment.labelView.setText(fragment.tag.getName());

                fragment.musicCountView.setText(String.valueOf(musicTagModel.getMusic().size()));

                // Without tags, the whole filter area is hidden and the rows stay unwired.
                if (fragment.tags != null && fragment.tags.size() > 0) {
                    fragment.tagFilterLayout.setVisibility(View.VISIBLE);
                    // With 2 tags, rows 0 and 1 are filled and rows 2 and 3 are hidden.
                    for (int i = 0; i < fragment.tagConditionViews.length; i++) {
                        if (fragment.tags.size() > i) {
                            CheckBox cb = (CheckBox) fragment.tagConditionViews[i].findViewById(R.id.shop_tag_cond_checkbox);
                            cb.setOnClickListener(new TagCheckBoxClickListener(this));
                            ((TextView) fragment.tagConditionViews[i].findViewById(R.id.shop_tag_cond_tag_name)).setText(fragment.tags.get(i).getName());
                            // This tag id is what the click listeners join into the filter string.
                            fragment.tagConditionViews[i].setTag(fragment.tags.get(i).getId());
                            // A tap on the row outside the checkbox toggles the box through
                            // TagRowClickListener.
                            fragment.tagConditionViews[i].setOnClickListener(new TagRowClickListener(this, cb));
                            if (i == 0) {
                                fragment.tagConditionViews[i].findViewById(R.id.separator).setVisibility(View.GONE);//first row does not need seperator
                            }
                        } else {
                            fragment.tagConditionViews[i].setVisibility(View.GONE);
                        }
                    }
                } else {
                    fragment.tagFilterLayout.setVisibility(View.GONE);
                }

                fragment.listView.setOnItemClickListener(new TagMusicItemClickListener(this));
                // The adapter is created only here, once musics is non-empty. Other code treats a
                // non-null adapter as meaning a non-null musics.
                fragment.adapter = new TagMusicAdapter(fragment, fragment.getActivity(), fragment.musics);
                fragment.listView.setAdapter(fragment.adapter);

                fragment.progressBar.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.detailLayout.setVisibility(View.VISIBLE);

                //get prices for musics
                ArrayList<String> pIds = new ArrayList<>();
                for (MusicModel m : fragment.musics) {
                    pIds.add(m.getProductId());
                }

                // The fragment's subScribeGetPricesResultEvent picks up the TAG_DETAIL answer.
                BusProvider.getBus().post(new StringListHolder(pIds, ListType.TAG_DETAIL));

            } else {
                // No text is set here, so the empty view keeps whatever text it already had.
                fragment.progressBar.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
