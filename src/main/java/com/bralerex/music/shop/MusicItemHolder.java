/*
 * Holds the views of one music row, looked up once from the row's view so a TagMusicAdapter can
 * rebind them without searching again.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.pokemon.music.R;

final class MusicItemHolder {
    final TagMusicAdapter owner;
    RelativeLayout priceLayout;
    ProgressBar progressBar;
    ImageView playButton;
    ImageView purchasedIcon;
    ImageView downloadIcon;
    TextView nameText;
    TextView durationText;
    TextView priceText;
    ImageView thumbImage;
    TextView gameTitleText;
    TextView countText;

    /**
     * Each field is the view with the matching id inside the given row. A row layout that lacks
     * one of these ids leaves that field null, so the layout must provide them all before the
     * adapter binds it.
     */
    public MusicItemHolder(TagMusicAdapter owner, View view) {
        this.owner = owner;
        this.priceLayout = (RelativeLayout) view.findViewById(R.id.rl_price);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
        this.playButton = (ImageView) view.findViewById(R.id.img_music_play_btn);
        this.purchasedIcon = (ImageView) view.findViewById(R.id.img_purchased);
        this.downloadIcon = (ImageView) view.findViewById(R.id.img_download);
        this.nameText = (TextView) view.findViewById(R.id.txt_music_name);
        this.durationText = (TextView) view.findViewById(R.id.txt_music_duration);
        this.priceText = (TextView) view.findViewById(R.id.txt_price);
        this.thumbImage = (ImageView) view.findViewById(R.id.img_thumb);
        this.gameTitleText = (TextView) view.findViewById(R.id.txt_game_title);
        this.countText = (TextView) view.findViewById(R.id.txt_music_count);
    }
}
