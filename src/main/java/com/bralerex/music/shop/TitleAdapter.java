/*
 * Binds each TitleModel to an item_shop_title row with its thumbnail, name and music count, and
 * reuses recycled rows through the TitleViewHolder stored as the row's tag.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.network.model.TitleModel;

import java.util.List;

import jp.pokemon.music.R;

public final class TitleAdapter extends ArrayAdapter<TitleModel> {
    final ShopListFragment fragment;
    LayoutInflater inflater;
    int layoutRes;
    String countFormat;

    public TitleAdapter(ShopListFragment fragment, Context context, List<TitleModel> objects) {
        super(context, R.layout.item_shop_title, objects);
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = R.layout.item_shop_title;
        this.countFormat = fragment.getString(R.string.format_music_num);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutRes, null);
            holder = new TitleViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        TitleModel model = getItem(position);
        // The thumbnail is requested on every bind, so a recycled row gets the image of its new
        // title. This needs fragment.apiClient, which onActivityCreated assigns before the title
        // request.
        this.fragment.apiClient.loadImage(holder.thumbImage, model.getThumbnail());
        holder.nameText.setText(model.getName());
        // Long names are cut at two lines with an ellipsis at the end.
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setMaxLines(2);
        // Unlike TagAdapter, this leaves the count view's visibility as the layout sets it.
        holder.countText.setText(String.format(this.countFormat, model.getHaveMusicCount()));
        return convertView;
    }
}
