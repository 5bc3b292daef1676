/*
 * Lists the stored tags, sorted by the repository, so that one can be picked for a mylist.
 * onCreateView inflates the shared add-music list layout and keeps its ListView. onActivityCreated
 * then loads the tags for the saved language and attaches MylistTagAdapter and
 * MylistAddTagClickListener, which both read the package-visible tags field.
 */
package com.bralerex.music.mylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bralerex.music.database.mylist.TagRepository;
import com.bralerex.music.fragment.AlertFragment;
import com.bralerex.music.model.TagInfo;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * 追加時のタグリストを作成するフラグメントです。
 * ※MylistAddMusicListFragmentのタグリスト版です。
 */
public final class MylistAddTagFragment extends AlertFragment {

// Member -----------------------------------------------------------------

    /** 対象のリストビュー */
    private ListView listView;

    /** タグ一覧 */
    ArrayList<TagInfo> tags;

    /** タグ用アダプタ */
    private MylistTagAdapter adapter;

// Constructor ------------------------------------------------------------

	/** デフォルトコンストラクタ */
	public MylistAddTagFragment() {
	}

// Override ---------------------------------------------------------------

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // ローカライズ情報取得
        String locale = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        // Tags are fetched for the language saved under "pref_lang". When nothing is saved, "en"
        // is used.
        tags = TagRepository.getTagsSorted(locale);
        // The adapter and the click listener both read tags directly, so it is assigned
        // before either is created.
        adapter = new MylistTagAdapter(this, getActivity(), tags);
        // onCreateView runs before onActivityCreated, so listView is already set here.
        listView.setAdapter(adapter);

        // アイテムクリック
        listView.setOnItemClickListener(new MylistAddTagClickListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the plain add-music list layout, which supplies android.R.id.list.
        View v = inflater.inflate(R.layout.mylist_add_music_list_fragment, container, false);
        // Kept in a field because onActivityCreated attaches the adapter to it later.
        listView = (ListView)v.findViewById(android.R.id.list);
        return v;
    }
}
