/*
 * Adapts the add-to-mylist music picker's rows to a list: row count, items and ids all come from
 * host.musicList, and each row is bound through a recycled MylistAddMusicHolder. A row shows
 * either a medley's track count or a song's title, and either a thumbnail or a 1-based index,
 * depending on the item's category and on host.titleId. The checkbox follows host.checkedIds, so
 * the host must change musicList or checkedIds and then call notifyDataSetChanged for the rows to
 * follow.
 */
package com.bralerex.music.mylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralerex.music.database.mylist.MedleyRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.util.AppUtils;

import java.util.ArrayList;

import jp.pokemon.music.R;

final class MylistAddMusicAdapter extends ArrayAdapter {

    final MylistAddMusicListFragment host;

    private int layoutId;

    private LayoutInflater inflater;

    // コンストラクタ
    public MylistAddMusicAdapter(MylistAddMusicListFragment parent, Context context, ArrayList list) {
        // The list handed to super is not what getCount, getItem or getItemId read; all three read
        // host.musicList instead.
        super(context, R.layout.item_mylist_add, list);
        this.host = parent;
        this.layoutId = R.layout.item_mylist_add;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** 対象インデックスに該当するアイテムを取得します。 */
    private MusicItem getMusic(int position) {
        return host.musicList.get(position);
    }

    @Override
    public final int getCount() {
        return host.musicList.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public final long getItemId(int position) {
        MusicItem item = host.musicList.get(position);
        return item.id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        MylistAddMusicHolder holder;
        View v = view;
        // A new row is inflated only when no recycled view is offered; the holder rides in the
        // view's tag so later binds skip the view lookups.
        if (v == null) {
            v = inflater.inflate(layoutId, null);
            holder = new MylistAddMusicHolder(this, v);
            v.setTag(holder);
        } else {
            holder = (MylistAddMusicHolder) v.getTag();
        }

        MusicItem item = getMusic(position);

        holder.nameText.setText(item.name);
        // メドレーの場合
        if (item.category == 1) {
            // メドレーの時は楽曲数を表示
            long count = MedleyRepository.countMedleyDetails(item.id);
            String musicNum = String.format(host.getString(R.string.format_music_num), count);
            holder.countText.setText(musicNum);
            holder.countText.setVisibility(View.VISIBLE);
            // Each branch here and below sets both text and visibility of every optional view,
            // because a recycled row still carries whatever the previous item set on it.
            holder.titleText.setText("");
            holder.titleText.setVisibility(View.GONE);
        } else {
            if (host.titleId == -1) {
                holder.titleText.setText(item.title);
                holder.titleText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setText("");
                holder.titleText.setVisibility(View.GONE);
            }
            holder.countText.setText("");
            holder.countText.setVisibility(View.GONE);
        }

        if (host.titleId == -1) {
            // サムネイル画像
            if (!AppUtils.isBlank(item.thumbnail)) {
                PokeApiClient.getInstance(getContext()).loadImage(holder.thumbImage, item.thumbnail); // 画像読み込み
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous item's
                // thumbnail.
                holder.thumbImage.setImageDrawable(null);
            }
            holder.thumbLayout.setVisibility(View.VISIBLE);
            holder.indexText.setText("");
            holder.indexText.setVisibility(View.GONE);
            // 作品内からの選択の場合
        } else {
            holder.thumbLayout.setVisibility(View.GONE);
            String idx = Integer.toString(position +1); // 表示用は+1する
            // For example position 0 is shown as "1" and position 9 as "10".
            holder.indexText.setText(idx);
            holder.indexText.setVisibility(View.VISIBLE);
        }
        // Checked state is looked up in host.checkedIds by music id on every bind, so a recycled
        // checkbox never keeps the last row's state.
        boolean checked = host.checkedIds.contains(item.id);
        holder.checkBox.setChecked(checked);

        return v;
    }
}
