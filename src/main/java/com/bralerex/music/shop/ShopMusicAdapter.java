/*
 * Builds each shop music row from a MusicModel, reading the owner fragment's apiClient,
 * purchasedIds, filterMode and prices. Each bind gives the row new preview, download and buy
 * listeners tied to its model. One of four status views on the right is made visible: purchased
 * icon, download icon, progress bar or price. The choice depends on purchase history, downloadable
 * local content and the fragment's purchasedIds.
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

import java.text.SimpleDateFormat;
import java.util.List;

import jp.pokemon.music.R;

/**
 * Adapter for shop music
 */
public final class ShopMusicAdapter extends ArrayAdapter<MusicModel> {
    /**
     * The owning fragment, whose shared state is read again on every getView call.
     */
    final ShopMusicListFragment fragment;
    LayoutInflater inflater;
    SimpleDateFormat dateFormat;
    String musicNumFormat;
    String singleLabel;
    int itemLayoutId;

    int singlePriceColor;
    int medleyPriceColor;

    public ShopMusicAdapter(ShopMusicListFragment owner, Context context, List<MusicModel> list) {
        super(context, R.layout.item_shop_music, list);

        fragment = owner;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayoutId = R.layout.item_shop_music;
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", context.getResources().getConfiguration().locale);
        singleLabel = owner.getString(R.string.single_music);

        // Both price colours are resolved once here instead of on every row bind.
        singlePriceColor = context.getResources().getColor(R.color.shop_txt_price_single);
        medleyPriceColor = context.getResources().getColor(R.color.shop_txt_price_medley);
        musicNumFormat = owner.getString(R.string.format_music_num);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        MusicItemViewHolder holder;

        // A new row is inflated and gets a view holder stored as its tag; a recycled row reuses
        // that holder. Every view touched below must therefore be set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new MusicItemViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MusicItemViewHolder) convertView.getTag();
        }

        MusicModel item = getItem(position);

        // Thumbnail loading goes through the fragment's shared API client.
        fragment.apiClient.loadImage(holder.thumbnailView, item.getThumbnail());
        holder.nameView.setText(item.getName());
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameView.setMaxLines(2);
        holder.durationView.setText(AppUtils.stripLeadingHours(item.getPlayTime()));
        // Listeners are replaced on each bind so a recycled row never acts on the model it showed
        // before.
        holder.playButton.setOnClickListener(new ShopPreviewClickListener(this, item));

        // Category 0 is a single and shows its album title. Any other category shows a track
        // count. The other view is hidden, since a recycled row may come from the other category.
        if (item.getCategory() == 0) {
            //シングルの時、「収録アルバム」を表示する
            holder.titleView.setText(item.getTitle());
            holder.titleView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
        } else {
            //メドレーの時、「件数」を表示する
            holder.countView.setText(String.format(musicNumFormat, item.getHaveMusicCount()));
            holder.countView.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.GONE);
        }

        //ダウンロードボタンクリック時のイベントリスナをセット
        holder.downloadIcon.setOnClickListener(new ShopDownloadClickListener(this, item));

        //価格部タッチイベントをセット
        holder.priceLayout.setOnClickListener(new ShopBuyClickListener(this, item));

        // All four status views are hidden first because each branch below makes exactly one
        // visible; without this a recycled row could keep a leftover icon.
        holder.priceLayout.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.downloadIcon.setVisibility(View.INVISIBLE);
        holder.purchasedIcon.setVisibility(View.INVISIBLE);

        //購入有無
        if (PurchaseHistory.hasPurchase(item.getProductId(), item.getId())) {
            //取得済
            if (DownloadChecker.hasDownloadableContent(item, DownloadCategory.MUSIC)) {
                //ダウンロード可能なデータが存在
                holder.purchasedIcon.setVisibility(View.VISIBLE);
            } else {
                //ダウンロードしていない
                if (!fragment.purchasedIds.containsKey(item.getId())) {
                    //ダウンロード中でなければローカルからのダウンロード可能を表すアイコンを表示する
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    //ダウンロード中であればプログレスバーを表示する
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //未取得
            holder.priceLayout.setVisibility(View.VISIBLE);
            // The price style follows the fragment's filterMode, not the item's category: 0 gives
            // the single drawable and colour, any other value the medley ones.
            if (fragment.filterMode == 0) {
                // シングルの場合のスタイルにする
                holder.priceLayout.setBackgroundResource(R.drawable.shop_price_single);
                holder.priceView.setTextColor(singlePriceColor);
            } else {
                // メドレーの場合のスタイルにする
                holder.priceLayout.setBackgroundResource(R.drawable.shop_price_medley);
                holder.priceView.setTextColor(medleyPriceColor);
            }

            //取得済みの価格を表示する
            if (fragment.prices != null) {
                holder.priceView.setText(fragment.prices.get(item.getProductId()));
            }
        }
        return convertView;
    }
}
