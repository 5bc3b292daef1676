/*
 * Renders the tag list rows, each with the tag name ellipsized to two lines and a track count
 * formatted with format_music_num. The count is queried from TagRepository each time a row is
 * bound rather than stored on TagInfo, so rows show the repository's current count whenever the
 * list redraws.
 */
package com.bralerex.music.musiclist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.model.TagInfo;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * As in TagDetailAdapter, rows come from fragment.tags, not from the adapter's own list, so
 * the count and the items follow that field.
 */
final class TagListAdapter extends ArrayAdapter<TagInfo> {

    final TagTitleListFragment fragment;
    private int layoutRes = R.layout.item_music_tag;
    private LayoutInflater inflater;

    public TagListAdapter(final TagTitleListFragment fragment, final Context context, final ArrayList<TagInfo> list) {
        super(context, R.layout.item_music_tag, list);
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reassigning or emptying fragment.tags changes the row count directly; notify the adapter
        // or replace it afterwards.
        return fragment.tags.size();
    }

    @Override
    public long getItemId(int position) {
        return fragment.tags.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder viewHolder;
        // Reuses the TagViewHolder kept in a recycled row's tag, inflating and tagging a new one
        // only for fresh rows.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            viewHolder = new TagViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }

        final TagInfo tagInfo = fragment.tags.get(position);
        viewHolder.tagName.setText(tagInfo.name);
        viewHolder.tagName.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.tagName.setMaxLines(2);

        // One repository query runs for every bound row.
        final long musicCount = TagRepository.getTagMusicCount(tagInfo.id);
        viewHolder.musicCount.setText(String.format(fragment.getString(R.string.format_music_num), musicCount));

        return convertView;
    }

}
