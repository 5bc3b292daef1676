/*
 * Holds the views of one purchase history row, each looked up once by id when the holder is built.
 * The adapter and HistoryDownloadCallback can then update them without repeated findViewById
 * calls; HistoryDownloadCallback swaps the icons and the progress bar during a download.
 */
package com.bralerex.music.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.pokemon.music.R;

final class HistoryViewHolder {
    final ShopHistoryAdapter adapter;
    ProgressBar progressBar;
    ImageView purchasedIcon;
    ImageView downloadIcon;
    ImageView thumbnail;
    TextView nameText;
    TextView gameTitleText;
    TextView musicCountText;
    TextView durationText;
    TextView purchaseDateText;

    public HistoryViewHolder(ShopHistoryAdapter shopHistoryAdapter, View view) {
        this.adapter = shopHistoryAdapter;
        // findViewById returns null when the inflated layout lacks that id, and using such a field
        // later throws a NullPointerException.
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_circular);
        this.purchasedIcon = (ImageView) view.findViewById(R.id.img_purchased);
        this.downloadIcon = (ImageView) view.findViewById(R.id.img_download);
        this.thumbnail = (ImageView) view.findViewById(R.id.img_thumb);
        this.nameText = (TextView) view.findViewById(R.id.txt_music_name);
        this.gameTitleText = (TextView) view.findViewById(R.id.txt_game_title);
        this.musicCountText = (TextView) view.findViewById(R.id.txt_music_count);
        this.durationText = (TextView) view.findViewById(R.id.txt_music_duration);
        this.purchaseDateText = (TextView) view.findViewById(R.id.txt_purchase_date);
    }
}
