/*
 * Builds the track rows for a tag's detail screen, reading count, ids and items straight from the
 * fragment's musicList and its deleteMode flag, so both must be current before
 * notifyDataSetChanged is called. Each row shows a 1-based number, the track name, a title or a
 * medley count, and either its duration or a delete button depending on the mode.
 */
package com.bralerex.music.musiclist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.MedleyRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class TagDetailAdapter extends ArrayAdapter<MusicItem> {

    final TagDetailFragment fragment;
    private int layoutRes = R.layout.item_music_tag_title_detail;
    private LayoutInflater inflater;

    public TagDetailAdapter(final TagDetailFragment fragment, final Context context, final ArrayList<MusicItem> list) {
        super(context, R.layout.item_music_tag_title_detail, list);
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returning false for every row while in delete mode blocks item clicks, leaving the per-row
     * delete buttons as the only active controls.
     */
    @Override
    public final boolean isEnabled(final int position) {
        return !fragment.deleteMode;
    }

    @Override
    public final int getCount() {
        return fragment.musicList.size();
    }

    @Override
    public final long getItemId(final int position) {
        return fragment.musicList.get(position).id;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final TrackViewHolder viewHolder;
        // Recycled rows reuse the TrackViewHolder stored in the view's tag, so every field set
        // below must be reset on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            viewHolder = new TrackViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrackViewHolder) convertView.getTag();
        }

        final MusicItem music = fragment.musicList.get(position);

        // Numbers are 1-based: position 0 shows "1", position 4 shows "5".
        viewHolder.numberText.setText(Integer.toString(position + 1));
        viewHolder.nameText.setText(music.name);
        viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.nameText.setMaxLines(2);
        // Category 0 rows show the track title; any other category shows the number of medley
        // details found for the track's id, formatted with format_music_num.
        if (music.category == 0) {
            viewHolder.titleText.setText(music.title);
        } else {
            viewHolder.titleText.setText(String.format(fragment.getString(R.string.format_music_num), MedleyRepository.countMedleyDetails((music.id))));
        }
        viewHolder.durationText.setText(AppUtils.stripLeadingHours(music.playTime));

        if (!fragment.deleteMode) {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.durationText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.durationText.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that a recycled row deletes the track now at
        // its position, not the one it showed before.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, music));

        return convertView;
    }

}
