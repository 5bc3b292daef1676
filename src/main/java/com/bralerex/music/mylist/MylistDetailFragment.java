/*
 * Shows the music of one mylist, or, when no positive mylist id is given, the recently updated
 * music, under a header with edit and delete buttons. onCreate resolves the mylist from the
 * "mylist_id" argument, onCreateView builds the list and wires or greys out the header buttons,
 * and onResume reloads items and creates the adapter once. mylist, items and adapter are
 * package-visible so the back stack listener can reload items and notify the adapter; that
 * listener is registered only between onResume and onPause.
 */
package com.bralerex.music.mylist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.MylistItem;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * マイリスト詳細フラグメントです。
 */
public final class MylistDetailFragment extends Fragment {

// Member -----------------------------------------------------------------

    /** 対象のリストビュー */
    private BehindFooterListView listView;

    /** 対象のマイリスト */
    MylistItem mylist;

    /** 楽曲リスト */
    ArrayList<MusicItem> items;

    /** 楽曲用アダプタ */
    MylistDetailAdapter adapter;

    /** バックスタック変更リスナー */
    private OnBackStackChangedListener backStackListener
            = new MylistDetailBackStackListener(this);

// public static Method ---------------------------------------------------

    public static MylistDetailFragment newInstance(long id) {
        MylistDetailFragment fragment = new MylistDetailFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads; a value of zero or less selects the recently
        // updated list instead of a mylist.
        args.putLong("mylist_id", id);
        fragment.setArguments(args);
        return fragment;
    }

// Override ---------------------------------------------------------------

    /** フラグメント作成直後の処理です。*/
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // listView was set in onCreateView, which the framework runs before this callback.
        super.onActivityCreated(savedInstanceState);
        // リストアイテムのクリックリスナーを設定
        listView.setOnItemClickListener(new MylistDetailItemClickListener(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // マイリストチェック
        if (this.getArguments() != null) {
            // getLong returns 0 when the key is missing, which the check below routes to the null
            // case.
            long id = this.getArguments().getLong("mylist_id");
            if (id > 0) {
                mylist = MylistRepository.getMylist(id);
            } else {
                // マイリスト指定の無い場合はNULLオブジェクトを指定
                mylist = null;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // フラグメント全体を囲む共通レイアウト
        View v = inflater.inflate(R.layout.mylist_detail_fragment, null);
        // ヘッダ部分
        View headerView = inflater.inflate(R.layout.mylist_detail_header, null);
        listView = (BehindFooterListView)v.findViewById(android.R.id.list);
        // The header is added before any adapter is set in onResume; it takes list position 0, so
        // positions given to item click listeners count it.
        listView.addHeaderView(headerView);
        // Edit and delete listeners are attached only with a mylist, so their callbacks can rely
        // on fragment.mylist being set; in the null case the buttons only get disabled icons and
        // colors and no listener.
        if (mylist != null) {
            // 編集の場合は共通アクションを付与
            LinearLayout editBtn = (LinearLayout)headerView.findViewById(R.id.ll_mylist_edit);
            editBtn.setOnClickListener(new MylistDetailEditClickListener(this));
            LinearLayout deleteBtn = (LinearLayout)headerView.findViewById(R.id.ll_mylist_delete);
            deleteBtn.setOnClickListener(new DeleteMylistClickListener(this));
        } else {
            // 最新楽曲リストの場合、編集・削除ボタン非活性
            ImageView editImg = (ImageView)headerView.findViewById(R.id.mylist_edit_icon);
            editImg.setImageDrawable(getResources().getDrawable(R.drawable.mylist_edit_disable));
            TextView editTxt = (TextView)headerView.findViewById(R.id.mylist_edit_txt);
            editTxt.setTextColor(getResources().getColor(R.color.txt_color_common_disable));
            ImageView deleteImg = (ImageView)headerView.findViewById(R.id.mylist_delete_icon);
            deleteImg.setImageDrawable(getResources().getDrawable(R.drawable.mylist_delete_disable));
            TextView deleteTxt = (TextView)headerView.findViewById(R.id.mylist_delete_txt);
            deleteTxt.setTextColor(getResources().getColor(R.color.txt_color_common_disable));
        }
        return v;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing here pairs with the add in onResume, so the listener fires only while the
        // fragment is resumed and is never registered twice.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    public final void onResume() {

        super.onResume();

        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // ダウンロード済の楽曲が無い場合はリストビューを非表示にする
        if (MusicRepository.getDownloadedMusic().size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // リスト更新
            if (mylist != null) {
                items = MylistRepository.getMylistMusic(mylist.id); // データを取得
            } else {
                // マイリストが無い場合は新着楽曲リストを取得(ダウンロード済のみ)
                items = MusicRepository.getRecentlyUpdatedMusic();
            }
            // アダプタが生成されていない場合は生成
            if (adapter == null) {
                // The adapter is built on the first resume that has downloaded music; later
                // resumes only reassign items and notify the existing adapter.
                adapter = new MylistDetailAdapter(this, getActivity(), items);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
