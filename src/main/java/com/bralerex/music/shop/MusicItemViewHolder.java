/*
 * Holds the child views of one shop music row, looked up by id once when the holder is built, so
 * an adapter can bind a recycled row without searching its view tree again.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MusicItemViewHolder {

    /**
     * Adapter this row belongs to, fixed at construction.
     */
    final ShopMusicAdapter owner;

    ImageView thumbnailView;
    TextView nameView;
    TextView titleView;
    TextView countView;
    TextView durationView;
    RelativeLayout priceLayout;
    ProgressBar progressBar;
    ImageView downloadIcon;
    ImageView playButton;
    ImageView purchasedIcon;
    TextView priceView;

    /**
     * Every lookup assumes the view was inflated from a layout with all these ids. A missing id
     * leaves its field null, and a view of another type makes the cast throw ClassCastException.
     */
    public MusicItemViewHolder(ShopMusicAdapter adapter, View view) {
        owner = adapter;
        priceLayout = (RelativeLayout) view.findViewById(R.id.rl_price);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
        playButton = (ImageView) view.findViewById(R.id.img_music_play_btn);
        purchasedIcon = (ImageView) view.findViewById(R.id.img_purchased);
        downloadIcon = (ImageView) view.findViewById(R.id.img_download);
        thumbnailView = (ImageView) view.findViewById(R.id.img_thumb);
        nameView = (TextView) view.findViewById(R.id.txt_music_name);
        titleView = (TextView) view.findViewById(R.id.txt_game_title);
        countView = (TextView) view.findViewById(R.id.txt_music_count);
        durationView = (TextView) view.findViewById(R.id.txt_music_duration);
        priceView = (TextView) view.findViewById(R.id.txt_price);
    }
}
