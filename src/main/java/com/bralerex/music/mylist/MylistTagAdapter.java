/*
 * Binds each tag row through a recycled MylistTagHolder, showing the tag name and the tag's music
 * count from TagRepository formatted with format_music_num. New rows are inflated from
 * item_mylist_tag with no parent view.
 */
package com.bralerex.music.mylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.model.TagInfo;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * Row adapter for the tag picker. getCount, getItemId and getView read fragment.tags, but the
 * inherited getItem reads the list given to the constructor. Both must stay the same list.
 */
final class MylistTagAdapter extends ArrayAdapter<TagInfo> {

// Member -----------------------------------------------------------------

    final MylistAddTagFragment fragment;

    /** 使用するレイアウトID */
    private int layoutId;

    /** インフレータ */
    private LayoutInflater inflater;

// Constructor ------------------------------------------------------------

    /**
     * コンストラクタです。
     */
    public MylistTagAdapter(MylistAddTagFragment parent, Context context, ArrayList list) {
        super(context, R.layout.item_mylist_tag, list);
        this.fragment = parent;
        this.layoutId = R.layout.item_mylist_tag;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

// Override ---------------------------------------------------------------


    @Override
    public final int getCount() {
        // fragment.tags must be set before the list asks for its count; an empty list yields no
        // rows.
        return fragment.tags.size();
    }


    @Override
    public final long getItemId(int position) {
        TagInfo item = fragment.tags.get(position);
        return item.id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        MylistTagHolder holder = null;
        View v = view;
        if (v == null) {
            v = inflater.inflate(layoutId, null);
            holder = new MylistTagHolder(this, v);
            v.setTag(holder);
        } else {
            // A recycled view brings its holder in the tag; every field is rewritten below, so no
            // text from the previous tag survives.
            holder = (MylistTagHolder)v.getTag();
        }

        TagInfo item = fragment.tags.get(position);
        holder.nameText.setText(item.name);
        // Ellipsis and line limit are reapplied on each bind, so a long name is cut with an
        // ellipsis at the end of its last shown line.
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setMaxLines(2); // 表示行は最大2行まで
        // The count is queried from TagRepository on every bind, once per row shown, not cached.
        long count = TagRepository.getTagMusicCount(item.id);
        // count is a long, so the format string's placeholder must take an integer, such as %d; a
        // %f there would throw at bind time.
        String musicNum = String.format(fragment.getString(R.string.format_music_num), count);
        holder.countText.setText(musicNum);

        return v;
    }
}
