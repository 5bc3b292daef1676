/*
 * Binds the tag's songs to list rows. Each row's state is read at bind time from three places:
 * PurchaseHistory and DownloadChecker for ownership and local files, the fragment's purchasedIds
 * for downloads under way, and the fragment's prices for songs not owned. Filtering goes through a
 * MusicFilter built with this adapter.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.DownloadChecker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

public final class TagMusicAdapter extends ArrayAdapter<MusicModel> {
    /**
     * Created on first request and then reused.
     */
    private Filter filter;
    NumberFormat currencyFormat;
    /**
     * Format string that takes the song count of a medley.
     */
    String countFormat;

    LayoutInflater inflater;
    int itemLayout;
    int singlePriceColor;
    int medleyPriceColor;

    final ShopTagDetailFragment fragment;
    /**
     * Separate copies of the list given at construction, so later changes to the adapter's own
     * backing list leave them intact.
     */
    List<MusicModel> allMusic;
    List<MusicModel> filteredMusic;

    /**
     * objects is a raw List expected to hold MusicModel items. It becomes ArrayAdapter's backing
     * list.
     */
    public TagMusicAdapter(ShopTagDetailFragment fragment, Context context, List objects) {
        super(context, R.layout.item_shop_detail_tag, objects);

        this.fragment = fragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemLayout = R.layout.item_shop_detail_tag;
        singlePriceColor = context.getResources().getColor(R.color.shop_txt_price_single);
        medleyPriceColor = context.getResources().getColor(R.color.shop_txt_price_medley);
        countFormat = fragment.getString(R.string.format_music_num);
        currencyFormat = NumberFormat.getCurrencyInstance();

        allMusic = new ArrayList();
        allMusic.addAll(objects);

        filteredMusic = new ArrayList();
        filteredMusic.addAll(this.allMusic);

        // Creates the filter at once, so every later getFilter call returns this same instance.
        getFilter();
    }


    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new MusicFilter(this);
        }
        return filter;
    }

    /**
     * A new row gets a MusicItemHolder stored as its view tag; a recycled row reuses its holder.
     * Because rows are recycled, every text, visibility and listener below is set again on each
     * bind.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MusicItemHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(itemLayout, null);
            holder = new MusicItemHolder(this, rowView);
            rowView.setTag(holder);
        } else {
            holder = (MusicItemHolder) rowView.getTag();
        }
        MusicModel musicModel = this.getItem(position);

        fragment.apiClient.loadImage(holder.thumbImage, musicModel.getThumbnail());

        // Both optional texts are hidden, then one is shown: category 0 shows the game title, any
        // other category shows the medley's song count.
        holder.countText.setVisibility(View.GONE);//for medley
        holder.gameTitleText.setVisibility(View.GONE);//for single

        if (musicModel.getCategory() == 0) {
            holder.gameTitleText.setText(musicModel.getTitle());
            holder.gameTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setText(String.format(countFormat, musicModel.getHaveMusicCount()));
            holder.countText.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(musicModel.getName());
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setMaxLines(2);

        holder.durationText.setText(AppUtils.stripLeadingHours(musicModel.getPlayTime()));

        // New listeners are made on every bind, so each click acts on the song the row shows now,
        // not one bound earlier.
        holder.playButton.setOnClickListener(new TryMusicClickListener(this, musicModel));
        holder.downloadIcon.setOnClickListener(new TagDownloadClickListener(this, musicModel));
        holder.priceLayout.setOnClickListener(new TagBuyClickListener(this, musicModel));

        // All four state views start hidden, and the checks below show exactly one of them.
        holder.priceLayout.setVisibility(View.INVISIBLE);

        holder.downloadIcon.setVisibility(View.INVISIBLE);
        holder.purchasedIcon.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);

        // Owned and on the device shows the purchased icon. Owned but not downloaded shows the
        // download icon, or the progress bar while the id is in purchasedIds. Not owned shows the
        // price tag.
        if (PurchaseHistory.hasPurchase(musicModel.getProductId(), musicModel.getId())) {
            if (DownloadChecker.hasDownloadableContent(musicModel, DownloadCategory.MUSIC)) {
                holder.purchasedIcon.setVisibility(View.VISIBLE);
            } else {
                // The fragment adds an id on a purchase success and removes it when the download
                // completes or fails.
                if(!fragment.purchasedIds.containsKey(musicModel.getId())){
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
            if (musicModel.getCategory() == 0) {
                holder.priceLayout.setBackgroundResource(R.drawable.shop_price_single);
                holder.priceText.setTextColor(singlePriceColor);
            } else {
                holder.priceLayout.setBackgroundResource(R.drawable.shop_price_medley);
                holder.priceText.setTextColor(medleyPriceColor);
            }
            // Before prices arrive, the text is left as set earlier. A product id missing from the
            // map gives null, which clears the text.
            if (fragment.prices != null) {
                holder.priceText.setText(fragment.prices.get(musicModel.getProductId()));
            }
        }

        return rowView;
    }

}
