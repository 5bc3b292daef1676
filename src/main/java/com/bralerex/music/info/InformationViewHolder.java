/*
 * Holds the NEW label, title and date text views of one notice row, looked up once in the
 * constructor so the adapter can refill a recycled row without searching its view tree again.
 */
package com.bralerex.music.info;

import android.view.View;
import android.widget.TextView;

import jp.pokemon.music.R;

/**
 * お知らせlist用ViewHolder
 */
final class InformationViewHolder {
    /** 対応するお知らせ画面Adapter */
    final InformationAdapter adapter;
    /** NEWラベル */
    TextView newLabel;
    /** お知らせタイトル */
    TextView titleText;
    /** お知らせ日付 */
    TextView dateText;
    // ///////////////////////////////////////////
    // コンストラクタ
    // ///////////////////////////////////////////
    /**
     * @param adapter 対応するAdapter
     * @param v 行のView
     */
    public InformationViewHolder(InformationAdapter adapter, View v) {
        this.adapter = adapter;
        // Each lookup expects the row layout to contain that id; a missing id leaves the field
        // null.
        this.newLabel = (TextView) v.findViewById(R.id.txt_new);
        this.titleText = (TextView) v.findViewById(R.id.txt_info_title);
        this.dateText = (TextView) v.findViewById(R.id.txt_info_date);
    }
}
