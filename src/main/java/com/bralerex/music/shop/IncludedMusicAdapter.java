/*
 * ListView adapter for the tracks included in one music detail entry. Each row shows its one-based
 * index, name, game title, play time and an arrow. Each track's purchasable flag decides both
 * whether its row can be selected and whether the arrow shows. Rows are recycled, so getView sets
 * every field on every call.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.util.AppUtils;

import java.util.List;

import jp.pokemon.music.R;

/**
 * 収録楽曲リスト
 */
public final class IncludedMusicAdapter extends ArrayAdapter<MusicModel> {
    /**
     * Neither getView nor isEnabled reads this field.
     */
    final MusicDetailFragment fragment;
    private LayoutInflater inflater;
    private int layoutId;

    public IncludedMusicAdapter(MusicDetailFragment fragment, Context context, List<MusicModel> musicList) {
        // Each row shows a track's index, name, game title, play time and an arrow.
        super(context, R.layout.item_music_detail_music, musicList);
        this.fragment = fragment;
        // The inflater and layout id are kept so getView can inflate rows without looking them up
        // again.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.item_music_detail_music;
    }

    @Override
    public final boolean isEnabled(int position) {
        // 購入可能かのフラグで選択可能かを決める
        if (!getItem(position).isAvailablePurchase()) {
            return false;
        }
        // A purchasable row still defers to ArrayAdapter, which enables every row by default.
        return super.isEnabled(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A view is inflated only when no recycled one is supplied; a recycled view keeps old
            // values until every field below is set.
            view = inflater.inflate(layoutId, null);
        }

        MusicModel item = getItem(position);

        // Views are found by id on every call, because no holder is cached on the row.
        final TextView indexText = (TextView) view.findViewById(R.id.txt_list_index);
        // The displayed index is one-based: position 0 shows "1".
        indexText.setText(Integer.toString(position + 1));

        // 楽曲名
        final TextView musicName = (TextView) view.findViewById(R.id.txt_music_name);
        musicName.setText(item.getName());

        // ゲームタイトル
        final TextView gameTitle = (TextView) view.findViewById(R.id.txt_game_title);
        gameTitle.setText(item.getTitle());

        // 再生時間
        final TextView playtime = (TextView) view.findViewById(R.id.txt_music_duration);
        playtime.setText(AppUtils.stripLeadingHours(item.getPlayTime()));

        // 購入可能フラグで矢印を出す
        ImageView musicIcon = (ImageView) view.findViewById(R.id.img_arrow);
        // Both branches set visibility, because recycled rows would otherwise keep the previous
        // row's arrow.
        if (item.isAvailablePurchase()) {
            musicIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so rows stay aligned.
            musicIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
