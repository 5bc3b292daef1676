/*
 * Binds the tags attached to one music entry into non-selectable rows, each showing the tag name
 * in up to two lines with a delete button. Tapping the button opens the TagDeleteClickListener
 * confirmation. When the fragment's isSpecial flag is set, the button is hidden instead and no
 * listener is attached.
 */
package com.bralerex.music.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bralerex.music.model.TagInfo;

import java.util.List;

import jp.pokemon.music.R;

final class TagMetaAdapter extends ArrayAdapter<TagInfo> {

    final MusicMetaFragment fragment;
    private LayoutInflater inflater;
    private int layoutRes;

    public TagMetaAdapter(MusicMetaFragment fragment, Context context, List<TagInfo> objects) {
        super(context, R.layout.item_meta_info_tag, objects);
        this.fragment = fragment;
        inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRes = R.layout.item_meta_info_tag;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows themselves never take clicks; only the delete button inside a row reacts.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        boolean isCreateView = false;
        View rowView = convertView;
        if (rowView == null) {
            isCreateView = true;
            rowView = inflater.inflate(layoutRes, null);
        }

        TagInfo tag = getItem(position);
        TextView txtTagName = (TextView) rowView.findViewById(R.id.txt_tag_name);
        txtTagName.setText(tag.name);
        txtTagName.setEllipsize(TextUtils.TruncateAt.END);
        txtTagName.setMaxLines(2);

        if (isCreateView) {
            // Global-layout callbacks are dispatched only for a freshly inflated row, not for a
            // recycled one.
            txtTagName.getViewTreeObserver().dispatchOnGlobalLayout();
        }

        ImageButton imgDeleteBtn = (ImageButton) rowView.findViewById(R.id.img_delete);
        if (fragment.isSpecial) {

            //スペシャルからはタグの削除は出来ない
            imgDeleteBtn.setVisibility(View.GONE);

        } else {
            // A new listener is set on every bind, so a recycled row deletes the tag and position
            // it currently shows.
            imgDeleteBtn.setOnClickListener(new TagDeleteClickListener(this, tag, position));
        }

        return rowView;
    }
}
