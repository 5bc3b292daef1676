/*
 * Binds the title detail fragment's track list to rows. getView reuses a recycled row through its
 * TitleMusicViewHolder tag, fills the name and duration and attaches new play, download and price
 * listeners. It then picks the row's state from PurchaseHistory, downloaded content, the
 * fragment's purchasedIds and its priceMap. These are read only at bind time, so changes show once
 * the list redraws.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.PurchaseHistory;
import com.bralerex.music.network.model.MusicModel;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.AppUtils;
import com.bralerex.music.util.DownloadChecker;

import java.text.NumberFormat;
import java.util.List;

import jp.pokemon.music.R;

/**
 * Rows for the title's tracks, backed by the fragment's musicList. Each row shows exactly one of:
 * purchased icon, download icon, progress bar or price tag.
 */
public final class TitleMusicAdapter extends ArrayAdapter<MusicModel>
{
    /**
     * Read at bind time for purchasedIds and priceMap, and reached by the listeners for the API
     * client and showMessage.
     */
    final ShopTitleDetailFragment fragment;

    /**
     * The same layout given to the superclass; getView inflates it itself because it binds the
     * whole row.
     */
    int itemLayoutId;
    LayoutInflater inflater;
    NumberFormat priceFormat;

    /**
     * Price text colors are resolved once in the constructor, so each bind only applies them.
     */
    int singlePriceColor;
    int medleyPriceColor;

    public TitleMusicAdapter(ShopTitleDetailFragment fragment, Context context, List<MusicModel> musicModelList)
    {
        super(context, R.layout.item_shop_detail_title, musicModelList);

        this.fragment = fragment;
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        itemLayoutId = R.layout.item_shop_detail_title;
        priceFormat = NumberFormat.getCurrencyInstance();

        singlePriceColor = context.getResources().getColor(R.color.shop_txt_price_single);
        medleyPriceColor = context.getResources().getColor(R.color.shop_txt_price_medley);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TitleMusicViewHolder viewHolder;

        if (convertView == null)
        {
            // A new row gets its holder stored as the view tag; recycled rows read it back in the
            // else branch.
            convertView = inflater.inflate(itemLayoutId, null);
            viewHolder = new TitleMusicViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (TitleMusicViewHolder) convertView.getTag();
        }

        // Adapter positions exclude list headers and footers, so position indexes the backing list
        // directly.
        MusicModel music = getItem(position);

        viewHolder.nameText.setText(music.getName());
        // Long names wrap to at most two lines and end with an ellipsis.
        viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.nameText.setMaxLines(2);
        viewHolder.durationText.setText(AppUtils.stripLeadingHours(music.getPlayTime()));

        // Listeners are rebuilt on every bind so a recycled row acts on its current track.
        viewHolder.playButton.setOnClickListener(new TitleTrialClickListener(this, music));
        viewHolder.downloadIcon.setOnClickListener(new TitleDownloadClickListener(this, music));
        viewHolder.priceLayout.setOnClickListener(new TitleBuyClickListener(this, music));

        // Rows are recycled, so every state view is hidden first and only the one matching this
        // track is shown.
        viewHolder.priceLayout.setVisibility(View.INVISIBLE);
        viewHolder.downloadIcon.setVisibility(View.INVISIBLE);
        viewHolder.purchasedIcon.setVisibility(View.INVISIBLE);
        viewHolder.progressBar.setVisibility(View.INVISIBLE);

        // A track counts as purchased when PurchaseHistory holds a record for its product id and
        // id.
        if (PurchaseHistory.hasPurchase(music.getProductId(), music.getId()))
        {
            // Purchased: the purchased icon if content is already downloaded. Otherwise the
            // download icon, or a progress bar while a manual download started after purchase is
            // running.
            if (DownloadChecker.hasDownloadableContent(music, DownloadCategory.MUSIC))
            {
                viewHolder.purchasedIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // Check for manual download
                if (!fragment.purchasedIds.containsKey(music.getId()))
                {
                    // Example: a purchased track with no content and no purchasedIds entry shows
                    // the download icon; once its id is in purchasedIds, the next bind shows the
                    // progress bar instead.
                    viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // show the price only once prices are loaded
            if (fragment.priceMap != null)
            {
                // A product with no price yet gets empty text, since get returns null.
                viewHolder.priceText.setText(fragment.priceMap.get(music.getProductId()));
            }

            // The price tag is shown whether or not prices have loaded.
            viewHolder.priceLayout.setVisibility(View.VISIBLE);

            // Category 0 gets the single-price style; any other value gets the medley style.
            if (music.getCategory() == 0)
            {
                viewHolder.priceLayout.setBackgroundResource(R.drawable.shop_price_single);
                viewHolder.priceText.setTextColor(singlePriceColor);
            }
            else
            {
                viewHolder.priceLayout.setBackgroundResource(R.drawable.shop_price_medley);
                viewHolder.priceText.setTextColor(medleyPriceColor);
            }
        }

        return convertView;
    }
}
