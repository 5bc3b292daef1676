/*
 * Shows one list of downloaded songs, in one of two modes, under a shuffle header row. The mode
 * comes from the arguments. onCreateView builds the list and its header, then onActivityCreated
 * queries the database and sets the adapter. While attached it listens on the event bus, and both
 * completed downloads and the end of delete mode rebuild the list through refreshList. Row taps,
 * the shuffle row and the delete button are handled by separate listener classes that read this
 * fragment's package-private fields.
 */
package com.bralerex.music.musiclist;

import com.squareup.otto.Subscribe;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.bralerex.music.MusicActivity;
import com.bralerex.music.customViews.BehindFooterListView;
import com.bralerex.music.database.Music;
import com.bralerex.music.database.mylist.MusicRepository;
import com.bralerex.music.event.BusProvider;
import com.bralerex.music.event.MusicDownloadCompleteEvent;
import com.bralerex.music.event.DeleteModeEvent;
import com.bralerex.music.event.DeleteMode;
import com.bralerex.music.model.MusicItem;
import com.bralerex.music.service.downloadmanager.DownloadCategory;
import com.bralerex.music.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import jp.pokemon.music.R;

public final class MusicListFragment extends PlayingGuardFragment {
    /**
     * Mode 1 lists all downloaded songs; mode 2 lists only those with category 1, the mode
     * MusicTopFragment uses for its medley tab.
     */
    public static MusicListFragment newInstance(int listMode) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("list_mode", listMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    int listMode;
    /**
     * Current rows, replaced whole on each refresh; the delete confirmation removes entries from
     * it by index.
     */
    ArrayList<MusicItem> musicList;
    BehindFooterListView listView;
    MusicListAdapter adapter;

    /**
     * Shuffle row inside the list header, hidden by refreshList when the list is empty or in
     * delete mode.
     */
    LinearLayout shuffleNavi;

    /**
     * While true, row taps are ignored and refreshList keeps the shuffle row hidden; a
     * DeleteMode.END event sets it back to false.
     */
    boolean deleteMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments listMode stays 0, which matches neither query, so musicList and
        // adapter stay null.
        if (getArguments() != null) {
            listMode = getArguments().getInt("list_mode");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so listView is already set when the adapter is attached.
        switch (listMode) {
            case 1: {
                musicList = queryAllMusic();
                break;
            }
            case 2: {
                musicList = queryCategoryMusic();
                break;
            }
        }

        if (musicList != null) {
            adapter = new MusicListAdapter(this, getActivity(), musicList);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_list_fragment, container, false);

        listView = (BehindFooterListView) view.findViewById(android.R.id.list);
        View v = inflater.inflate(R.layout.music_shuffle_navi, null);
        // The header is added here, before onActivityCreated sets any adapter; on older ListView
        // versions adding a header after setAdapter throws.
        listView.addHeaderView(v);
        shuffleNavi = (LinearLayout) v.findViewById(R.id.fl_shuffle_navi);

        LinearLayout shuffle = (LinearLayout) view.findViewById(R.id.ll_to_shuffle);
        shuffle.setOnClickListener(new MusicListShuffleClickListener(this));

        ImageView deleteBtn = (ImageView) view.findViewById(R.id.btn_delete_mode);
        deleteBtn.setOnClickListener(new MusicListDeleteModeClickListener(this));

        listView.setOnItemClickListener(new MusicItemClickListener(this));

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration spans attach to detach, not resume to pause, so a child that
        // MusicTopFragment has hidden still gets download and delete-mode events and stays
        // current.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void subScribeMusicDownloadCompleteEvent(MusicDownloadCompleteEvent downloadTask) {
        // TRY downloads never refresh the list. Other downloads refresh when their category is
        // non-zero, or when fileIndex is exactly 2.
        if (!downloadTask.downloadItem.category.equals(DownloadCategory.TRY)) {
            if (downloadTask.musicModel.getCategory() != 0 || downloadTask.fileIndex == 2) {
                refreshList();
            }

        }
    }

    /**
     * Re-queries with the current mode and replaces the adapter rather than updating it; the old
     * adapter is cleared first.
     */
    private void refreshList() {
        switch (listMode) {
            case 1: {
                musicList = queryAllMusic();
                break;
            }
            case 2: {
                musicList = queryCategoryMusic();
                break;
            }
        }

        if (musicList != null) {
            adapter.clear();
            adapter = new MusicListAdapter(this, getActivity(), musicList);
            listView.setAdapter(adapter);

            // Example: zero downloaded songs, or deleteMode true, gives GONE; three songs outside
            // delete mode gives VISIBLE.
            if (musicList.size() == 0 || deleteMode) {
                shuffleNavi.setVisibility(View.GONE);
            } else {
                shuffleNavi.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void subscribeDeleteMode(DeleteModeEvent event) {
        // Only DeleteMode.END is handled here. Entering delete mode is done directly by
        // MusicListDeleteModeClickListener or MusicListDeleteModeCallback.
        if (DeleteMode.END == event.value) {
            // deleteMode is cleared before refreshList, so the refresh shows the shuffle row again
            // when there are songs.
            deleteMode = false;
            setActivityDeleteMode(false);
            refreshList();
        }
    }

    /**
     * MusicActivity.deleteMode is true while in delete mode and false once it ends.
     */
    void setActivityDeleteMode(boolean flag) {
        ((MusicActivity) getActivity()).deleteMode = flag;
    }

    final ArrayList<MusicItem> queryAllMusic() {
        String lang = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        // Only rows with is_dl_completed = 1, sorted by the name column for the pref_lang
        // language, "en" when unset.
        List<Music> list = new Select().from(Music.class).where("is_dl_completed = 1").orderBy(MusicRepository.getNameColumn(lang)).execute();

        // Each Music row is wrapped in a new MusicItem; no matching rows gives an empty list, not
        // null.
        ArrayList<MusicItem> result = new ArrayList<>(list.size());
        for (Music music : list) {
            result.add(new MusicItem(music));
        }

        return result;
    }

    final ArrayList<MusicItem> queryCategoryMusic() {
        String lang = PreferenceStore.getString(getActivity(), "pref_lang", "en");
        // Category 1 is bound as a query argument; the download filter and the ordering are the
        // same as in queryAllMusic.
        List<Music> list = new Select().from(Music.class)
                .where("category = ? AND is_dl_completed = 1", 1)
                .orderBy(MusicRepository.getNameColumn(lang)).execute();

        ArrayList<MusicItem> result = new ArrayList<>(list.size());
        for (Music music : list) {
            result.add(new MusicItem(music));
        }

        return result;
    }
}
