/*
 * Binds each title row through a recycled MylistTitleHolder: a thumbnail loaded through
 * PokeApiClient when one is given, the title name, and the title's downloaded music count from
 * TitleRepository. Count and ids read fragment.titles, while the inherited getItem, used by
 * MylistAddTitleClickListener, reads the list given to the constructor, so both must be the same
 * list.
 */
package com.bralerex.music.mylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class MylistTitleAdapter extends ArrayAdapter<TitleItem> {

// Member -----------------------------------------------------------------

    final MylistAddTitleFragment fragment;

    /** 使用するレイアウトID */
    private int layoutId;

    /** インフレータ */
    private LayoutInflater inflater;

// Constructor ------------------------------------------------------------

    public MylistTitleAdapter(MylistAddTitleFragment parent, Context context, ArrayList list) {
        // MylistAddTitleFragment passes its titles field here, which keeps the inherited getItem
        // in step with getCount.
        super(context, R.layout.item_mylist_title, list);
        this.fragment = parent;
        this.layoutId = R.layout.item_mylist_title;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

// Override ---------------------------------------------------------------

    @Override
    public final int getCount() { return fragment.titles.size(); }

    @Override
    public final long getItemId(int position) {
        TitleItem item = fragment.titles.get(position);
        return item.id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        MylistTitleHolder holder = null;
        View v = view;
        // Only when nothing is offered for reuse is a row inflated and its holder stored in the
        // tag.
        if (v == null) {
            v = inflater.inflate(layoutId, null);
            holder = new MylistTitleHolder(this, v);
            v.setTag(holder);
        } else {
            holder = (MylistTitleHolder)v.getTag();
        }

        TitleItem item = fragment.titles.get(position);

        // サムネイル画像を設定
        if (!AppUtils.isBlank(item.thumbnail)) {
            PokeApiClient.getInstance(getContext()).loadImage(holder.thumbImage, item.thumbnail); // 画像読み込み
        } else {
            // A blank thumbnail clears the image so a recycled row does not show the previous
            // title's picture.
            holder.thumbImage.setImageDrawable(null);
        }
        holder.titleText.setText(item.name);
        // Ellipsis is set on each bind so long names end with an ellipsis on their last shown
        // line.
        holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleText.setMaxLines(2); // 表示行は最大2行まで
        long count = TitleRepository.countDownloadedMusic(item.id);
        // count is a long, so the format placeholder must take an integer such as %d.
        String musicNum = String.format(fragment.getString(R.string.format_music_num), count);
        holder.countText.setText(musicNum);

        return v;
    }
}
