/*
 * Binds music items into rows through MusicViewHolder instances cached in each row's tag. Every
 * row shows a name, a thumbnail and a duration. Category 0 items also show their title text, and
 * category 1 items show a count of medley details from the database. The fragment's deleteMode
 * flag switches the whole list: item clicks are disabled, the duration hides, and each row gets a
 * delete button wired to DeleteMusicClickListener.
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
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class MusicListAdapter extends ArrayAdapter<MusicItem> {
    final MusicListFragment fragment;

    private int layoutRes = R.layout.item_music_top;
    private LayoutInflater inflater;

    public MusicListAdapter(MusicListFragment fragment, Context context, ArrayList<MusicItem> items) {
        super(context, R.layout.item_music_top, items);
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        // While delete mode is on, no row takes item clicks, so only the delete buttons react.
        if (fragment.deleteMode) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
            holder = new MusicViewHolder(this, convertView);

            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }

        MusicItem item = getItem(position);

        holder.nameText.setText(item.name);
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setMaxLines(2);

        // Both optional lines are hidden first because a recycled row may still show one from its
        // previous item. Any category other than 0 or 1 leaves both hidden.
        holder.medleyCountText.setVisibility(View.GONE);
        holder.titleText.setVisibility(View.GONE);

        if (item.category == 0) {
            holder.titleText.setText(item.title);
            holder.titleText.setVisibility(View.VISIBLE);
        } else if (1 == item.category) {
            // The database is queried on every bind to count this medley's details.
            holder.medleyCountText.setText(String.format(fragment.getString(R.string.format_music_num), MedleyRepository.countMedleyDetails(item.id)));
            holder.medleyCountText.setVisibility(View.VISIBLE);
        }
        holder.durationText.setText(AppUtils.stripLeadingHours(item.playTime));

        PokeApiClient.getInstance(getContext()).loadImage(holder.thumbImage, item.thumbnail);

        if (fragment.deleteMode) {
            holder.durationText.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The listener is rebuilt on each bind, so it carries this row's current item and
            // position.
            holder.deleteButton.setOnClickListener(new DeleteMusicClickListener(this, item, position));

        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }
}
