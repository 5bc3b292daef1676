/*
 * Renders MusicModel rows for the detail list, each showing a 1-based index, the name, the game
 * title and a duration passed through AppUtils.stripLeadingHours. Rows whose model reports
 * isAvailablePurchase show an arrow and stay clickable; the others hide the arrow and are
 * disabled, so the list ignores taps on them.
 */
package com.bralerex.music.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class MusicAdapter extends ArrayAdapter<MusicModel> {
    final SpecialDetailListFragment fragment;
    private LayoutInflater inflater;
    private int layoutResId;

    public MusicAdapter(SpecialDetailListFragment specialDetailListFragment, Context context, ArrayList<MusicModel> musicModels) {
        super(context, R.layout.item_music_detail_music, musicModels);
        this.fragment = specialDetailListFragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = R.layout.item_music_detail_music;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (convertView == null) {
            // Only a new row is inflated; a recycled convertView is reused and every field below
            // is rewritten, so nothing from its earlier position stays on screen.
            rowView = this.inflater.inflate(this.layoutResId, null);
        }
        MusicModel musicModel = getItem(position);
        TextView index = (TextView) rowView.findViewById(R.id.txt_list_index);
        // Positions start at 0, so the first row shows 1.
        index.setText(Integer.toString(position + 1));
        TextView txtMusicName = (TextView) rowView.findViewById(R.id.txt_music_name);
        txtMusicName.setText(musicModel.getName());
        TextView txtGameTitle = (TextView) rowView.findViewById(R.id.txt_game_title);
        txtGameTitle.setText(musicModel.getTitle());
        TextView txtMusicDuration = (TextView) rowView.findViewById(R.id.txt_music_duration);
        txtMusicDuration.setText(AppUtils.stripLeadingHours(musicModel.getPlayTime()));
        ImageView imgArrow = (ImageView) rowView.findViewById(R.id.img_arrow);
        if (musicModel.isAvailablePurchase()) {
            imgArrow.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the row layout.
            imgArrow.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    @Override
    public final boolean isEnabled(int position) {
        MusicModel musicModel;
        musicModel = getItem(position);
        // Same test as the arrow: a row without isAvailablePurchase returns false; otherwise
        // ArrayAdapter decides, which by default is true.
        return !musicModel.isAvailablePurchase() ? false : super.isEnabled(position);
    }
}
