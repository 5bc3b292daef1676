/*
 * Binds a title's tracks into list rows for TitleDetailFragment. It reads the fragment's
 * musicItems and deleteMode fields on every call instead of keeping its own copy, so the fragment
 * changes those fields and then calls notifyDataSetChanged. Each row caches its views in a
 * TitleDetailViewHolder. Each bind also gives the row a new MusicDeleteClickListener for the track
 * it now shows.
 */
package com.bralerex.music.musiclist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.model.MusicItem;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * 楽曲リストを表示するAdapterクラス
 */

final class TitleDetailAdapter extends ArrayAdapter<MusicItem> {

    /**
     * Owner whose musicItems and deleteMode fields drive the count, ids, enabled state and row
     * contents.
     */
    final TitleDetailFragment titleDetail;

    private LayoutInflater inflater;
    /**
     * The same layout the superclass is given; getView inflates it directly for every new row.
     */
    private int layoutRes = R.layout.item_music_tag_title_detail;

    public TitleDetailAdapter(TitleDetailFragment titleDetail, Context context, ArrayList<MusicItem> objects) {
        super(context, R.layout.item_music_tag_title_detail, objects);
        this.titleDetail = titleDetail;
        // Fetched once here so getView can inflate rows without looking it up each time.
        inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled while delete mode is on, so only the delete button reacts.
        return !titleDetail.deleteMode;
    }

    /**
     * Size and rows come from the fragment's musicItems field, not the list passed to the
     * constructor. That field must always hold what is shown.
     */
    @Override
    public final int getCount() {
        //リストの大きさはデータセットのサイズ
        return titleDetail.musicItems.size();
    }

    @Override
    public final long getItemId(int position) {
        // The track's database id, not the row position.
        return titleDetail.musicItems.get(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        TitleDetailViewHolder holder;
        // New rows get a holder stored in their tag, and recycled rows reuse it.
        if (rowView == null) {
            // Inflated with no parent, so the layout root's own layout params are not resolved
            // against the list.
            rowView = inflater.inflate(layoutRes, null);
            holder = new TitleDetailViewHolder(this, rowView);
            rowView.setTag(holder);
        } else {
            holder = (TitleDetailViewHolder) rowView.getTag();
        }

        // Indexed into the same list that getCount sizes, so every position the list asks for is
        // in range.
        MusicItem musicModel = titleDetail.musicItems.get(position);

        // Numbers are 1-based: the row at position 0 shows 1, and position 4 shows 5.
        holder.numberText.setText(Integer.toString(position + 1));
        holder.nameText.setText(musicModel.name);
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setMaxLines(2);
        holder.durationText.setText(AppUtils.stripLeadingHours(musicModel.playTime));

        //タイトル表示は見えない
        holder.titleText.setVisibility(View.GONE);

        // Both visibilities are set every time because a recycled row may come from the other
        // mode.
        if (!titleDetail.deleteMode) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.GONE);
        }

        // Bound on every row even while hidden, so a recycled row always deletes the track it now
        // shows.
        holder.deleteButton.setOnClickListener(new MusicDeleteClickListener(this, musicModel));
        return rowView;
    }
}
