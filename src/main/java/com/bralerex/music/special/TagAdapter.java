/*
 * Renders each TagModel as one item_special_tag row that shows only the tag's name.
 */
package com.bralerex.music.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralerex.music.network.model.TagModel;

import java.util.ArrayList;

import jp.pokemon.music.R;

public final class TagAdapter extends ArrayAdapter<TagModel> {
    final SpecialDetailListFragment fragment;
    private LayoutInflater inflater;
    private int layoutResId;

    public TagAdapter(SpecialDetailListFragment specialDetailListFragment, Context context, ArrayList<TagModel> tagModels) {
        super(context, R.layout.item_special_tag, tagModels);
        this.fragment = specialDetailListFragment;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = R.layout.item_special_tag;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (convertView == null) {
            // Only a new row is inflated; a recycled convertView keeps its view tree and just has
            // the name rewritten, so a row never shows an earlier tag's name.
            rowView = this.inflater.inflate(this.layoutResId, null);
        }
        // getItem returns the tag at this position in the list passed to the constructor, which
        // ArrayAdapter keeps as its backing list.
        TagModel tagModel = getItem(position);
        TextView txtTagName = (TextView) rowView.findViewById(R.id.txt_tag_name);
        txtTagName.setText(tagModel.getName());
        return rowView;
    }
}
