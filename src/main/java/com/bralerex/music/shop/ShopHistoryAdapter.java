/*
 * Binds purchased music items to history rows for the owning ShopHistoryFragment, reusing row
 * views through a HistoryViewHolder kept in each view's tag. Each bind fills in the thumbnail,
 * name, duration and purchase time, shows either the game title or the track count by category,
 * and picks one of three download states from the downloaded content and the fragment's
 * downloadingMap. The fragment supplies the image loader, the string resources and that map, so
 * its state drives what each row shows.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.DownloadChecker;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import jp.pokemon.music.R;

public final class ShopHistoryAdapter extends ArrayAdapter<MusicModel> {
    final ShopHistoryFragment fragment;
    LayoutInflater inflater;
    int layoutRes;
    /**
     * Resource date pattern plus a second line with hours and minutes, always rendered in
     * Asia/Tokyo time whatever the device zone is.
     */
    SimpleDateFormat dateFormat;
    String musicCountFormat;

    public ShopHistoryAdapter(ShopHistoryFragment shopHistoryFragment, Context context, List list) {
        super(context, R.layout.item_shop_history, list);
        this.fragment = shopHistoryFragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = R.layout.item_shop_history;
        this.dateFormat = new SimpleDateFormat(shopHistoryFragment.getString(R.string.format_date) + "\nHH:mm");
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        this.musicCountFormat = shopHistoryFragment.getString(R.string.format_music_num);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        View view;
        // A new row is inflated only when there is nothing to recycle; a recycled row must carry
        // the holder set here in its tag.
        if (convertView == null) {
            view = this.inflater.inflate(this.layoutRes, null);
            holder = new HistoryViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
            view = convertView;
        }
        MusicModel musicModel = getItem(position);
        this.fragment.apiClient.loadImage(holder.thumbnail, musicModel.getThumbnail());
        holder.nameText.setText(musicModel.getName());
        holder.durationText.setText(AppUtils.stripLeadingHours(musicModel.getPlayTime()));
        holder.purchaseDateText.setText(this.dateFormat.format(musicModel.getPurchaseDate()));
        // Both optional lines are hidden first because a recycled row may still show the other
        // category's line.
        holder.gameTitleText.setVisibility(View.GONE);
        holder.musicCountText.setVisibility(View.GONE);
        if (musicModel.getCategory() == 0) {
            holder.gameTitleText.setText(musicModel.getTitle());
            holder.gameTitleText.setVisibility(View.VISIBLE);
        } else {
            // getHaveMusicCount fills the placeholder of the count format read from resources in
            // the constructor.
            holder.musicCountText.setText(String.format(this.musicCountFormat, musicModel.getHaveMusicCount()));
            holder.musicCountText.setVisibility(View.VISIBLE);
        }
        // A fresh listener on each bind ties the icon to the current item, so a recycled row never
        // acts on the item it showed before.
        holder.downloadIcon.setOnClickListener(new HistoryDownloadClickListener(this, musicModel, holder));
        holder.purchasedIcon.setVisibility(View.INVISIBLE);
        holder.downloadIcon.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        // Downloaded content shows the purchased mark; otherwise an id present in downloadingMap
        // shows the spinner, and an absent id shows the download button.
        if (DownloadChecker.hasDownloadableContent(musicModel, DownloadCategory.MUSIC)) {
            holder.purchasedIcon.setVisibility(View.VISIBLE);
        } else if (!this.fragment.downloadingMap.containsKey(musicModel.getId())) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
