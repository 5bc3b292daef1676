/*
 * Shows a list of titles for picking one when adding music to a mylist. onCreateView inflates the
 * layout and keeps the ListView; onActivityCreated, which the framework calls afterwards, loads
 * titles from TitleRepository.getTitlesWithDownloads, attaches a MylistTitleAdapter over them and
 * sets a click listener that posts the chosen title on the bus.
 */
package com.bralerex.music.mylist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.model.TitleItem;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * 追加時の作品リストを作成するフラグメントです。
 * ※MylistAddMusicListFragmentの作品リスト版です。
 */
public final class MylistAddTitleFragment extends Fragment {

// Member -----------------------------------------------------------------

    /** 対象のリストビュー */
    private ListView listView;

    /** 作品一覧 */
    ArrayList<TitleItem> titles;

    /** 作品用アダプタ */
    private MylistTitleAdapter adapter;

// Constructor ------------------------------------------------------------

	/** デフォルトコンストラクタ */
	public MylistAddTitleFragment() { }

// Override ---------------------------------------------------------------

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titles is both the list handed to the adapter and the field its getCount, getItemId and
        // getView read, so both views of the data agree; it is reloaded, and the adapter rebuilt,
        // on every activity creation.
        titles = TitleRepository.getTitlesWithDownloads();
        adapter = new MylistTitleAdapter(this, getActivity(), titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MylistAddTitleClickListener(this));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mylist_add_music_list_fragment, container, false);
        listView = (ListView)v.findViewById(android.R.id.list);
        return v;
    }
}
