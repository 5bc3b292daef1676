/*
 * Shows a read-only, numbered list of medley tracks. Each row gets its 1-based position, track
 * name, game title and start time, with the start time passed through AppUtils.stripLeadingHours.
 * Row views handed back by the list are reused rather than inflated again.
 */
package com.bralerex.music.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralerex.music.model.MedleyItem;
import com.bralerex.music.util.AppUtils;

import java.util.List;

import jp.pokemon.music.R;

final class MusicMetaInfoAdapter extends ArrayAdapter<MedleyItem> {

    final MusicMetaFragment fragment;
    private LayoutInflater inflater;
    private int layoutRes;

    public MusicMetaInfoAdapter(MusicMetaFragment fragment, Context context, List<MedleyItem> objects) {
        super(context, R.layout.item_meta_info_music, objects);
        this.fragment = fragment;
        inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRes = R.layout.item_meta_info_music;


    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so taps do nothing and rows do not highlight.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            // The row is inflated with a null parent, so the root's layout params are not resolved
            // against the list.
            rowView = inflater.inflate(layoutRes, null);
        }

        MedleyItem medleyItem = getItem(position);
        ((TextView) rowView.findViewById(R.id.txt_list_index)).setText(Integer.toString(position + 1));
        ((TextView) rowView.findViewById(R.id.txt_music_name)).setText(medleyItem.name);
        ((TextView) rowView.findViewById(R.id.txt_game_title)).setText(medleyItem.titleName);
        ((TextView) rowView.findViewById(R.id.txt_music_duration)).setText(AppUtils.stripLeadingHours(medleyItem.playStartTime));
        return rowView;
    }
}
