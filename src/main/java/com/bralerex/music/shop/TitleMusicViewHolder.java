/*
 * Holds the views of one title track row, looked up once when the row is inflated.
 * TitleMusicAdapter.getView then sets text, listeners and visibility on these fields each time the
 * row is rebound.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.pokemon.music.R;

/**
 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
 */
final class TitleMusicViewHolder
{
    final TitleMusicAdapter adapter;
    ImageView playButton;
    ImageView downloadIcon;
    ImageView purchasedIcon;
    /**
     * The price tag container; getView switches its background and visibility per row and sets the
     * buy listener on it.
     */
    RelativeLayout priceLayout;
    ProgressBar progressBar;
    TextView nameText;
    TextView durationText;
    TextView priceText;

    public TitleMusicViewHolder(TitleMusicAdapter musicListAdapter, View convertView)
    {
        adapter = musicListAdapter;
        // Each cast must match the view type in item_shop_detail_title, or building the holder
        // throws ClassCastException.
        priceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_price);
        // Looked up within the row, so it does not clash with the fragment's own
        // progress_circular.
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress_circular);
        playButton = (ImageView) convertView.findViewById(R.id.img_music_play_btn);
        purchasedIcon = (ImageView) convertView.findViewById(R.id.img_purchased);
        downloadIcon = (ImageView) convertView.findViewById(R.id.img_download);
        nameText = (TextView) convertView.findViewById(R.id.txt_music_name);
        durationText = (TextView) convertView.findViewById(R.id.txt_music_duration);
        priceText = (TextView) convertView.findViewById(R.id.txt_price);
    }
}
