/*
 * Lists a music item's tags by name for the detail screen's tag tab, binding each TagModel to the
 * item_special_tag row layout and reusing recycled rows.
 */
package com.bralerex.music.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralerex.music.network.model.TagModel;

import java.util.List;

import jp.pokemon.music.R;

/**
 * タグリスト
 */
public final class TagListAdapter extends ArrayAdapter<TagModel> {
    final MusicDetailFragment fragment;
    private LayoutInflater inflater;
    private int layoutId;

    public TagListAdapter(MusicDetailFragment fragment, Context context, List<TagModel> musicList) {
        super(context, R.layout.item_special_tag, musicList);
        this.fragment = fragment;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutId = R.layout.item_special_tag;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled row is reused as is and only its text is reset. A new row is inflated
            // without a parent, so no layout params from the list are applied.
            view = inflater.inflate(layoutId, null);
        }

        TagModel item = getItem(position);

        // タグ名
        final TextView tagName = (TextView) view.findViewById(R.id.txt_tag_name);
        tagName.setText(item.getName());
        // Long tag names are cut to two lines, with an ellipsis at the end.
        tagName.setEllipsize(TextUtils.TruncateAt.END);
        tagName.setMaxLines(2);

        return view;
    }

}
