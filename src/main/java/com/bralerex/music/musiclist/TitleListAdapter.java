/*
 * Binds each title with downloads into a row using cached TitleListViewHolder views. A row shows
 * the name in up to three lines, a downloaded music count from the database and a thumbnail. Size,
 * ids and row data are all read from the fragment's items field, not from the list stored by
 * ArrayAdapter.
 */
package com.bralerex.music.musiclist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.network.PokeApiClient;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class TitleListAdapter extends ArrayAdapter<TitleItem> {

    final TitleListFragment titleList;
    private LayoutInflater inflater;
    private int layoutRes = R.layout.item_music_title;

    public TitleListAdapter(TitleListFragment titleList, Context context, ArrayList<TitleItem> objects) {
        super(context, R.layout.item_music_title, objects);
        this.titleList = titleList;
        inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        //リストの大きさはデータセットのサイズ
        return titleList.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // This returns the title's database id, which TitleListItemClickListener receives as its
        // id argument and uses to open the detail screen.
        return titleList.items.get(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        TitleListViewHolder holder;
        if (rowView == null) {
            rowView = inflater.inflate(layoutRes, null);
            holder = new TitleListViewHolder(this, rowView);
            rowView.setTag(holder);

        } else {
            holder = (TitleListViewHolder) rowView.getTag();
        }

        TitleItem title = titleList.items.get(position);

        holder.titleName.setText(title.name);
        holder.titleName.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleName.setMaxLines(3);

        //タイトルの下の数字
        long musicCount = TitleRepository.countDownloadedMusic(title.id);
        holder.musicCount.setText(String.format(titleList.getString(R.string.format_music_num), musicCount));

        //サムネイルロード
        PokeApiClient.getInstance(getContext()).loadImage(holder.thumbnail, title.thumbnail);

        return rowView;
    }
}
