/*
 * Opens a tag's detail screen when a tag row is tapped, posting a FragmentEntry on the bus with a
 * new TagDetailFragment and a header state marked selected, enabled and labelled with the tag
 * name.
 */
package com.bralerex.music.musiclist;

import android.widget.AdapterView;

import com.bralerex.music.HeaderKey;
import com.bralerex.music.HeaderState;
import com.bralerex.music.customViews.DebouncedItemClickListener;
import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.FragmentEntry;
import com.bralerex.music.model.TagInfo;

import jp.pokemon.music.R;

final class TagItemClickListener extends DebouncedItemClickListener {

    final TagTitleListFragment fragment;

    TagItemClickListener(final TagTitleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDebouncedItemClick(final AdapterView<?> parent, final int position, final long id) {
        final TagInfo tagInfo = (TagInfo) parent.getItemAtPosition(position);
        // id comes from TagListAdapter.getItemId, which returns the tag's id, so it matches the
        // tagInfo.id used for the count.
        final TagDetailFragment f = TagDetailFragment.newInstance(id, tagInfo.name, String.format(fragment.getString(R.string.format_music_num), TagRepository.getTagMusicCount(tagInfo.id)));
        final HeaderState state = new HeaderState(HeaderKey.TAG);
        state.isSelected = true;
        state.isEnabled = true;
        state.label = tagInfo.name;
        final FragmentEntry fragmentData = new FragmentEntry(1, f, true, state);
        BusProvider.getBus().post(fragmentData);
    }

}
