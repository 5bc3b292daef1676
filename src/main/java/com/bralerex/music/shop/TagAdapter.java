/*
 * Binds each TagModel to an item_shop_tag row, showing its name and its music count. ArrayAdapter
 * keeps the list it is given, here fragment.tags, so addAll from LoadMoreCallback also grows the
 * list that TagItemClickListener indexes.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.network.model.TagModel;

import java.util.List;

import jp.pokemon.music.R;

public final class TagAdapter extends ArrayAdapter<TagModel> {
    final ShopListFragment fragment;
    LayoutInflater inflater;
    int layoutRes;
    String countFormat;

    public TagAdapter(ShopListFragment fragment, Context context, List<TagModel> objects) {
        super(context, R.layout.item_shop_tag, objects);
        this.fragment = fragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutRes = R.layout.item_shop_tag;
        this.countFormat = fragment.getString(R.string.format_music_num);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        // A new row is inflated and given a TagViewHolder as its tag only when no recycled view is
        // offered; a recycled view already carries its holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutRes, null);
            holder = new TagViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        TagModel model = getItem(position);
        holder.nameText.setText(model.getName());
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setMaxLines(2);
        // The music count is substituted into the format_music_num string, which the constructor
        // loads once.
        holder.countText.setText(String.format(this.countFormat, model.getHaveMusicCount()));
        holder.countText.setVisibility(View.VISIBLE);
        return convertView;
    }
}
