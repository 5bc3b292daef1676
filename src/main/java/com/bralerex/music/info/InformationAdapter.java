/*
 * Renders each notice as a list row: getView reuses or inflates an item_information row, keeps its
 * text views in an InformationViewHolder stored as the row's tag, then shows or hides the NEW
 * label by the item's flag and fills in the title and a formatted delivery date.
 */
package com.bralerex.music.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.model.InformationItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import jp.pokemon.music.R;

/**
 * お知らせリスト用Adapter
 */
final class InformationAdapter extends
        ArrayAdapter<InformationItem> {
    /** 対応するお知らせ画面Fragment */
    final InformationListFragment owner;
    /** 日付Format */
    SimpleDateFormat dateFormat;
    /** Inflaterのキャッシュ */
    LayoutInflater inflater;
    // ///////////////////////////////////////////
    // コンストラクタ
    // ///////////////////////////////////////////
    /**
     * @param owner 対応するお知らせ画面Fragment
     * @param context コンテキスト
     * @param objects 管理する配列
     */
    public InformationAdapter(InformationListFragment owner, Context context,
            List<InformationItem> objects) {
        super(context, R.layout.item_information, objects);
        this.owner = owner;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 日時表示fomat初期化
        dateFormat = new SimpleDateFormat(owner
                .getString(R.string.format_date_time));
        // Dates are formatted in Tokyo time whatever the device time zone is, using the pattern
        // from the format_date_time string.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
    }
    // ///////////////////////////////////////////
    // パブリックメソッド
    // ///////////////////////////////////////////
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InformationViewHolder holder;
        // A null convertView means the list has no row to recycle, so one is inflated and its
        // holder attached; recycled rows reuse the holder from their tag and skip the view
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_information, null);
            holder = new InformationViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (InformationViewHolder) convertView.getTag();
        }
        // リスト内容に沿ってViewに値をセットする
        final InformationItem item = this.getItem(position);
        // New ラベル表示切替
        if (item.isNew) {
            // Both branches set visibility because a recycled row may still carry the previous
            // item's label state.
            holder.newLabel.setVisibility(View.VISIBLE);
        } else {
            holder.newLabel.setVisibility(View.GONE);
        }
        // Text設定
        holder.titleText.setText(item.title);
        holder.dateText.setText(dateFormat.format(item.distributeDate));
        return convertView;
    }
}
