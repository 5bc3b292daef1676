/*
 * Caches the child views of one special list row so that SpecialListAdapter.getView can fill a
 * recycled row without searching its layout again. The adapter builds one holder per inflated row
 * and stores it as that row view's tag. It reads the holder back from the tag when the same view
 * is reused.
 */
package com.bralerex.music.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.pokemon.music.R;

/**
 * Class which holds views for a special list item.
 */
final class SpecialItemViewHolder {
    final SpecialListAdapter adapter;
    /**
     * getView toggles the progress bar and the alert layout as a pair: the spinner shows while a
     * download is pending, and the alert shows once it has failed.
     */
    ProgressBar progressBar;
    ImageView playButton;
    ImageView thumbnail;
    TextView nameView;
    TextView titleView;
    TextView medleyCountView;
    TextView durationView;
    TextView expirationView;
    LinearLayout mainShadow;
    LinearLayout subShadow;
    LinearLayout alertLayout;

    /**
     * Constructs a SpecialItemViewHolder object.
     * @param adapter the SpecialListAdapter object which owns the view to be held here
     * @param convertView the inflated Layout
     */
    public SpecialItemViewHolder(SpecialListAdapter adapter, View convertView) {
        // Each lookup runs once per inflated row; later passes over a recycled row use these
        // fields directly.
        this.adapter = adapter;
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress_circular);
        playButton = (ImageView) convertView.findViewById(R.id.img_special_play);
        thumbnail = (ImageView) convertView.findViewById(R.id.img_special_top_thumb);
        nameView = (TextView) convertView.findViewById(R.id.txt_special_name);
        titleView = (TextView) convertView.findViewById(R.id.txt_special_title);
        medleyCountView = (TextView) convertView.findViewById(R.id.txt_special_medley_music_count);
        durationView = (TextView) convertView.findViewById(R.id.txt_special_duration);
        expirationView = (TextView) convertView.findViewById(R.id.txt_special_expiration_date);
        mainShadow = (LinearLayout) convertView.findViewById(R.id.ll_special_item_shadow_main);
        subShadow = (LinearLayout) convertView.findViewById(R.id.ll_special_item_shadow_sub);
        alertLayout = (LinearLayout) convertView.findViewById(R.id.ll_speial_list_item_alert);
    }
}
