/*
 * Shows one title's downloaded music: the title name, a thumbnail, a downloaded count and a list
 * loaded from MylistRepository. The title id is read in onCreate, before onCreateView loads the
 * title and onActivityCreated loads the list. While attached, the fragment listens on the bus:
 * finished downloads rebuild the list, and the end of delete mode refreshes the count or pops back
 * once no music remains.
 */
package com.bralerex.music.musiclist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.bralerex.music.MusicActivity;
import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.mylist.MylistRepository;
import com.bralerex.music.database.mylist.TitleRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.model.TitleItem;
import com.bralerex.music.network.PokeApiClient;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;

import jp.pokemon.music.R;

/**
 * タイトル詳細を表示するFragment
 */

public final class TitleDetailFragment extends PlayingGuardFragment {

    /**
     * MusicDeleteConfirmListener removes deleted tracks from this list.
     */
    ArrayList<MusicItem> musicItems;
    TitleDetailAdapter adapter;
    /**
     * This flag is true while delete mode is on. TitleDetailItemClickListener reads it to ignore
     * taps, and it is cleared when a DeleteModeEvent END arrives.
     */
    boolean deleteMode;
    /**
     * Stays 0 when no arguments were set.
     */
    long titleId;

    BehindFooterListView listView;
    LinearLayout shuffleNavi;
    private LinearLayout shuffleButton;
    TextView countText;

    public static TitleDetailFragment newInstance(long id) {

        TitleDetailFragment fragment = new TitleDetailFragment();
        Bundle args = new Bundle();
        args.putLong("title_id", id);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * タイトルIDから該当する楽曲リストをロードします
     *
     * @return 楽曲リスト
     */
    final ArrayList<MusicItem> loadMusicItems() {

        // Each call runs a fresh query. The language comes from the saved "pref_lang" preference,
        // or "en" when none is saved.
        return MylistRepository.searchMusic(titleId, -1L, false, false, PreferenceStore.getString(getActivity(), "pref_lang", "en"));
    }

    /**
     * Copies the delete-mode flag into the activity's deleteMode field.
     */
    void setActivityDeleteMode(boolean isDeleteMode) {
        ((MusicActivity) getActivity()).deleteMode = isDeleteMode;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run by now, so listView exists here.
        musicItems = loadMusicItems();
        adapter = new TitleDetailAdapter(this, getActivity(), musicItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TitleDetailItemClickListener(this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The subscribers use getActivity(), and registering here while unregistering in onDetach
        // keeps them active only while an activity is attached.
        BusProvider.getBus().register(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleId = getArguments().getLong("title_id");
        }
        deleteMode = false;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.music_title_detail_fragment, container, false);
        // This relies on titleId having been read in onCreate, which Android runs before
        // onCreateView.
        TitleItem title = TitleRepository.getTitle(titleId);

        shuffleNavi = (LinearLayout) v.findViewById(R.id.ll_shuffle_navi);
        shuffleButton = (LinearLayout) v.findViewById(R.id.ll_music_shuffle);
        shuffleButton.setOnClickListener(new TitleDetailShuffleClickListener(this));

        listView = (BehindFooterListView) v.findViewById(android.R.id.list);

        TextView titleName = (TextView) v.findViewById(R.id.txt_title_name);
        titleName.setText(title.name);
        titleName.setMovementMethod(ScrollingMovementMethod.getInstance());

        countText = (TextView) v.findViewById(R.id.txt_music_count);
        // The count is taken from the database because musicItems is not loaded until
        // onActivityCreated.
        countText.setText(String.format(getString(R.string.format_music_num), TitleRepository.countDownloadedMusic(titleId)));

        //サムネイルロード
        PokeApiClient.getInstance(getActivity()).loadImage((ImageView) v.findViewById(R.id.title_thumbnail), title.thumbnail);
        ImageView deleteBtn = ((ImageView) v.findViewById(R.id.btn_delete_mode));
        deleteBtn.setOnClickListener(new TitleDetailDeleteModeClickListener(this));
        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This branch is skipped whenever onActivityCreated has already built the adapter.
        if (adapter == null) {
            musicItems = loadMusicItems();
            adapter = new TitleDetailAdapter(this, getActivity(), musicItems);
            listView.setAdapter(adapter);
        }
    }


    @Subscribe
    public final void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent event) {

        // TRY downloads never touch this list.
        if (event.downloadItem.category.equals(DownloadCategory.TRY)) {
            return;
        }

        // Reloads unless the track's category is 0 and fileIndex is anything other than 2.
        if (!(event.musicModel.getCategory() == 0 && event.fileIndex != 2)) {
            // For example, category 0 with fileIndex 2 reloads, category 0 with fileIndex 1 does
            // not, and category 1 always does. The null check covers events arriving after
            // onAttach registration but before onActivityCreated builds the adapter.
            if (adapter != null) {
                musicItems = loadMusicItems();
                // The adapter's own list is cleared before the fresh query result is added, so the
                // rows match the database.
                adapter.clear();
                adapter.addAll(musicItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public final void subscribeDeleteMode(DeleteModeEvent event) {
        // END ends delete mode. START, which is sent when delete mode starts, is ignored
        // here.
        if (DeleteMode.END == event.value) {
            deleteMode = false;
            adapter.notifyDataSetChanged();
            setActivityDeleteMode(false);
            shuffleNavi.setVisibility(View.VISIBLE);

            //もし、ゼロに成ってたら
            long musicCount = TitleRepository.countDownloadedMusic(titleId);
            // The count is re-queried so deletions made during delete mode are counted. For
            // example, 3 tracks with 3 deleted gives 0, which pops back to the previous screen.
            if (0 != musicCount) {
                countText.setText(String.format(getString(R.string.format_music_num), musicCount));
            } else {
                //楽曲がなくなったら一つ前の画面に戻る
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
}
